/*
 * Back-button handler for the server settings screen: it reports completion to the fragment's
 * listener without saving the selected environment.
 */
package com.solvetec.froadsqbk.libs.views.fragments;

import android.view.View;

class ServerBackClickListener implements View.OnClickListener {

	final ServerConfigFragment owner;
	
	ServerBackClickListener(ServerConfigFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.listener.onCommand("com.solvetec.froadsqbk.libs.views.fragments.ServerConfigFragment.FRAGMENT_MESSAGE_FRAGMENT_COMPLETE", null);
	}

}
