/*
 * Keeps ServerConfigActivity's current server and URL field in step with the environment chosen in
 * its spinner.
 */
package com.solvetec.froadsqbk.libs.views;

import android.view.View;
import android.widget.AdapterView;

import com.solvetec.froadsqbk.base.libs.model.EnvironmentConfig;

class ServerConfigSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ServerConfigActivity activity;

    ServerConfigSpinnerListener(ServerConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes the activity's server adapter, and the item is cast to
        // EnvironmentConfig, so the adapter must hold only that type. When the selection is
        // cleared, currentServer keeps its last value.
        activity.currentServer = (EnvironmentConfig) activity.serverAdapter.getItem(i);
        activity.urlText.setText(activity.currentServer.getUrl());
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
