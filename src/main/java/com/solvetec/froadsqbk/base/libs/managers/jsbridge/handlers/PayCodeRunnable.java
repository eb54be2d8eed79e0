/*
 * Carries out a pay-code request once it may proceed, whether GeneratePayCodeService runs it
 * directly or ModuleManager runs it later through the listener entry.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.managers.ListenerEntry;
import com.solvetec.froadsqbk.base.libs.managers.ModuleManager;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridge;
import com.solvetec.froadsqbk.base.libs.utils.ActivityUtil;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity;

import java.util.Map;

class PayCodeRunnable implements Runnable {

    final GeneratePayCodeService owner;
    final BaseActivity activity;
    final Map params;
    
	
    PayCodeRunnable(GeneratePayCodeService generatePayCodeService, BaseActivity activity, Map params){
    	this.owner = generatePayCodeService;
    	this.activity = activity;
    	this.params = params;
    }
	@Override
	public void run() {
        // With a network connection, it makes the owning service the JsBridge callback and hands
        // the request parameters to ModuleManager as listener kind 3. Offline, a
        // ValueAddedStandardMainActivity that is not finishing is sent to the application's index
        // URL. Any other activity, or a finishing one, gets nothing.
        if (ActivityUtil.isNetworkConnected(SQApplication.getContext())) {
        	// 添加监听器
    		JsBridge.getInstance().setCallback(owner);
    		ListenerEntry listenerEntry = new ListenerEntry(3,
    				params);
    		ModuleManager.getInstance().addListener(listenerEntry);
        } else if (activity instanceof ValueAddedStandardMainActivity && !activity.isFinishing()) {
            ValueAddedStandardMainActivity mainActivity = (ValueAddedStandardMainActivity) activity;
            mainActivity.pushToWeb(SQApplication.getInstance().getIndexUrl());
        }
	}

}
