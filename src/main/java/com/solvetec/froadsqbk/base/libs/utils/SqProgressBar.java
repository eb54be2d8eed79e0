/*
 * A frame layout that shows a waiting indicator with a text line, inflated from a library layout.
 * setTextTipMsg changes the text.
 */
package com.solvetec.froadsqbk.base.libs.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.R;

/**
 * 带提示文字的等待进度条
 */
public class SqProgressBar extends FrameLayout {
    private final TextView tipText;

    public SqProgressBar(Context context) {
        super(context);
        // attachToRoot is true, so the inflated views become children of this view.
        LayoutInflater.from(context).inflate(R.layout.sq_progressbar, this, true);
        tipText = (TextView) findViewById(R.id.tvTipMsg);
    }

    public void setTextTipMsg(String msg) {
        tipText.setText(msg);
    }
}
