package com.solvetec.stubs.login;

import android.text.TextUtils;

import com.solvetec.froadsqbk.base.libs.managers.ManagedHandler;

/**
 * Stand-in for the bank's sign-in service, the app's handler 2: a sign-in service is not rebuilt here. Whoever
 * typed a name on {@link SignInActivity} is signed in under it, in memory, until {@link #execute()} signs out.
 */
public class SignInHandler extends ManagedHandler {

	/** The signed-in user, null when signed out. */
	String user;

	/** The sign-in screen must be shown while nobody is signed in. */
	@Override
	public boolean isAvailable() {
		return !isEnabled();
	}

	@Override
	public boolean isEnabled() {
		return !TextUtils.isEmpty(user);
	}

	@Override
	public String getName() {
		return user;
	}

	@Override
	public Class getTargetClass() {
		return SignInActivity.class;
	}

	/** Signs out. */
	@Override
	public void execute() {
		user = null;
	}
}
