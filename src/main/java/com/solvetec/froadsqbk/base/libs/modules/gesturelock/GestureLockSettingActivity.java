/*
 * Screen that lets the signed-in account set a gesture pattern, or change an existing one. It
 * works as a small state machine on step. Step 0 checks the current gesture and exists only when
 * one is already stored. Step 1 takes a new pattern, step 2 confirms it, and step 3 saves it and
 * closes the screen. Each drawn pattern arrives through onPatternDetected, which updates step and
 * the prompt. Wrong attempts are counted in the same stored GestureLockState that the validation
 * screen uses, so the counts add up across both screens. The setup callback held by
 * GestureLockManager must be set before this screen closes.
 */
package com.solvetec.froadsqbk.base.libs.modules.gesturelock;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.ToastUtils;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.widgets.BaseDialogFragment;
import com.solvetec.froadsqbk.base.libs.widgets.LockPatternView;

import java.util.List;

public class GestureLockSettingActivity extends BaseActivity implements LockPatternView.OnPatternListener
{
  private static final String TAG = "GestureLockSettingActivity";

  /**
   * Package-visible so that ClearPatternTask can clear it and turn it back on.
   */
  LockPatternView lockPatternView;

  /**
   * Starts at 1 for a first-time setup. onCreate changes it to 0 when a gesture already exists.
   */
  private int step = 1;
  /**
   * Pattern string from step 1. Step 2 compares against it, and step 3 saves it.
   */
  private String firstPattern;
  private GestureLockState gestureSettings;
  private GestureAccount account;

  private TextView promptView;
  private TextView forgetView;

  private Animation shakeAnimation;
  /**
   * Package-visible so that the forget listeners can set, dismiss and replace it.
   */
  BaseDialogFragment forgetDialog;

