/*
 * Keeps at most one PermissionAction as current, guarded by the class lock. request claims that
 * slot and collects the permissions the top activity lacks and those that need an explanation. It
 * then delivers at once, asks the system, or hands the explanations to the caller together with
 * the action to proceed or cancel. dispatchPermissionResult releases the slot and delivers to the
 * action it held, whether the answer comes from the system or from cancel.
 */
package com.solvetec.froadsqbk.base.libs.managers.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.solvetec.froadsqbk.base.libs.managers.alert.Callback;
import com.solvetec.froadsqbk.base.libs.managers.event.EventHandler;
import com.solvetec.froadsqbk.base.libs.managers.permission.request.PermissionRationale;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.views.HandlerStack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 运行时权限申请，同一时间只处理一个申请。
 * 在当前界面上检查权限，需要时先经回调的processList或onRationale展示权限说明，再向系统申请，
 * 系统结果由BaseActivity.onRequestPermissionsResult交回dispatchPermissionResult
 */
public class PermissionManager {
    private static final String LOG_TAG = "PermissionManager";
    /** 向系统申请权限的请求码(FragmentActivity只接受低16位) */
    static final int REQUEST_CODE = 0x7e01;

    private static PermissionAction current;

    /**
     * Drops any pending request without notifying it, so a later result for that request is only
     * logged, and its proceed and cancel do nothing.
     */
    public static synchronized void init() {
        current = null;
    }

    /** 是否有权限申请正在进行 */
    public static synchronized boolean isRequesting() {
        return current != null;
    }

    static synchronized boolean isCurrent(PermissionAction action) {
        return current == action;
    }

    public static boolean requestPermissions(Callback callback, String... permissions) {
        return request(callback, null, permissions);
    }

    public static boolean requestPermissions(EventHandler handler, String... permissions) {
        return request(null, handler, permissions);
    }

    /**
     * @return <tt>false</tt> 正在申请其他权限或当前没有可用的界面，本次未发起申请
     */
    private static boolean request(Callback callback, EventHandler handler, String... permissions) {
        Activity activity = HandlerStack.getInstance().getActivity();
        PermissionAction action;
        List<PermissionRationale> rationales = new ArrayList<PermissionRationale>();
        // Checking and claiming the slot under one lock keeps two concurrent requests from both
        // starting.
        synchronized (PermissionManager.class) {
            if (current != null || activity == null) {
                Logger.log(LOG_TAG, "Request refused, requesting: " + (current != null));
                return false;
            }

            List<String> missing = new ArrayList<String>();
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                    // A rationale is checked only for permissions still missing, so a permission
                    // already held never gets one.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        rationales.add(new PermissionRationale(permission));
                    }
                }
            }
            action = new PermissionAction(callback, handler, activity,
                    missing.toArray(new String[missing.size()]));
            current = action;
        }

        // When every permission is already held, the result is delivered at once with empty lists,
        // and deliver turns that into a grant because nothing is missing.
        if (action.isEmpty()) {
            dispatchPermissionResult(new ArrayList<String>(), new ArrayList<String>());
        } else if (rationales.isEmpty()) {
            action.proceed();
        } else if (callback != null) {
            callback.processList(rationales, action);
        } else {
            // The event handler sees only the first rationale, while a callback gets the whole
            // list.
            handler.onRationale(rationales.get(0), action);
        }
        return true;
    }

    /**
     * 交付当前申请的结果
     *
     * @param granted 系统授予的权限
     * @param denied  系统拒绝的权限
     */
    public static void dispatchPermissionResult(Collection<String> granted, Collection<String> denied) {
        PermissionAction action;
        synchronized (PermissionManager.class) {
            // Taking and clearing current together means each action is delivered at most once; a
            // second result finds null and is only logged.
            action = current;
            current = null;
        }
        if (action == null) {
            Logger.log(LOG_TAG, "No permission request is waiting for the result.");
            return;
        }
        action.deliver(granted, denied);
    }
}
