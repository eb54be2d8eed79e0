/*
 * Runs one WeChat web page share away from the calling thread. It appends the device id to the
 * page URL, downloads the thumbnail, scales it to 100 by 100 and compresses it, then sends the
 * request through the manager's wxApi. Errors are reported as JSON through the callback captured
 * when the runnable was built, and the manager's callback field is then cleared.
 */
package com.solvetec.froadsqbk.base.libs.modules.wxshare;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solvetec.froadsqbk.base.libs.device.DeviceInfo;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsCallback;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class WxShareRunnable implements Runnable {
	final ShareModuleManager manager;
	final String url;
	final String title;
	final String description;
	final String thumbUrl;
	final String mediaType;
	final JsCallback callback;

	WxShareRunnable(ShareModuleManager manager,
			String url, String title,
			String description, String thumbUrl,
			String mediaType) {
        this.manager = manager;
		this.url = url;
		this.title = title;
		this.description = description;
		this.thumbUrl = thumbUrl;
		this.mediaType = mediaType;
		this.callback = manager.callback;
	}

	@Override
	public void run() {
		final String realUrl = manager.appendParam(url, "deviceId",
				DeviceInfo.getDeviceId());
		WXWebpageObject webpageObject = new WXWebpageObject();
		webpageObject.webpageUrl = realUrl;
		WXMediaMessage msg = new WXMediaMessage(webpageObject);
		msg.title = title;
		msg.description = description;
		try {
			URL url = new URL(thumbUrl);
			InputStream in = url.openStream();
			// decodeStream yields null for data that is not an image, and that case is turned into
			// an IOException so it takes the same error reply as a failed download.
			Bitmap bmpOrig = BitmapFactory.decodeStream(in);
			in.close();
			if (bmpOrig == null) {
				throw new IOException("not an image");
			}
			Bitmap bmpThumb = Bitmap.createScaledBitmap(bmpOrig, 100, 100,
					true);
			// createScaledBitmap may return the source itself when it already has that size, so
			// the original is recycled only when a new bitmap was made.
			if (bmpOrig != bmpThumb) {
				bmpOrig.recycle();
			}
			// Passing true recycles the thumbnail once its bytes have been taken.
			msg.thumbData = manager.compressBitmap(bmpThumb, true);
		} catch (IOException e) {
			String response = manager.buildResponse("1",
					(new StringBuilder()).append("fail to get thumb: ")
							.append(thumbUrl).toString());
			callback.onScript(response);
			manager.callback = null;
			return;
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The timestamp makes the transaction id differ between shares: "webpage" followed by the
		// current time in milliseconds.
		req.transaction = (new StringBuilder()).append("webpage")
				.append(System.currentTimeMillis()).toString();
		req.message = msg;
		// Only "0" and "1" are accepted; any other value replies with an error and sends nothing
		// to WeChat.
		if (mediaType.equals("0")) {
			req.scene = 0;
		} else if (mediaType.equals("1")) {
			req.scene = 1;
		} else {
			String response = manager.buildResponse("1",
					"invalid share type.");
			callback.onScript(response);
			manager.callback = null;
			return;
		}
		manager.wxApi.sendReq(req);
	}

}
