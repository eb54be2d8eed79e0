/*
 * Callback handed to XGPushManager.registerPush by XgPushModuleManager. Both outcomes are only
 * logged: failure with its error code and message, success with the token data. The held manager
 * is never used.
 */
package com.solvetec.froadsqbk.base.libs.modules.xgpush;

import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.tencent.android.tpush.XGIOperateCallback;

class XgRegisterCallback implements XGIOperateCallback {

    final XgPushModuleManager manager;

    XgRegisterCallback(XgPushModuleManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFail(Object data, int errCode, String msg) {
        Logger.info("XgPushModuleManager", "Fail. The error code is ：" + errCode + ",msg：" + msg);
    }

    @Override
    public void onSuccess(Object data, int flag) {
        Logger.info("XgPushModuleManager", "Success. The token is ：" + data);
    }
}
