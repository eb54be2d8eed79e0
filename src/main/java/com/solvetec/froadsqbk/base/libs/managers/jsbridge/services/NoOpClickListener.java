/*
 * Click listener that does nothing, used for the cancel button of CallPhoneHandler's denied
 * dialog.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.services;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
	}
}
