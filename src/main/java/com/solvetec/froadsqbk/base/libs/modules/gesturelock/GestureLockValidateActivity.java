/*
 * Screen that asks for the stored gesture before the app goes on. A correct pattern suspends
 * further validation in GestureLockManager, resets the wrong count and runs any action the manager
 * queued, then closes. A wrong pattern adds to the saved wrong count, and the fifth miss resets
 * the gesture through a dialog. The cancelable extra, which GestureLockManager may change later
 * through setCancelable, decides what the back key does.
 */
package com.solvetec.froadsqbk.base.libs.modules.gesturelock;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.views.HandlerStack;
import com.solvetec.froadsqbk.base.libs.widgets.BaseDialogFragment;
import com.solvetec.froadsqbk.base.libs.widgets.LockPatternView;

import java.util.List;

public class GestureLockValidateActivity extends BaseActivity implements LockPatternView.OnPatternListener
{
  private static final String TAG = "GestureLockValidateActivity";

  /**
   * Package-visible so that the clear task can clear it and turn it back on.
   */
  LockPatternView lockPatternView;

  private TextView promptView;
  private GestureAccount account;
  private GestureLockState gestureSettings;
  private Animation shakeAnimation;

  /**
   * Package-visible so that the forget handler can store the dialog it shows; onDestroy dismisses
   * it.
   */
  BaseDialogFragment forgetDialog;

  /**
   * Read from the intent extra in onCreate, with false as the default. GestureLockManager can set
   * it to false on a screen that is already open.
   */
  boolean cancelable = false;

  /**
   * The clear pattern delayed.
   *
   * @param delayed the delayed
   */
  private void clearPatternDelayed(boolean delayed)
  {
    // Input stays off until the clear task runs, so no second pattern can be drawn while the
    // result is still being handled.
    lockPatternView.disableInput();
    ValidateClearPatternTask clearPatternTask = new ValidateClearPatternTask(this);

    if (delayed)
    {
      eventListener.postDelayed(clearPatternTask, 500L);
    }
    else
    {
      eventListener.post(clearPatternTask);
    }
  }

  private void initHeader()
  {
    TextView title = (TextView) findViewById(R.id.header_title);
    ImageButton leftBtn = (ImageButton) findViewById(R.id.nav_left_btn);
    title.setText(getString(R.string.sq_base_gesture_validation_title));
    promptView.setTextColor(getResources().getColor(R.color.solvetec_black));
    leftBtn.setOnClickListener(new CloseClickListener(this));
  }

  /**
   * Show max error dialog,the time of user wrong input is exceeding 5 times.
   */
  @SuppressWarnings("deprecation")
  private void showMaxErrorDialog()
  {
    BaseDialogFragment dialog = BaseDialogFragment.newInstance(null,
        getString(R.string.sq_base_gesture_max_error_gesture_prompt), "", getString(R.string.sq_base_btn_ok));
    GestureLockManager manager = GestureLockManager.getInstance();
    // The stored gesture is reset as soon as the dialog is built, before the user taps OK.
    manager.resetGesture(true);
    dialog.setRightClickListener(new LogoutConfirmListener(this, dialog, manager));

    dialog.show(getSupportFragmentManager(), "Dialog");
  }

  /* (non-Javadoc)
   * @see com.solvetec.froadsqbk.base.libs.widgets.LockPatternView.OnPatternListener#onPatternStart(java.util.List)
   */
  @Override
  public void onPatternStart(List<LockPatternView.Cell> pattern)
  {

  }

