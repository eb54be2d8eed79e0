/*
 * Implements EventHandler with three empty methods, so subclasses such as DialogHandler override
 * only the events they need and ignore the rest.
 */
package com.solvetec.froadsqbk.base.libs.managers.event;

import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionAction;
import com.solvetec.froadsqbk.base.libs.managers.permission.request.DenyResult;
import com.solvetec.froadsqbk.base.libs.managers.permission.request.GrantResult;
import com.solvetec.froadsqbk.base.libs.managers.permission.request.PermissionRationale;

/**
 * 空的Handler实现
 * 
 */
public class NoOpHandler implements EventHandler {
    /** 空函数,什么都不干 */
    @Override
    public void onDenied(DenyResult result) {
    
    }

    /**
     * Grant results are dropped here; a subclass must override this to react to grants.
     */
    @Override
    public void onGranted(GrantResult result) {
    }

    /** 空函数,什么都不干 */
    @Override
    public void onRationale(PermissionRationale rationale, PermissionAction action) {

    }
}
