/*
 * Carries the permissions that remained denied, as built by PermissionAction.deliver when at least
 * one is left.
 */
package com.solvetec.froadsqbk.base.libs.managers.permission.request;

import java.util.Collection;

/**
 * 权限申请被拒绝的结果，含被拒绝的权限
 */
public class DenyResult {
    private final Collection<String> permissions;

    public DenyResult(Collection<String> permissions) {
        this.permissions = permissions;
    }
}
