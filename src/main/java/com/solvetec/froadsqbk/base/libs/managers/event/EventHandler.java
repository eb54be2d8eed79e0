/*
 * Declares the three permission events a handler can receive: a denial, a grant, and a rationale
 * paired with a PermissionAction.
 */
package com.solvetec.froadsqbk.base.libs.managers.event;

import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionAction;
import com.solvetec.froadsqbk.base.libs.managers.permission.request.DenyResult;
import com.solvetec.froadsqbk.base.libs.managers.permission.request.GrantResult;
import com.solvetec.froadsqbk.base.libs.managers.permission.request.PermissionRationale;

/**
 * 事件处理的抽象
 * 
 */
public interface EventHandler {
	/** 处理权限拒绝的结果 */
    void onDenied(DenyResult result);
    
    /** 处理权限授予的结果 */
    void onGranted(GrantResult result);
    
    /**
     * Receives one rationale at a time with its PermissionAction; CompositeHandler passes both
     * unchanged to each of its handlers.
     */
    void onRationale(PermissionRationale rationale, PermissionAction action);
}