  /* (non-Javadoc)
   * @see com.solvetec.froadsqbk.base.libs.widgets.LockPatternView.OnPatternListener#onPatternDetected(java.util.List)
   */
  @Override
  public void onPatternDetected(List<LockPatternView.Cell> pattern)
  {
    Logger.d(TAG, "onPatternDetected");
    if (LockPatternView.patternToString(pattern).equals(gestureSettings.getOriginalValue()))
    {
      GestureLockManager manager = GestureLockManager.getInstance();
      // Suspension comes first so that shouldValidate returns false and no new validation screen
      // starts while this one closes or the pending action runs.
      manager.suspendValidation();
      clearPatternDelayed(false);
      // The wrong count is shared with the setting screen through the stored state; a correct
      // pattern here resets it for both screens.
      gestureSettings.setWrongTimes(0);
      gestureSettings.save();
      // The queued action runs before finish and is then cleared, so it runs at most once per
      // correct pattern.
      Runnable pending = manager.getPendingAction();
      if (pending != null)
      {
        pending.run();
        manager.setPendingAction(null);
      }
      finish();
    }
    else
    {
      lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
      // The miss is saved at once, so the count survives leaving the screen. For example, a stored
      // count of 4 becomes 5 and starts the reset dialog.
      int wrongCount = gestureSettings.getWrongTimes() + 1;
      gestureSettings.setWrongTimes(wrongCount);
      gestureSettings.save();
      if (wrongCount >= 5)
      {
        promptView.setText(R.string.sq_base_gesture_max_error_gesture_prompt);
        promptView.startAnimation(shakeAnimation);
        showMaxErrorDialog();
      }
      else
      {
        // The prompt shows the remaining tries; for example, wrongCount 1 shows 4.
        promptView.setText(getString(R.string.sq_base_wrong_gesture_prompt, (5 - wrongCount)));
        promptView.startAnimation(shakeAnimation);
        clearPatternDelayed(true);
        promptView.setTextColor(Color.RED);
      }
    }
  }

  protected void setCancelable(boolean cancel)
  {
    this.cancelable = cancel;
  }

  /* (non-Javadoc)
   * @see com.solvetec.froadsqbk.base.libs.widgets.LockPatternView.OnPatternListener#onPatternCleared()
   */
  @Override
  public void onPatternCleared()
  {

  }

  /* (non-Javadoc)
   * @see com.solvetec.froadsqbk.base.libs.widgets.LockPatternView.OnPatternListener#onPatternCellAdded()
   */
  @Override
  public void onPatternCellAdded()
  {

  }

  /* (non-Javadoc)
   * @see com.solvetec.froadsqbk.base.libs.views.BaseActivity#initViews()
   */
  @SuppressWarnings("deprecation")
  @Override
  protected void initViews()
  {
    lockPatternView = (LockPatternView) findViewById(R.id.sq_base_gesture_lock_view);
    lockPatternView.setOnPatternListener(this);

    promptView = (TextView) findViewById(R.id.sq_base_gesture_prompt_textview);
    TextView forgetView = (TextView) findViewById(R.id.sq_base_gesture_forget_textview);
    forgetView.setOnClickListener(new ValidateForgetClickListener(this));

    initHeader();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    initLayout(R.layout.sq_base_gesture_lock_validate_activity);

    GestureLockManager manager = GestureLockManager.getInstance();
    // The cancelable extra is read before the account check, so it is set even when the screen
    // closes at once.
    this.cancelable = getIntent().getBooleanExtra(
        "com.solvetec.froadsqbk.base.libs.modules.gesturelock.GestureLockValidateActivity.cancelable", false);
    if (manager != null)
    {
      this.account = manager.loadSavedAccount();
      if (account == null)
      {
        finish();
      }
      else
      {
        this.gestureSettings = GestureLockState.load(account.getAccountId());
        this.shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_textview_shake);
      }
    }
    else
    {
      finish();
    }
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    if (this.forgetDialog != null)
    {
      getSupportFragmentManager().beginTransaction().remove(forgetDialog);
      this.forgetDialog.dismiss();
      this.forgetDialog = null;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      // When the screen is not cancelable, the back key only calls sendRefresh on the handler
      // stack and this code does not close the screen. When it is cancelable, the screen closes.
      if (!cancelable)
      {
        HandlerStack.getInstance().sendRefresh();
      }
      else
      {
        finish();
      }
    }
    // The key still goes to the base class in both cases.
    return super.onKeyDown(keyCode, event);
  }
}
