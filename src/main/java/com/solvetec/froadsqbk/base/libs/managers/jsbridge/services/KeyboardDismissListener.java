/*
 * Dismiss callback for the keyboard popup; its onDismiss does nothing.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.services;

import android.widget.PopupWindow;

class KeyboardDismissListener implements PopupWindow.OnDismissListener {
	
	@Override
	public void onDismiss() {
	}
}
