/*
 * Negative-button listener given to TakePhotoService's permission dialog; its click handler runs
 * no code.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.services;

import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
	final TakePhotoService owner;

	CancelDialogClickListener(TakePhotoService takePhotoService) {
		this.owner = takePhotoService;
	}

	@Override
	public void onClick(View v) {
	}
}
