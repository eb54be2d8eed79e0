package com.solvetec.froadsqbk.base.libs.managers.permission.request;

/**
 * 权限申请全部通过的结果
 */
public class GrantResult {
}
