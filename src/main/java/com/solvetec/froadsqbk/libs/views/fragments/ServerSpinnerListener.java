/*
 * Spinner listener that keeps the fragment's selected environment in step with the dropdown: each
 * selection replaces selectedServer and shows that entry's URL. Nothing changes when the selection
 * clears.
 */
package com.solvetec.froadsqbk.libs.views.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.solvetec.froadsqbk.base.libs.model.EnvironmentConfig;

class ServerSpinnerListener implements AdapterView.OnItemSelectedListener {

	final ServerConfigFragment owner;
	
	ServerSpinnerListener(ServerConfigFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		owner.selectedServer = (EnvironmentConfig) owner.adapter.getItem(position);
		owner.urlText.setText(owner.selectedServer.getUrl());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
