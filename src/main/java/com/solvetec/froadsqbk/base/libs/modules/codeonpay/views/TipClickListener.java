/*
 * The check reads the clicked view's tag but writes guideView's tag, so the two steps work when
 * the listener is on guideView. A tag of click shows the second image, and any other tag hides the
 * guide and saves that it was shown.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay.views;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.storage.AppPreferences;

// Advances the guide image to its second page, then hides it
class TipClickListener implements View.OnClickListener
{
    final CodeOnPayActivity activity;

    TipClickListener( CodeOnPayActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View paramView)
    {
        if("click".equals(paramView.getTag()))
        {
            activity.guideView.setImageResource(R.drawable.sq_code_on_pay_tip2);
            activity.guideView.setTag("clicked");
        }
        else
        {
            activity.guideView.setVisibility(View.GONE);
            AppPreferences.setUserGuideShown(true);		//标记已经显示过用户引导页面
        }
    }
}
