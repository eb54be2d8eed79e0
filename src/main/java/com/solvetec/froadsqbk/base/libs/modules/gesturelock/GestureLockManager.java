/*
 * Module that owns the gesture-lock state of the signed-in account and decides when the validation
 * screen must appear. Module events arrive through addListener as numeric codes. These codes load
 * or clear the account, show validation, queue a pending action or react to a resumed screen. The
 * suspended and validateOnResume flags are read by shouldValidate and the resume event, and they
 * are changed by the activities in this package and the heartbeat start and stop calls. The lock
 * settings are reloaded from GestureLockState on every check rather than cached, so the latest
 * saved state always decides.
 */
package com.solvetec.froadsqbk.base.libs.modules.gesturelock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.model.SocialBankConfig;
import com.solvetec.froadsqbk.base.libs.managers.HeartBeatMonitor;
import com.solvetec.froadsqbk.base.libs.managers.ListenerEntry;
import com.solvetec.froadsqbk.base.libs.managers.Module;
import com.solvetec.froadsqbk.base.libs.managers.ModuleManager;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.StringUtils;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.views.HandlerStack;
import com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity;

import java.util.Map;

/**
 * 手势密码 管理
 */
public class GestureLockManager implements Module
{
  private static final String TAG = "GestureLockManager";

  /**
   * Signed-in account. It is null after logout or before any account is known, and nearly every
   * check returns early or does nothing while it is null.
   */
  private GestureAccount account;

  /**
   * While true, shouldValidate returns false, so no validation screen is started. The validate
   * activity sets it after a correct pattern through suspendValidation.
   */
  private boolean suspended = false;

  /**
   * When true, the next resume event (code 5) opens the validation screen once and clears the
   * flag. Starting or stopping the heartbeat, suspendValidation and clearAccount all reset it to
   * false.
   */
  private boolean validateOnResume = false;

  /**
   * Action held back until the user passes validation. GestureLockValidateActivity runs it after a
   * correct pattern and then sets it to null.
   */
  private Runnable pendingAction;

  /**
   * Callback that reports the end of setup. startSetup runs it at once when there is no account;
   * otherwise GestureLockSettingActivity runs it when setup finishes. It is set to null after each
   * run.
   */
  private Runnable setupCallback;

  /**
   * Socials bank login success.
   *
   * @param accountInfo the account info
   */
  private void onAccountReceived(Map<String, String> accountInfo)
  {
    // The map must hold the keys "uniqueAccount" and "uniqueAccountId". The account is cached
    // first so that loadSavedAccount, which the activities call, finds it.
    GestureAccount account = new GestureAccount(accountInfo.get("uniqueAccount"), accountInfo.get("uniqueAccountId"));
    account.saveToCache();

    this.account = account;
    GestureLockState settings = GestureLockState.load(this.account.getAccountId());
    // 开启手势密码时启动心跳
    if (settings.isGestureLockSet())
    {
      // Validation stays suspended right after the account arrives, so shouldValidate returns
      // false until code 1, code 4 or resumeValidation clears the flag.
      this.suspended = true;
      this.pendingAction = null;

      HeartBeatMonitor.getInstance().performHeartBeat();
      startHeartbeat(SQApplication.getContext());
    }
  }

  /**
   * Gets the single instance of GestureLockManager.
   *
   * @return single instance of GestureLockManager
   */
  public static synchronized GestureLockManager getInstance()
  {
    // Looks the module up by the same name that getModuleName returns, so the two strings must
    // stay equal. The activities check the result for null before they use it.
    return (GestureLockManager) ModuleManager.getInstance()
        .getModule("com.solvetec.froadsqbk.base.libs.modules.gesturelock.GestureLockManager");
  }

  /**
   * Logout from web.
   */
  private void logout()
  {
    clearAccount();
  }

  /**
   * Clear account related data.
   */
  private void clearAccount()
  {
    // Overwrites the cached account with one that has no name or id, then resets every flag and
    // the pending action and stops the heartbeat service.
    new GestureAccount().saveToCache();
    this.account = null;
    this.suspended = false;
    this.validateOnResume = false;
    this.pendingAction = null;
    stopHeartbeat(SQApplication.getContext());
  }

  @Override
  public String getModuleName()
  {
    return "com.solvetec.froadsqbk.base.libs.modules.gesturelock.GestureLockManager";
  }

  /**
   * Start heartbeat.
   *
   * @param ctx the ctx
   */
  public void startHeartbeat(Context ctx)
  {
    Logger.d(TAG, "Start heart beat service");
    ctx.startService(new Intent(ctx, HeartbeatService.class));
    // A running heartbeat service and a pending resume validation are not kept together; starting
    // the service cancels the pending resume validation.
    this.validateOnResume = false;
  }

