/*
 * Forwards each permission Callback event to every handler in a fixed collection, in the
 * collection's iteration order.
 */
package com.solvetec.froadsqbk.base.libs.managers.alert;

import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionAction;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionResult;
import com.solvetec.froadsqbk.base.libs.managers.permission.request.PermissionRationale;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * 设置组合回调
 * 
 */
public class CompositeListener implements Callback {
	/** loop集合遍历所有Callback */
	private final Collection<Callback> handlers;

	public CompositeListener(Collection<Callback> handlers) {
		this.handlers = handlers;
	}

	/**
	 * Arrays.asList gives a fixed-size list backed by the array, so later changes to the caller's
	 * array show through.
	 */
	public CompositeListener(Callback... callbacks) {
		this(Arrays.asList(callbacks));
	}

	@Override
	public void process(PermissionResult result) {
		// A handler that throws ends the loop, so later handlers miss this result.
		for (Callback callback : handlers) {
			callback.process(result);
		}
	}

    @Override
    public void processList(List<PermissionRationale> rationales, PermissionAction action) {
        for (Callback callback : handlers) {
            callback.processList(rationales, action);
        }
    }
}
