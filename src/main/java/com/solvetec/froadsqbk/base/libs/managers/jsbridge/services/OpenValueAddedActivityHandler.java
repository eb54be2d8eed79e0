/*
 * Opens the activity class held by the managed handler registered under id 2, starting it for a
 * result from the current activity; with no such handler the request does nothing.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.services;

import android.content.Intent;

import com.solvetec.froadsqbk.base.libs.managers.HandlerManager;
import com.solvetec.froadsqbk.base.libs.managers.ManagedHandler;
import com.solvetec.froadsqbk.base.libs.managers.ResultHandler;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.BridgeRequest;
import com.solvetec.froadsqbk.base.libs.views.HandlerStack;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;

public class OpenValueAddedActivityHandler extends BaseJsService {

	public OpenValueAddedActivityHandler(BridgeRequest request) {
		super(request);
	}
	
	@Override
	public void processJsRequest() {
		ResultHandler result = HandlerManager.getInstance().getHandler(2);
		if (result != null) {
			ManagedHandler handler = (ManagedHandler) result;
			Class<?> clazz = handler.getTargetClass();
			BaseActivity activity = HandlerStack.getInstance().getActivity();
			Intent intent = new Intent(activity, clazz);
			// The fromActivity extra marks the launch as coming from ValueAddedMainActivity, and
			// 200 is the request code the current activity's result handling will see.
			intent.putExtra("fromActivity", "ValueAddedMainActivity");
			activity.startActivityForResult(
					intent,
					200);
		}
	}
}
