package com.solvetec.froadsqbk.base.libs.modules.codeonpay.views;

import android.view.View;

class CancelOrderConfirmListener implements View.OnClickListener
{
	final PasswordPopup popup;

	CancelOrderConfirmListener( PasswordPopup popup )
	{
		this.popup = popup;
	}

	@Override
	public void onClick( View v )
	{
		// Confirming cancellation asks the service to cancel the order (request 10014).
		this.popup.activity.cancelOrder();
	}
}
