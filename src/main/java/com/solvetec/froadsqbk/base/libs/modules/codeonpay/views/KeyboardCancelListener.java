/*
 * keyboardDialog must be non-null when cancel fires, since PopupDismissListener resets it to null
 * once the popup is dismissed.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay.views;

import com.solvetec.froadsqbk.keyboard.PasswordKeyboard;

// Dismisses the keyboard popup on cancel
class KeyboardCancelListener implements PasswordKeyboard.OnCancelListener
{
    final CodeOnPayActivity activity;

    KeyboardCancelListener(CodeOnPayActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCancel()
    {
        activity.keyboardDialog.dismiss();
    }
}
