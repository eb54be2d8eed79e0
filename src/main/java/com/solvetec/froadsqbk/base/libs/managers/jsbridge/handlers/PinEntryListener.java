/*
 * Handles OK on the cipher keyboard: encryption of the entered PIN starts on a separate
 * PinEncryptThread that holds the entity, and the popup is dismissed right away without waiting
 * for the result.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import com.solvetec.froadsqbk.keyboard.SolvetecKeyboard;
import com.solvetec.froadsqbk.keyboard.KeyboardPopupWindow;
import com.solvetec.froadsqbk.keyboard.PswdEntity;
import com.solvetec.froadsqbk.keyboard.PasswordKeyboard.OnOkListener;

class PinEntryListener implements OnOkListener {
	final CipherKeyboardService owner;
	final SolvetecKeyboard keyboard;
	final KeyboardPopupWindow dialog;

	PinEntryListener(CipherKeyboardService owner,
			SolvetecKeyboard keyboard, KeyboardPopupWindow dialog) {
		this.owner = owner;
		this.keyboard = keyboard;
		this.dialog = dialog;
	}

	@Override
	public void onOk(PswdEntity entity) {

		(new PinEncryptThread(this, entity)).start();
		dialog.dismiss();
	}
}
