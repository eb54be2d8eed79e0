package com.solvetec.froadsqbk.base.libs.managers.jsbridge.services;

import com.solvetec.froadsqbk.base.libs.managers.jsbridge.BridgeRequest;
import com.solvetec.froadsqbk.base.libs.views.ActivityStack;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;

public class ReturnHomeHandler extends BaseJsService {

	public ReturnHomeHandler(BridgeRequest request) {
		super(request);
	}
	
	@Override
	public void processJsRequest() {
		BaseActivity activity = ActivityStack.getInstance().getTopActivity();
		activity.handleBackPress();
	}
}
