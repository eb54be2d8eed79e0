/*
 * Finishes the given activity when the view it is attached to is clicked; showErrorDialog uses it
 * for its confirm button.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay.views;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final AbsCodeOnPayActivity activity;

    FinishClickListener(AbsCodeOnPayActivity mActivity) {
        activity = mActivity;
    }

    @Override
    public
    void onClick(View v) {
        activity.finish();
    }
}
