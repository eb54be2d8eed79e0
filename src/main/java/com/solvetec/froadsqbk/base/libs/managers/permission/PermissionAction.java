/*
 * Holds one pending request's targets and the permissions not yet held. It is acted on only while
 * PermissionManager still names it as current, so proceed and cancel do nothing on a finished
 * request. proceed hands the missing permissions to the system, and both cancel and the system's
 * answer end in deliver through PermissionManager.dispatchPermissionResult.
 */
package com.solvetec.froadsqbk.base.libs.managers.permission;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

import com.solvetec.froadsqbk.base.libs.managers.alert.Callback;
import com.solvetec.froadsqbk.base.libs.managers.event.EventHandler;
import com.solvetec.froadsqbk.base.libs.managers.permission.request.DenyResult;
import com.solvetec.froadsqbk.base.libs.managers.permission.request.GrantResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 一次正在进行的权限申请。展示权限说明后，由用户选择继续申请(proceed)或放弃(cancel)
 */
public class PermissionAction {
    private final Callback callback;
    private final EventHandler handler;
    private final Activity activity;
    /** 需要向系统申请的权限 */
    private final String[] missing;

    PermissionAction(Callback callback, EventHandler handler, Activity activity,
            String[] missing) {
        this.callback = callback;
        this.handler = handler;
        this.activity = activity;
        this.missing = missing;
    }

    /** 是否所有权限都已拥有，无需向系统申请 */
    boolean isEmpty() {
        return missing.length == 0;
    }

    /** 继续向系统申请权限，结果经BaseActivity.onRequestPermissionsResult返回 */
    public void proceed() {
        if (PermissionManager.isCurrent(this)) {
            ActivityCompat.requestPermissions(activity, missing, PermissionManager.REQUEST_CODE);
        }
    }

    /** 放弃申请，未拥有的权限都按拒绝处理 */
    public void cancel() {
        if (PermissionManager.isCurrent(this)) {
            PermissionManager.dispatchPermissionResult(new ArrayList<String>(), new ArrayList<String>());
        }
    }

    /**
     * 把系统返回的结果交给回调；系统未返回的权限(如申请被打断)算作拒绝
     */
    void deliver(Collection<String> grantedNow, Collection<String> deniedNow) {
        List<String> denied = new ArrayList<String>();
        for (String permission : missing) {
            // A permission counts as granted only if the system listed it as granted and not as
            // denied. Missing CAMERA and STORAGE with only CAMERA granted gives denied [STORAGE],
            // and the empty lists from cancel deny all of them.
            if (!grantedNow.contains(permission) || deniedNow.contains(permission)) {
                denied.add(permission);
            }
        }

        // When both the callback and the event handler are set, both are told the result.
        if (callback != null) {
            callback.process(new PermissionResult(denied));
        }
        if (handler != null) {
            if (denied.isEmpty()) {
                handler.onGranted(new GrantResult());
            } else {
                handler.onDenied(new DenyResult(denied));
            }
        }
    }
}