  /**
   * Open the web page of gesture password.
   *
   * @param ctx    the ctx
   * @param config the Social Unionpay configure
   */
  protected void openGestureSettingsWeb(Context ctx, SocialBankConfig config)
  {

    // The target is the update URL from the config with a fixed query string appended. The config
    // must not be null. The page opens in a new task with any activities above it cleared.
    String url = config.getAppUpdateUrl() + "?returnUrl=setGesturePwd";
    if (!StringUtils.isEmpty(url))
    {
      Intent intent = new Intent(ctx, ValueAddedStandardMainActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity.INTENT_WEBVIEW_LOAD_DEFAULT_URL", url);
      ctx.startActivity(intent);
    }
  }

  /**
   * Start setup.
   *
   * @param ctx      the ctx
   * @param callback the callback
   */
  public void startSetup(Context ctx, Runnable callback)
  {
    // The callback must not be null. It is stored before the branch so that the setting activity
    // can fetch it through getSetupCallback.
    this.setupCallback = callback;

    // 进入设置界面
    if (account != null)
    {
      Intent intent = new Intent(ctx, GestureLockSettingActivity.class);
      ctx.startActivity(intent);
    }
    else
    {
      // 用户没有登录无法使用手势解锁功能
      this.setupCallback.run();
      // Without a signed-in account there is nothing to set up, so the callback runs at once and
      // is dropped.
      this.setupCallback = null;
    }
  }

  /**
   * Start validation.
   *
   * @param ctx         the ctx
   * @param cancelable  the cancelable
   */
  public void startValidation(Context ctx, boolean cancelable)
  {
    // 指定Activity在屏幕顶端时，不显示
    if (ctx != null && !(ctx instanceof GestureLockValidateActivity))
    {
      // Validation starts only when an account exists, validation is not suspended and a gesture
      // is set. The screen opens with the given cancelable flag.
      if (shouldValidate())
      {
        Intent intent = new Intent(ctx, GestureLockValidateActivity.class);
        intent.putExtra("com.solvetec.froadsqbk.base.libs.modules.gesturelock.GestureLockValidateActivity.cancelable",
            cancelable);
        ctx.startActivity(intent);
      }
    }
  }

  @Override
  public void addListener(ListenerEntry listener)
  {
    if (listener != null)
    {
      // Code 1 lifts suspension and drops any queued action. It does not start validation itself.
      if (listener.getCode() == 1)
      {
        this.suspended = false;
        this.pendingAction = null;
      }
      else if (listener.getCode() == 2)
      {
        // Code 2 expects a Context as its data. It opens a non-cancelable validation screen unless
        // validation is suspended.
        if (!suspended)
        {
          startValidation((Context) listener.getData(), false);
        }
      }
      else if (listener.getCode() == 4)
      {
        if (account != null)
        {
          // Code 4 expects a Runnable as its data. It is queued and suspension is lifted, so a
          // correct pattern on the validation screen will run it.
          this.pendingAction = (Runnable) listener.getData();
          this.suspended = false;
          BaseActivity current = HandlerStack.getInstance().getActivity();
          // When the top screen is already the validation screen, or there is no top screen, the
          // action runs at once instead of stacking a second validation screen.
          if (current != null && !(current instanceof GestureLockValidateActivity))
          {
            boolean validate = shouldValidate();
            if (validate)
            {
              // This validation screen opens as cancelable; the queued action runs only after the
              // pattern is correct.
              startValidation(HandlerStack.getInstance().getActivity(), true);
            }
            else
            {
              ((Runnable) listener.getData()).run();
            }
          }
          else
          {
            ((Runnable) listener.getData()).run();
          }
        }
        else
        {
          ((Runnable) listener.getData()).run();
        }
      }
      else if (listener.getCode() == 5)
      {
        Logger.d(TAG, "receive MODULE_EVENT_TYPE_SOCIAL_BANK_UI_RESUME.");
        // Code 5 expects an Activity as its data. It acts only when an account exists, a gesture
        // is set and validateOnResume was requested.
        if (account != null)
        {
          if (isLockEnabled())
          {
            if (this.validateOnResume)
            {
              this.validateOnResume = false;
              Activity current = (Activity) listener.getData();
              if (!(current instanceof GestureLockValidateActivity))
              {
                // No cancelable extra is added, so this validation screen uses the default value,
                // false, and is not cancelable.
                Intent intent = new Intent(current, GestureLockValidateActivity.class);
                current.startActivity(intent);
              }
            }
            else
            {
              this.validateOnResume = false;
            }
          }
        }
      }
      else if (listener.getCode() == 6)
      {
        // Code 6 expects a Map<String, String> with the account keys that onAccountReceived reads.
        onAccountReceived((Map<String, String>) listener.getData());
      }
      else if (listener.getCode() == 7)
      {
        logout();
      }
    }
  }

  public void setPendingAction(Runnable runnable)
  {
    pendingAction = runnable;
  }

  @Override
  public void onVersionChanged(String oldVer, String newVer)
  {

  }

  /**
   * When clear is true and an account exists, a new GestureLockState built from only the account
   * id is saved over the stored one. The application init message is sent in every case.
   */
  protected void resetGesture(boolean clear)
  {
    if (clear && this.account != null)
    {
      GestureLockState state = new GestureLockState(this.account.getAccountId());
      state.save();
    }
    SQApplication.getInstance().sendInitMessage();
  }

  @Override
  public void prepare()
  {
    // Restores the account from the cache at module start. If a gesture is set, validation is left
    // active (not suspended) and the heartbeat starts.
    GestureAccount gestureAccount = loadSavedAccount();
    if (gestureAccount != null)
    {
      this.account = gestureAccount;
      GestureLockState settings = GestureLockState.load(this.account.getAccountId());

      if (settings.isGestureLockSet())
      {
        this.suspended = false;
        this.validateOnResume = false;

        HeartBeatMonitor.getInstance().performHeartBeat();
        startHeartbeat(SQApplication.getContext());
      }
    }
  }

  protected void stopHeartbeat(Context ctx)
  {
    Logger.d(TAG, "Stop heart beat service");
    ctx.stopService(new Intent(ctx, HeartbeatService.class));
    this.validateOnResume = false;
  }

  public void setSetupCallback(Runnable callback)
  {
    this.setupCallback = callback;
  }

  protected void setValidateOnResume(boolean validateOnResume)
  {
    this.validateOnResume = validateOnResume;
  }

  @Override
  public void load()
  {

  }

  /**
   * Synchronized because the caller is unshown and may not be on the UI thread. Nothing happens
   * when the top screen is missing or is still switching.
   */
  protected synchronized void showValidationOnCurrentUi(Context appCtx)
  {
    if (appCtx != null)
    {
      Activity current = HandlerStack.getInstance().getActivity();
      if (current != null)
      {
        boolean paused = HandlerStack.getInstance().isPaused();
        Logger.d(TAG, "Current ui is switching: " + paused);
        if (!paused)
        {
          // If the validation screen is already on top, it is made non-cancelable instead of
          // opening a second one.
          if (!(current instanceof GestureLockValidateActivity))
          {
            Intent intent = new Intent(appCtx, GestureLockValidateActivity.class);
            current.startActivity(intent);
          }
          else
          {
            ((GestureLockValidateActivity) current).setCancelable(false);
          }
        }
      }
      else
      {
        Logger.d(TAG, "Current ui is null");
      }
    }
  }

  /**
   * Load saved account.
   *
   * @return the gesture account
   */
  public GestureAccount loadSavedAccount()
  {
    GestureAccount account = GestureAccount.loadAccount();
    // A cached account counts as present only when its id is not empty, so a cleared account gives
    // null here.
    return StringUtils.isEmpty(account.getAccountId()) ? null : account;
  }

  /**
   * Checks if is lock enabled.
   *
   * @return true, if is lock enabled
   */
  public boolean isLockEnabled()
  {
    // Reports only whether a gesture is stored for the account; suspension is ignored, unlike in
    // shouldValidate.
    return this.account == null ? false : GestureLockState.load(this.account.getAccountId()).isGestureLockSet();
  }

  /**
   * Checks if is should validate.
   *
   * @return true, if is should validate
   */
  public boolean shouldValidate()
  {
    boolean validate = false;

    if (this.account != null)
    {
      GestureLockState state = GestureLockState.load(this.account.getAccountId());
      // Needs all three conditions: an account, not suspended, and a stored gesture. For example,
      // with a gesture set but suspended = true, the result is false.
      validate = !suspended && state.isGestureLockSet();
    }

    return validate;
  }

  /**
   * Suspend validation.
   */
  public void suspendValidation()
  {
    // Also drops any pending resume validation, so a resume event that follows does not reopen the
    // screen.
    this.suspended = true;
    this.validateOnResume = false;
  }

  /**
   * Resume validation.
   */
  public void resumeValidation()
  {
    this.suspended = false;
  }

  protected Runnable getPendingAction()
  {
    return this.pendingAction;
  }

  public Runnable getSetupCallback()
  {
    return setupCallback;
  }
}
