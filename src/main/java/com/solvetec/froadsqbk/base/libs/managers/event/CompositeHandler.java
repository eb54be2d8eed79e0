/*
 * Forwards every permission event, whether a denial, a grant or a rationale, to each EventHandler
 * in its collection in iteration order, so several handlers can react to one event.
 */
package com.solvetec.froadsqbk.base.libs.managers.event;

import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionAction;
import com.solvetec.froadsqbk.base.libs.managers.permission.request.DenyResult;
import com.solvetec.froadsqbk.base.libs.managers.permission.request.GrantResult;
import com.solvetec.froadsqbk.base.libs.managers.permission.request.PermissionRationale;

import java.util.Arrays;
import java.util.Collection;

/**
 * 组合的事件处理
 * 
 */
public class CompositeHandler implements EventHandler {
	/** 集合进行遍历操作 */
	private final Collection<EventHandler> handlers;

	/**
	 * Stores the given collection without copying it, so later changes the caller makes to it
	 * change who receives events.
	 */
	public CompositeHandler(Collection<EventHandler> handlers) {
		this.handlers = handlers;
	}

	public CompositeHandler(EventHandler... handlers) {
		this(Arrays.asList(handlers));
	}

	/** 遍历运行集合里面的所有Handle */
	@Override
	public void onDenied(DenyResult result) {
		// Handlers earlier in the collection run first, and an exception from one ends the loop
		// for the rest.
		for (EventHandler handler : handlers) {
			handler.onDenied(result);
		}
	}

	@Override
	public void onGranted(GrantResult result) {
		for (EventHandler handler : handlers) {
			handler.onGranted(result);
		}
	}

    /** 遍历运行集合里面的所有Handle */
    @Override
    public void onRationale(PermissionRationale rationale, PermissionAction action) {
        for (EventHandler handler : handlers) {
            handler.onRationale(rationale, action);
        }
    }
}
