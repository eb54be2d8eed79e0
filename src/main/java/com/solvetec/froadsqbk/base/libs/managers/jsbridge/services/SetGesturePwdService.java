/*
 * Starts gesture password setup for the page and replies with {"state":...}, where "0" means a
 * lock is set. GesturePwdStateTask reads the state once startSetup runs it.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.services;

import com.solvetec.froadsqbk.base.libs.managers.jsbridge.BridgeRequest;
import com.solvetec.froadsqbk.base.libs.modules.gesturelock.GestureLockManager;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.views.HandlerStack;

/**
 * 设置手势密码接口
 * <p/>
 * 接口原型function setGesturePwd() return {"state":"0"};  // 已经设置，1未设置，0已设置
 */

public class SetGesturePwdService extends BaseJsService {

    public SetGesturePwdService(BridgeRequest request) {
        super(request);
    }

    @Override
    public void processJsRequest() {
        Logger.info("FFTSetGesturePwdService", "processJsRequest :" + request.getBody());
        GestureLockManager gestureManager = GestureLockManager.getInstance();
        // The activity is passed on as returned, even if it is null.
        BaseActivity activity = HandlerStack.getInstance().getActivity();
        // Without a manager, the reply is {"state":"1"} at once, the same as having no lock set.
        if (gestureManager != null) {
             gestureManager.startSetup(activity, new GesturePwdStateTask(this, gestureManager));
        } else {
        	String result = "{\"state\":\"" + "1" + "\"" + "}";
            onScript(result);
        }
    }
}
