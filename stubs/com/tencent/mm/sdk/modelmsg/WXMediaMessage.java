package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's share message (see WXAPIFactory).
 */
public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public final WXWebpageObject mediaObject;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
