/*
 * Singleton entry point for runtime permission requests. Each request method first asks
 * PermissionManager whether a request is already in progress; if so, it returns false without
 * requesting. Otherwise it passes a callback and the permission names to PermissionManager and
 * returns true. The camera-and-flashlight and storage requests wrap their callback in a
 * CompositeListener together with an AlertHandler dialog. That dialog's positive button opens the
 * app's settings page through openAppSettings. Callers must handle a false return.
 */
package com.solvetec.froadsqbk.base.libs.modules.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionManager;
import com.solvetec.froadsqbk.base.libs.managers.alert.AlertHandler;
import com.solvetec.froadsqbk.base.libs.managers.alert.Callback;
import com.solvetec.froadsqbk.base.libs.managers.alert.CompositeListener;
import com.solvetec.froadsqbk.base.libs.managers.event.CompositeHandler;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.ResourceUtils;
import com.solvetec.froadsqbk.base.libs.views.HandlerStack;

/**
 * 用于处理需要申请权限的请求
 * 包括展示提示页面，跳转权限申请页面等
 */
public class PermissionRequestHandler {
  private static final String LOG_TAG = "PermissionsRequestHandler";
  private static PermissionRequestHandler sInstance = null;

  /**
   * Created lazily on the first call; synchronized so that concurrent first calls share one
   * instance.
   */
  public static synchronized PermissionRequestHandler getInstance() {
    if (sInstance == null) {
      sInstance = new PermissionRequestHandler();
    }

    return sInstance;
  }

  /**
   * 申请读取设备地理位置权限
   *
   * @param callback 申请权限后的回到处理
   * @return <tt>true</tt> 已发起申请,Callback需要处理权限申请结果
   * <tt>false</tt> 正在申请其他权限，本次未发起申请
   */
  public boolean requestLocationPermission(Callback callback) {
    if (PermissionManager.isRequesting()) {
      return false;
    }

    // Fine and coarse location are requested together in one call.
    PermissionManager.requestPermissions(callback, Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION);

    return true;
  }

  /**
   * 申请相机、振动跟闪光灯权限
   *
   * @param callback 申请权限后的回到处理
   * @return <tt>true</tt> 已发起申请,Callback需要处理权限申请结果
   * <tt>false</tt> 正在申请其他权限，本次未发起申请
   */
  public boolean requestCameraAndFlashlightPermission(Callback callback, final Context context) {
    // The message is the scan rationale, a blank line, then the how-to-enable text with the app's
    // name filled in.
    String msg = context.getString(R.string.sq_base_scan_permission_denied_dialog_msg) + "\n\n"
        + context.getString(R.string.sq_base_permission_denied_dialog_setmethod,
        context.getString(ResourceUtils.getAppNameResId(context)));
    AlertHandler alertHandler = AlertHandler.Builder.create(context)
        .setTitle(R.string.sq_base_scan_permission_denied_dialog_title)
        .setMessage(msg)
        .setPositiveText(R.string.sq_base_permission_rationale_settings_button_text)
        .setNegativeText(R.string.sq_base_str_cancel)
        .setPositiveListener(new ContextSettingsClickListener(this, context)) // set点击事件
        .setNegativeListener(new CancelClickListener(this)).build();

    // The CompositeListener carries both the caller's callback and the dialog to
    // PermissionManager.
    CompositeListener listener = new CompositeListener(callback, alertHandler);
    if (PermissionManager.isRequesting()) {
      return false;
    }

    // Camera, vibrate and flashlight are asked for in a single request; the flashlight permission
    // is passed as a plain string.
    PermissionManager.requestPermissions(listener, Manifest.permission.CAMERA,
        Manifest.permission.VIBRATE, "android.permission.FLASHLIGHT");
    return true;
  }

  /**
   * 申请拨打电话权限
   *
   * @param callback 申请权限后的回到处理
   * @return <tt>true</tt> 已发起申请,Callback需要处理权限申请结果
   * <tt>false</tt> 正在申请其他权限，本次未发起申请
   */
  public boolean requestCallPhonePermission(CompositeHandler callback) {
    if (PermissionManager.isRequesting()) {
      return false;
    }

    // Only CALL_PHONE is requested, and the caller's CompositeHandler is passed straight through
    // with no dialog added.
    PermissionManager.requestPermissions(callback, Manifest.permission.CALL_PHONE);

    return true;
  }

  /**
   * 以动态方式申请访问设备存储的权限，如读文件，写文件
   *
   * @param runnable 获得权限后执行的操作
   * @return <tt>true</tt> 已发起申请
   * <tt>false</tt> 正在申请其他权限或当前没有可用的界面，本次未发起申请
   */
  public boolean requestStoragePermission(Runnable runnable) {
    if (PermissionManager.isRequesting()) {
      Logger.log(LOG_TAG, "Permissions are requesting.");
      return false;
    }

    // The dialog and callback need an activity. When HandlerStack has none, nothing is requested
    // and the method falls through to return false.
    Activity activity = HandlerStack.getInstance().getActivity();
    if (activity == null) {
      Logger.log(LOG_TAG, "Current has no ui for request.");
    } else {
      // StorageRequestCallback runs the runnable only when the result is granted.
      Callback normalCallback = new StorageRequestCallback(this, runnable, activity);
      String msg = activity.getString(R.string.sq_base_sd_permission_denied_dialog_msg) + "\n\n"
          + activity.getString(R.string.sq_base_permission_denied_dialog_setmethod,
          activity.getString(ResourceUtils.getAppNameResId(activity)));
      AlertHandler alertHandler = AlertHandler.Builder.create(activity)
          .setTitle(R.string.sq_base_sd_permission_denied_dialog_title)
          .setMessage(msg)
          .setPositiveText(R.string.sq_base_permission_rationale_settings_button_text)
          .setNegativeText(R.string.sq_base_str_cancel)
          .setPositiveListener(new ActivitySettingsClickListener(this, activity)) // set点击事件
          .setNegativeListener(new StorageCancelListener(this)).build();
      CompositeListener listener = new CompositeListener(normalCallback, alertHandler);

      // Read and write storage permissions are requested together.
      PermissionManager.requestPermissions(listener, Manifest.permission.READ_EXTERNAL_STORAGE,
          Manifest.permission.WRITE_EXTERNAL_STORAGE);

      return true;
    }

    return false;
  }

  /**
   * 打开App 的设置页面
   */
  public static void openAppSettings(Context context) {
    // The package: URI names which app's details page the settings action opens.
    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.parse("package:" + context.getPackageName()));
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    // NEW_TASK is needed because the context may not be an activity, and starting an activity from
    // such a context requires this flag. setFlags replaces any flags set earlier.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * 申请使用相机
   *
   * @param callback 申请权限后的回到处理
   */
  public boolean requestCameraPermission(CompositeHandler callback) {
    if (PermissionManager.isRequesting()) {
      return false;
    }

    // Requests the camera alone, with no dialog; unlike requestCameraAndFlashlightPermission, no
    // settings prompt is attached.
    PermissionManager.requestPermissions(callback, Manifest.permission.CAMERA);

    return true;
  }
}