  /**
   * The clear pattern delayed.
   *
   * @param delayed the delayed
   */
  private void clearPatternDelayed(boolean delayed)
  {
    // Input is disabled first so that no new pattern can be drawn before the clear task runs. The
    // task turns input back on.
    lockPatternView.disableInput();
    ClearPatternTask clearPatternTask = new ClearPatternTask(this);
    if (delayed)
    {
      // The 500 ms delay keeps the wrong-pattern display visible before it is cleared. Correct
      // steps use post, which clears without that delay.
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
    leftBtn.setOnClickListener(new SettingBackClickListener(this));
    title.setText(getString(R.string.sq_base_gesture_set_title));
  }

  /**
   * Update the prompt text and the state of forget button.
   */
  private void updateStepPrompt()
  {
    if (0 == this.step)
    {
      // Only the step that checks the current gesture shows the forget link; the steps that enter
      // a new pattern hide it.
      forgetView.setVisibility(View.VISIBLE);
      promptView.setText(R.string.sq_base_gesture_validate_prompt);
      promptView.setTextColor(getResources().getColor(R.color.solvetec_black));
    }
    else if (1 == this.step)
    {
      forgetView.setVisibility(View.GONE);
      promptView.setText(R.string.sq_base_gesture_first_set_prompt);
      promptView.setTextColor(getResources().getColor(R.color.solvetec_black));
    }
    else if (2 == this.step)
    {
      forgetView.setVisibility(View.GONE);
      promptView.setText(R.string.sq_base_gesture_second_set_prompt);
      promptView.setTextColor(getResources().getColor(R.color.solvetec_black));
    }
    else if (3 == this.step)
    {
      // Step 3 resets the wrong count, stores the confirmed pattern and closes the screen, so this
      // branch does more than update the prompt.
      gestureSettings.setWrongTimes(0);
      gestureSettings.setOriginalValue(this.firstPattern);
      gestureSettings.save();
      ToastUtils.showToast(this, getString(R.string.sq_base_gesture_set_success_prompt));
      finishSetup();
    }
  }

  final void finishSetup()
  {
    GestureLockManager manager = GestureLockManager.getInstance();
    // Throws if no setup callback was set, so this screen must be reached through startSetup or
    // have setSetupCallback called first. The back button reaches this method too.
    manager.getSetupCallback().run();
    manager.setSetupCallback(null);
    finish();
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
    dialog.setRightClickListener(new MaxErrorConfirmListener(this, dialog, manager));
    dialog.show(getSupportFragmentManager(), "Dialog");
  }

  /* (non-Javadoc)
   * @see com.solvetec.froadsqbk.base.libs.widgets.LockPatternView.OnPatternListener#onPatternStart(java.util.List)
   */
  @Override
  public void onPatternStart(List<LockPatternView.Cell> list)
  {

  }

  /* (non-Javadoc)
   * @see com.solvetec.froadsqbk.base.libs.widgets.LockPatternView.OnPatternListener#onPatternDetected(java.util.List)
   */
  @Override
  public void onPatternDetected(List<LockPatternView.Cell> list)
  {
    Logger.d(TAG, "pattern size: " + list.size());
    Logger.d(TAG, "Step : " + this.step);
    if (0 == this.step)
    {
      // Step 0 compares the drawn pattern with the stored one. A match resets the wrong count and
      // moves on to entering a new pattern.
      if (LockPatternView.patternToString(list).equals(gestureSettings.getOriginalValue()))
      {
        gestureSettings.setWrongTimes(0);
        gestureSettings.save();
        this.step++;
        updateStepPrompt();
        clearPatternDelayed(false);
      }
      else
      {
        lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        // The count is saved after every miss, so it survives leaving the screen. For example, a
        // stored count of 2 becomes 3 here.
        int wrongCount = gestureSettings.getWrongTimes() + 1;
        gestureSettings.setWrongTimes(wrongCount);
        gestureSettings.save();
        // The fifth wrong attempt in total, across sessions and both screens, resets the gesture
        // through showMaxErrorDialog.
        if (wrongCount >= 5)
        {
          promptView.setText(R.string.sq_base_gesture_max_error_gesture_prompt);
          promptView.startAnimation(shakeAnimation);
          showMaxErrorDialog();
        }
        else
        {
          // The prompt shows the remaining tries; for example, wrongCount 3 shows 2.
          promptView.setText(getString(R.string.sq_base_wrong_gesture_prompt, (5 - wrongCount)));
          promptView.setTextColor(Color.RED);
          promptView.startAnimation(shakeAnimation);
          clearPatternDelayed(true);
        }
      }
    }
    else if (1 == this.step)
    {
      // A new pattern needs at least 4 cells. A shorter one is rejected without leaving step 1.
      if (list.size() < 4)
      {
        lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        promptView.setText(R.string.sq_base_gesture_set_lack_point_prompt);
        promptView.setTextColor(Color.RED);
        promptView.startAnimation(shakeAnimation);
        clearPatternDelayed(true);
      }
      else
      {
        this.firstPattern = LockPatternView.patternToString(list);
        this.step++;
        updateStepPrompt();
        clearPatternDelayed(false);
      }
    }
    else if (2 == this.step)
    {
      // A confirmed match moves to step 3, where updateStepPrompt saves the pattern and finishes.
      // The heartbeat then starts for the new gesture.
      if (LockPatternView.patternToString(list).equals(this.firstPattern))
      {
        this.step++;
        updateStepPrompt();
        GestureLockManager.getInstance().startHeartbeat(SQApplication.getContext());
      }
      else
      {
        lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        promptView.setText(R.string.sq_base_gesture_set_not_match_prompt);
        promptView.setTextColor(Color.RED);
        promptView.startAnimation(shakeAnimation);
        clearPatternDelayed(true);
        // A mismatch sends the user back to step 1, so the next pattern is taken as a new first
        // pattern. The mismatch text stays on screen until a valid first pattern moves the step on
        // again.
        this.step = 1;
      }
    }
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
    forgetView = (TextView) findViewById(R.id.sq_base_gesture_forget_textview);
    forgetView.setOnClickListener(new ForgetClickListener(this));

    initHeader();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    initLayout(R.layout.sq_base_gesture_lock_setting_activity);

    // 从module manager 获取当前登录用户
    GestureLockManager manager = GestureLockManager.getInstance();
    if (manager != null)
    {
      // The account is read from the cache and not from the manager's field. With no cached
      // account the screen closes at once, and prompt and settings stay unset.
      this.account = manager.loadSavedAccount();
      if (account == null)
      {
        finish();
      }
      else
      {
        this.gestureSettings = GestureLockState.load(account.getAccountId());
        this.shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_textview_shake);
        // A gesture that already exists must be entered again (step 0) before it can be changed.
        if (gestureSettings.isGestureLockSet())
        {
          this.step = 0;
        }
        updateStepPrompt();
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
    // Dismisses any forget dialog that is still open so it does not outlive the activity, then
    // drops the reference.
    if (this.forgetDialog != null)
    {
      getSupportFragmentManager().beginTransaction().remove(forgetDialog);
      this.forgetDialog.dismiss();
      this.forgetDialog = null;
    }
  }
}
