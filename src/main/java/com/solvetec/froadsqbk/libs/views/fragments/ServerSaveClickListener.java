/*
 * Save-button handler for the server settings screen. It persists the selected environment, has
 * the application reload its configuration, and then reports completion to the fragment's
 * listener.
 */
package com.solvetec.froadsqbk.libs.views.fragments;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.SQApplication;

class ServerSaveClickListener implements View.OnClickListener {

	final ServerConfigFragment owner;
	
	ServerSaveClickListener(ServerConfigFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
			
		owner.saveSelectedServer();
		
		SQApplication.getInstance().reloadConfig();
		
		owner.listener.onCommand("com.solvetec.froadsqbk.libs.views.fragments.ServerConfigFragment.FRAGMENT_MESSAGE_FRAGMENT_COMPLETE", null);
	}

}
