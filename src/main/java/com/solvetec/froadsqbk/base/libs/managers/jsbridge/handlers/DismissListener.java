/*
 * Dismiss callback for the cipher keyboard popup; onDismiss does nothing, so closing the popup
 * sends nothing to the page.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.widget.PopupWindow;

class DismissListener implements PopupWindow.OnDismissListener {
	final CipherKeyboardService owner;

	DismissListener(CipherKeyboardService owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
	}
}
