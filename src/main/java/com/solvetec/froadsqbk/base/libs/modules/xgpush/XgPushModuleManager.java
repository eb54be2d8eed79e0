/*
 * Module that connects the app to XGPush. It registers with the push service using a key taken
 * from the saved account or the device id, and keeps its own copy of the account in a
 * SharedPreferences file. XgMessageReceiver calls handleOpenUrlAction for clicked notifications
 * and handleMessageAction for text messages. The latter sends messages to the view through
 * HandlerStack, shows a logout dialog, or posts a notification that wakes the screen and may speak
 * text. Account events on codes 6 and 7 re-register or unregister push.
 */
package com.solvetec.froadsqbk.base.libs.modules.xgpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.webkit.URLUtil;
import android.webkit.WebStorage;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.model.SocialBankConfig;
import com.solvetec.froadsqbk.base.libs.device.DeviceInfo;
import com.solvetec.froadsqbk.base.libs.device.PayTextSpeaker;
import com.solvetec.froadsqbk.base.libs.managers.ListenerEntry;
import com.solvetec.froadsqbk.base.libs.managers.Module;
import com.solvetec.froadsqbk.base.libs.managers.ModuleManager;
import com.solvetec.froadsqbk.base.libs.modules.gesturelock.GestureLockValidateActivity;
import com.solvetec.froadsqbk.base.libs.modules.login.LoginAccount;
import com.solvetec.froadsqbk.base.libs.utils.DialogBuilder;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.ResourceUtils;
import com.solvetec.froadsqbk.base.libs.utils.StringUtils;
import com.solvetec.froadsqbk.base.libs.views.HandlerStack;
import com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.Map;

public class XgPushModuleManager  implements Module {

    /**
     * Config read once in the constructor; package-visible so MainPageClickListener can pass it
     * back to openMainPage.
     */
    SocialBankConfig settings;

    public XgPushModuleManager() {
        settings = SQApplication.getInstance().getConfig();
        // XGPush debug logging follows the app's own log setting.
        XGPushConfig.enableDebug(SQApplication.getContext(), settings.isPrintLogEnabled());
    }

    /**
     * The what field carries the code, and the bundle carries the raw custom content under
     * "customContent"; HandlerStack delivers the message to the view side.
     */
    private void sendMessageToView(int code, String customContent) {
        Message message = new Message();
        message.what = code;
        Bundle bundle = new Bundle();
        bundle.putString("customContent", customContent);
        message.setData(bundle);

        HandlerStack.getInstance().sendMessage2(message);
    }

    private void acquireScreenWake(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        
        @SuppressWarnings("deprecation")
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "message_wake_lock");
        // The hold time is the system screen-off timeout in milliseconds, so a 30000 timeout holds
        // the lock for 30 seconds; if the setting is missing, time stays 0.
        long time = 0;
        try {
            time = android.provider.Settings.System.getInt(context.getContentResolver(), "screen_off_timeout");
        } catch (android.provider.Settings.SettingNotFoundException e) {
        }
        
