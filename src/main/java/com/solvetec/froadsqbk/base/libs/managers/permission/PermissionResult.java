/*
 * Reports whether a finished request left any permission denied; isGranted is true exactly when
 * the denied collection is empty.
 */
package com.solvetec.froadsqbk.base.libs.managers.permission;

import java.util.Collection;

/**
 * 一次权限申请的结果
 */
public class PermissionResult {
    private final Collection<String> denied;

    PermissionResult(Collection<String> denied) {
        this.denied = denied;
    }

    /** 所申请的权限是否全部获得 */
    public boolean isGranted() {
        return denied.isEmpty();
    }
}
