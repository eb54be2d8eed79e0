/*
 * Lets the page pick an image from the gallery. The body is only logged and this handler becomes
 * the bridge callback. An ACTION_PICK intent over external image media is then started from the
 * current activity with request code 3.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.services;

import android.content.Intent;
import android.provider.MediaStore;

import com.solvetec.froadsqbk.base.libs.managers.jsbridge.BridgeRequest;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridge;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.views.HandlerStack;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;

public class PhotoPickHandler extends BaseJsService {

	public PhotoPickHandler(BridgeRequest request) {
		super(request);
	}

	@Override
	public void processJsRequest() {
		// Get current paramenters.
		String paramsStr = request.getBody();
		Logger.log("FFTGetPhotoService", "processJsRequest: " + paramsStr);

		// activity resultcallback
		BaseActivity activity = HandlerStack.getInstance().getActivity();
		// The callback is set before the picker starts, so it is registered by the time the result
		// for code 3 arrives.
		JsBridge.getInstance().setCallback(this);
		Intent i = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(i, 3);
	}
}
