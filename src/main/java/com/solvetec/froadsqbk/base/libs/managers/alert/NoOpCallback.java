/*
 * Gives Callback an empty default for both methods, so subclasses such as AlertHandler override
 * only what they need.
 */
package com.solvetec.froadsqbk.base.libs.managers.alert;

import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionAction;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionResult;
import com.solvetec.froadsqbk.base.libs.managers.permission.request.PermissionRationale;

import java.util.List;

/**
 * 空Callback实现
 * 
 */
public class NoOpCallback implements Callback {

	/** 空方法,什么也不做 */
	@Override
	public void process(PermissionResult result) {

	}

    /**
     * Drops the rationales and their action without storing them.
     */
    @Override
    public void processList(List<PermissionRationale> rationales, PermissionAction action) {

    }
}
