package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Stand-in for the WeChat SDK's factory. The handle asks the PackageManager whether the WeChat
 * app is installed, and sendReq hands the share to that app by an ACTION_SEND Intent, answering
 * whether it could.
 */
public class WXAPIFactory {
    static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * The checkSignature argument is ignored in this stub, unlike the WeChat SDK, which uses it to
     * verify the installed WeChat app's signing certificate before talking to it.
     */
    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registeredId;

            @Override
            public boolean registerApp(String id) {
                registeredId = id;
                return isWXAppInstalled();
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setPackage(WECHAT_PACKAGE);
                intent.setType("text/plain");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Intent.EXTRA_SUBJECT, req.message.title);
                intent.putExtra(Intent.EXTRA_TEXT, req.message.mediaObject.webpageUrl);
                intent.putExtra("description", req.message.description);
                intent.putExtra("thumbData", req.message.thumbData);
                intent.putExtra("scene", req.scene);
                intent.putExtra("transaction", req.transaction);
                intent.putExtra("appId", registeredId != null ? registeredId : appId);
                if (intent.resolveActivity(context.getPackageManager()) == null) {
                    return false;
                }
                context.startActivity(intent);
                return true;
            }
        };
    }
}