        // Acquiring with a timeout releases the lock automatically when the time runs out, so no
        // explicit release is needed.
        wl.acquire(time);
    }

    private void showAlertDialog(Context context, String title, String msg) {
        // The dialog cannot be dismissed by back or outside taps; its only button opens the main
        // page.
        new DialogBuilder(context).create().setTitle(title).setMessage(msg).setPositiveButton(context.getString(R.string.sq_alert_dialog_comfirm), new MainPageClickListener(this,context)).setCancelable(false).show();
    }

    private void handleAccountPush(Map<String, String> map) {
        // The map must carry "uniqueAccount" and "uniqueAccountId", the same keys LoginManager
        // reads from the same event.
        LoginAccount account = new LoginAccount(map.get("uniqueAccount"), map.get("uniqueAccountId"));
        saveAccount(account);

        // The key is read back through getXgKey after saving: with pay-code support it is the
        // account id just stored, otherwise the device id.
        registerXgPush(false, getXgKey());
    }

    public static synchronized XgPushModuleManager getInstance() {
        return (XgPushModuleManager) ModuleManager.getInstance().getModule("com.solvetec.froadsqbk.base.libs.modules.xgpush.XgPushModuleManager");
    }

    private void clearAccountStorage() {
        // Removes every entry of the account preferences file that saveAccount writes and
        // loadAccount reads.
        SQApplication.getContext().getSharedPreferences("com.solvetec.froadsqbk.base.libs.modules.xgpush.XgPushModuleManager.ACCOUNT", Context.MODE_APPEND).edit().clear().commit();
    }

    private void handleAccountLogout() {
        // Personal type: only when the environment is configurable does it re-register with the
        // XG_SECRET key and clear the account store. Merchant type: it stores an account with null
        // fields and unregisters push. Any other type does nothing.
        if (settings.isPersonalType()) {
            if (settings.isEnvironmentConfigurable()) {
                registerXgPush(false, XG_SECRET);
                clearAccountStorage();
            }
        } else if (settings.isMerchantType()) {
            // Putting a null String into SharedPreferences removes that key, so loadAccount
            // afterwards returns "" for both fields.
            saveAccount(new LoginAccount());
            XGPushManager.unregisterPush(SQApplication.getContext());
        }
    }

    @Override
    public String getModuleName() {
        return "com.solvetec.froadsqbk.base.libs.modules.xgpush.XgPushModuleManager";
    }

    protected void openMainPage(Context context, SocialBankConfig config) {
        // Nothing opens when the config has no update URL; otherwise that URL is loaded as the
        // main activity's default page.
        String url = config.getAppUpdateUrl();
        if (!StringUtils.isEmpty(url)) {
            Intent i = new Intent(context, ValueAddedStandardMainActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets the start work from a non-activity context, and
            // CLEAR_TOP brings an existing instance forward instead of stacking another one.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity.INTENT_WEBVIEW_LOAD_DEFAULT_URL", url);
            context.startActivity(i);
        }
    }

    @Override
    public void addListener(ListenerEntry listener) {
        // A null entry is ignored, as are codes other than 6 and 7.
        if (listener == null) {
            return;
        }

        if (listener.getCode() == 6) {

            handleAccountPush((Map<String, String>) listener.getData());

        } else if (listener.getCode() == 7) {

            handleAccountLogout();
        }
    }

    public void saveAccount(LoginAccount account) {
        SharedPreferences.Editor edit = SQApplication.getContext().getSharedPreferences("com.solvetec.froadsqbk.base.libs.modules.xgpush.XgPushModuleManager.ACCOUNT", Context.MODE_APPEND).edit();
        edit.putString("accountName", account.getAccountName());
        edit.putString("accountId", account.getAccountId());
        edit.commit();
    }

    /**
     * Same upgrade rule as LoginManager: an empty old version or "3.0.0" wipes all WebView
     * storage.
     */
    @Override
    public void onVersionChanged(String oldVersion, String newVersion) {
        if (StringUtils.isEmpty(oldVersion) || oldVersion.equals("3.0.0")) {
            WebStorage.getInstance().deleteAllData();
        }
    }

    public void handleOpenUrlAction(String operation, String data, Context context) {
        // Only "openurl" with a valid URL opens the main activity; for example, data "not a url"
        // fails URLUtil.isValidUrl and nothing happens. "showmessage" and any other operation do
        // nothing here.
        if ("openurl".equals(operation)) {
            if (data != null && URLUtil.isValidUrl(data)) {
                Intent it = new Intent(context, ValueAddedStandardMainActivity.class);
                it.putExtra("com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity.INTENT_WEBVIEW_LOAD_DEFAULT_URL", data);
                // CLEAR_TASK together with NEW_TASK clears the existing task first, so the pushed
                // page becomes the task's only activity.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(it);
            }
        } else if ("showmessage".equals(operation)) {
            return;
        }
    }

    public void handleMessageAction(String operation, String data, boolean dependsAccount, boolean needSpeak, String speakContent, Context context,
            XGPushTextMessage msg) {
        // For text messages "openurl" is ignored; URLs are opened only when a notification is
        // clicked.
        if ("openurl".equals(operation)) {
            return;
        }
        if ("showPwdBox".equals(operation)) {

            // showPwdBox and tradeResult forward the raw custom content to the view as codes 10017
            // and 10018. This happens only when the message depends on an account and a saved
            // account id exists, so a message with dependsAccount false is dropped.
            String accountId = loadAccount().getAccountId();
            Logger.info("XgPushModuleManager", "The  iaccountd is:" + accountId);
            if (dependsAccount && !StringUtils.isEmpty(accountId)) {
                sendMessageToView(10017, msg.getCustomContent());
            }
        } else if ("tradeResult".equals(operation)) {
            String accountId = loadAccount().getAccountId();
            Logger.info("XgPushModuleManager", "The account id is:" + accountId);
            if (dependsAccount && !StringUtils.isEmpty(accountId)) {
                sendMessageToView(10018, msg.getCustomContent());
            }
        } else if ("accountlogout".equals(operation)) {
            Logger.info("XgPushModuleManager", "The account should logout");
            // The init message is sent first. A dialog is then shown only when HandlerStack holds
            // an activity that is not the gesture validation screen. The message title becomes the
            // dialog body, falling back to a string resource when the title is empty.
            SQApplication.getInstance().sendInitMessage();

            HandlerStack manager = HandlerStack.getInstance();
            if (manager.getHandlerCount() > 0) {
                Context ctx = manager.getActivity();
                if (!(ctx instanceof GestureLockValidateActivity)) {
                    String title = msg.getTitle();
                    if (StringUtils.isEmpty(title)) {
                        title = ctx.getString(R.string.sq_alert_dialog_login_out);
                    }
                    showAlertDialog(ctx, null, title);
                }
            }
        } else if ("showmessage".equals(operation)) {

            String accountId = loadAccount().getAccountId();
            Logger.info("XgPushModuleManager", "The account id is:" + accountId);
            // Reduces to: show the notification unless the message depends on an account and no
            // account id is saved.
            if ((dependsAccount && !StringUtils.isEmpty(accountId)) || !dependsAccount) {
                // "notification" is the value of Context.NOTIFICATION_SERVICE.
                NotificationManager mn = (NotificationManager) context.getSystemService("notification");
                String title = context.getString(ResourceUtils.getAppNameResId(context));
                int  iconRes = ResourceUtils.getAppIconResId(context);

                // The current time in milliseconds, truncated to int, is both the notification id
                // and the PendingIntent request code, so messages usually get separate entries
                // rather than replacing each other.
                int id = (int) System.currentTimeMillis();

                Intent i = null;
                if (data != null && URLUtil.isValidUrl(data)) {
                    i = new Intent(context, ValueAddedStandardMainActivity.class);
                    i.putExtra("com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity.INTENT_WEBVIEW_LOAD_DEFAULT_URL", data);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                } else {
                    // Without a valid URL, an empty Intent is wrapped so the notification still
                    // has a content intent.
                    i = new Intent();
                }

                PendingIntent intent = PendingIntent.getActivity(context, id, i, PendingIntent.FLAG_UPDATE_CURRENT);
                // The app name is the title, and the message content is both the text and the
                // ticker; the default sound plays, and auto-cancel removes the entry when it is
                // tapped.
                Notification notify = (new NotificationCompat.Builder(context)).setSmallIcon(iconRes)
                		.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconRes)).setContentTitle(title).setContentText(msg.getContent())
                		.setDefaults(Notification.DEFAULT_SOUND).setTicker(msg.getContent()).setContentIntent(intent).setAutoCancel(true).build();
                mn.notify(id, notify);
                // The screen is woken only after the notification is posted; speech follows only
                // when requested and the speak text is non-empty.
                acquireScreenWake(context);
                if (needSpeak && !StringUtils.isEmpty(speakContent)) {
                    PayTextSpeaker.getInstance().speak(speakContent);
                }
            }
        }
    }

    protected void registerXgPush(boolean showToast, String key) {
        Context context = SQApplication.getContext();

        Logger.info("XgPushModuleManager", "Get xgkey data ：" + key);

        XgRegisterCallback registerCallback = new XgRegisterCallback(this);
        // An empty key registers without an account key; otherwise registration is bound to the
        // key. In both cases the result only reaches XgRegisterCallback's logging.
        if (StringUtils.isEmpty(key)) {
            Logger.info("XgPushModuleManager", "Fail to get xgkey. Try to register xgpush without xgkey");
            XGPushManager.registerPush(context, registerCallback);

        } else {

            XGPushManager.registerPush(context, key, registerCallback);
        }
    }

    @Override
    public void prepare() {
        // Registration is refreshed each time the module is prepared, using whatever key getXgKey
        // returns at that moment.
        refreshRegistration();
    }

    @Override
    public void load() {
    }

    protected void refreshRegistration() {
        String key = getXgKey();

        registerXgPush(false, key);
    }

    public String getXgKey() {
        String key = "";
        // With pay-code support, the key is the saved account id, which is "" when none is saved
        // and so leads to keyless registration; otherwise the device id is used.
        if (settings.isSupportPayCode()) {
            LoginAccount account = loadAccount();
            key = (account != null ? account.getAccountId() : "");
        } else {
            key = DeviceInfo.getDeviceId();
        }

        return key;
    }

    public LoginAccount loadAccount() {
        SharedPreferences preferences = SQApplication.getContext().getSharedPreferences(
                "com.solvetec.froadsqbk.base.libs.modules.xgpush.XgPushModuleManager.ACCOUNT", Context.MODE_APPEND);
        // Missing entries come back as "", so the returned account never carries null fields.
        String accountName = preferences.getString("accountName", "");
        String accountId = preferences.getString("accountId", "");

        return new LoginAccount(accountName, accountId);
    }

    /**
     * Key used when re-registering after a logout of a personal type in a configurable
     * environment.
     */
    private static final String  XG_SECRET     = "*";
}
