/*
 * Each touch event on the password field, not only a tap, calls showKeyboard with fixed arguments;
 * returning true consumes the event.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay.views;

import android.view.MotionEvent;
import android.view.View;

class PasswordFieldTouchListener implements View.OnTouchListener
{
	final PasswordPopup popup;

	PasswordFieldTouchListener( PasswordPopup popup )
	{
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		popup.activity.showKeyboard( "6", "20", "1", false );
		return true;
	}
}
