package com.solvetec.froadsqbk.base.libs.modules.codeonpay.views;

import android.widget.PopupWindow;

// Clears the keyboard popup reference once it is dismissed
class PopupDismissListener implements PopupWindow.OnDismissListener
{
    final CodeOnPayActivity activity;

    PopupDismissListener( CodeOnPayActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onDismiss()
    {
        // From here keyboardDialog stays null until a new popup is stored in it.
        activity.keyboardDialog = null;
    }
}
