/*
 * Pops up a PasswordKeyboard at the bottom of the anchor's window, choosing width, background and
 * an opening animation from the page name and mode. show() builds a new keyboard view each time,
 * so the listener setters must follow show() and apply to that view only.
 */
package com.solvetec.froadsqbk.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;

public class KeyboardPopupWindow extends PopupWindow
{
  private PasswordKeyboard keyboardView = null;
  private Context context = null;
  private PswdEntity pswdEntity = null;
  private String page = "";

  public KeyboardPopupWindow(String page, Context context) {
    super(context);
    this.context = context;
    this.page = page;
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

    // page must be non-null here. "LoginPage" makes the default background fully transparent, and
    // other pages get a solid color.
    if (page.equals("LoginPage"))
    {
      getBackground().setAlpha(0);
    }
    else setBackgroundDrawable(new ColorDrawable(Color.parseColor("#eeeeee")));

  }

  public void show(View anchor, int firstOption, int secondOption, int mode, boolean flag)
  {
    // Mode 0 on LoginPage wraps content, and every other case fills the width. A nonzero mode on
    // LoginPage raises background alpha to 100 of 255.
    if (mode == 0)
    {
      if ("LoginPage".equals(this.page))
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
      else {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
      }
    } else {
      setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
      if ("LoginPage".equals(this.page)) {
        getBackground().setAlpha(100);
      }
    }
    this.keyboardView = new PasswordKeyboard(this.context, firstOption, secondOption, mode, flag);
    setContentView(this.keyboardView);
    if (mode == 0) {
      // Scales from 0 to 1 on both axes around the absolute point (200, 200) px over 500 ms, for
      // mode 0 only.
      ScaleAnimation animation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 200.0F, 200.0F);
      animation.setDuration(500L);
      this.keyboardView.setAnimation(animation);
      animation.start();
    }
    setFocusable(true);
    showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
  }

  public void setOnCancelListener(PasswordKeyboard.OnCancelListener listener)
  {
    this.keyboardView.setOnCancelListener(listener);
  }

  public void setOnOKClickListener(PasswordKeyboard.OnOkListener listener) {
    this.keyboardView.setOnOKClickListener(listener);
  }
}
