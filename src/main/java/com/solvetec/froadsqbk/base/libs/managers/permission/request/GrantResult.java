package com.solvetec.froadsqbk.base.libs.managers.permission.request;

import java.util.Collection;

/**
 * 权限申请全部通过的结果
 */
public class GrantResult {
    private final Collection<String> permissions;

    public GrantResult(Collection<String> permissions) {
        this.permissions = permissions;
    }
}
