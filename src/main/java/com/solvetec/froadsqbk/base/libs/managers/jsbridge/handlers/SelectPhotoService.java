/*
 * Opens the system image picker for the current activity with request code 3. The service is
 * registered as the JsBridge callback before launching, so that the picked result can be routed
 * back to this request's onScript.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.content.Intent;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridge;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.views.HandlerStack;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;

/**
 * SqSelectPhotoService.
 *
 */
public class SelectPhotoService extends BaseJsApiService
{
	public SelectPhotoService(JsBridgeMessage request)
	{
		super(request);
	}

	@Override
	public boolean handleRequest(WebView webview, ServiceDispatcher dispatcher)
	{
		Logger.log("SqSelectPhotoService", "processJsRequest: " + request.getData());

		BaseActivity activity = HandlerStack.getInstance().getActivity();
		// Must happen before startActivityForResult; otherwise the result would reach whatever
		// callback was registered earlier.
		JsBridge.getInstance().setCallback(this);
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, 3);
		
        return true;
	}
}
