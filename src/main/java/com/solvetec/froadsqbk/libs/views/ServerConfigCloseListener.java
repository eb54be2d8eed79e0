/*
 * Closes the server configuration screen without saving by finishing ServerConfigActivity when its
 * close button is tapped.
 */
package com.solvetec.froadsqbk.libs.views;

import android.view.View;

class ServerConfigCloseListener implements View.OnClickListener {
    final ServerConfigActivity activity;

    ServerConfigCloseListener(ServerConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
