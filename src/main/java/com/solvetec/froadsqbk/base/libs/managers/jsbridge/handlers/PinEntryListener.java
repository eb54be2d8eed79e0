package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import com.solvetec.froadsqbk.keyboard.SolvetecKeyboard;
import com.solvetec.froadsqbk.keyboard.KeyboardPopupWindow;
import com.solvetec.froadsqbk.keyboard.PswdEntity;
import com.solvetec.froadsqbk.keyboard.PasswordKeyboard.OnOkListener;

class PinEntryListener implements OnOkListener {
	final CipherKeyboardService owner;
	final SolvetecKeyboard keyboard;
	final KeyboardPopupWindow dialog;

	PinEntryListener(CipherKeyboardService jsservicecipherkeyboarddelegation,
			SolvetecKeyboard passwordkeyboard, KeyboardPopupWindow keyboardpopupwindow) {
		owner = jsservicecipherkeyboarddelegation;
		keyboard = passwordkeyboard;
		dialog = keyboardpopupwindow;
	}

	@Override
	public void onOk(PswdEntity pswdentity) {

		(new PinEncryptThread(this, pswdentity)).start();
		dialog.dismiss();
	}
}
