package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's share request (see WXAPIFactory).
 */
public class SendMessageToWX {
    public static class Req {
        public String transaction;
        public WXMediaMessage message;
        /** 0 chat, 1 timeline */
        public int scene;
    }
}
