/*
 * Click handler for the confirm button of the push manager's alert dialog: it opens the main page
 * through the manager, using the manager's settings and the context this listener was built with.
 */
package com.solvetec.froadsqbk.base.libs.modules.xgpush;

import android.content.Context;
import android.view.View;

class MainPageClickListener implements View.OnClickListener{

    final XgPushModuleManager manager;
    final Context context;

    MainPageClickListener(XgPushModuleManager manager, Context context){
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        manager.openMainPage(context, manager.settings);
    }
}
