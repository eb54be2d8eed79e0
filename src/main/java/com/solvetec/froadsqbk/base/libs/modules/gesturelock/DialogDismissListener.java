/*
 * Click handler that only dismisses the forget dialog held by the activity of its parent
 * ValidateForgetClickListener, leaving the activity itself open.
 */
package com.solvetec.froadsqbk.base.libs.modules.gesturelock;

import android.view.View;

class DialogDismissListener implements View.OnClickListener{

    final ValidateForgetClickListener parent;

    DialogDismissListener(ValidateForgetClickListener parent){
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        parent.activity.forgetDialog.dismiss();
    }
}
