/*
 * Names one missing permission for which the system advises showing an explanation before asking.
 */
package com.solvetec.froadsqbk.base.libs.managers.permission.request;

/**
 * 需要向用户说明理由的权限
 */
public class PermissionRationale {
    private final String permission;

    public PermissionRationale(String permission) {
        this.permission = permission;
    }
}
