/*
 * Confirm handler for the server configuration screen: it saves the chosen server, has the
 * application reload its configuration, then closes the screen.
 */
package com.solvetec.froadsqbk.libs.views;

import android.view.View;

class ServerConfigConfirmListener implements View.OnClickListener {
    final ServerConfigActivity activity;

    ServerConfigConfirmListener(ServerConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.saveServer();
        activity.app.reloadConfig();
        activity.finish();
    }
}
