/*
 * Handles the page's return request by calling handleBackPress on the current activity from the
 * handler stack; the request body is not read.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.services;

import com.solvetec.froadsqbk.base.libs.managers.jsbridge.BridgeRequest;
import com.solvetec.froadsqbk.base.libs.views.HandlerStack;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;

public class ReturnHomeHandler extends BaseJsService {

	public ReturnHomeHandler(BridgeRequest request) {
		super(request);
	}
	
	@Override
	public void processJsRequest() {
		BaseActivity activity = HandlerStack.getInstance().getActivity();
		activity.handleBackPress();
	}
}
