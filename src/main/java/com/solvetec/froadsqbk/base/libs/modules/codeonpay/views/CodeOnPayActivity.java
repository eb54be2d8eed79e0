/*
 * Concrete pay-code screen: it shows the code from AbsCodeOnPayActivity as grouped text, a QR code
 * and a barcode, and fills in the base class hooks. onPayCodeUpdated redraws the images and calls
 * scheduleRefresh, which keeps the base class refresh loop going; onOrderPaid opens PasswordPopup
 * and showError shows a dialog. The password and cancel steps send requests 10013 and 10014
 * through sendRequest, and the base class handles messages with those codes. Screen brightness is
 * raised on resume and restored on pause.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay.views;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.modules.permission.PermissionRequestHandler;
import com.solvetec.froadsqbk.base.libs.storage.AppPreferences;
import com.solvetec.froadsqbk.base.libs.utils.DeviceUtils;
import com.solvetec.froadsqbk.base.libs.utils.DialogBuilder;
import com.solvetec.froadsqbk.base.libs.utils.QrCodeUtils;
import com.solvetec.froadsqbk.base.libs.utils.SqProgressBar;
import com.solvetec.froadsqbk.base.libs.utils.StringUtils;
import com.solvetec.froadsqbk.base.libs.utils.ToastUtils;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity;
import com.solvetec.froadsqbk.base.libs.views.HandlerStack;
import com.solvetec.froadsqbk.keyboard.SolvetecKeyboard;
import com.solvetec.froadsqbk.keyboard.KeyboardPopupWindow;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeOnPayActivity extends AbsCodeOnPayActivity implements View.OnClickListener {
    RelativeLayout refreshLayout;
    ImageButton refreshButton;
    ImageView guideView;
    TextView refreshText;
    static final String TAG = CodeOnPayActivity.class.getSimpleName();

    private Button scanButton;
    private ImageButton backButton;
    private ImageButton moreButton;
    private TextView payCodeText;
    private ImageView barcodeImage;
    private ImageView qrcodeImage;
    private SettingsPopup settingsPopup;
    private EnlargeCodePopup barcodeDialog;
    PasswordPopup passwordPopup;
    KeyboardPopupWindow keyboardDialog = null;
    SolvetecKeyboard passwordKeyboard = new SolvetecKeyboard();
    private SqProgressBar progressBar;
    private DialogBuilder messageDialog;
    /**
     * Brightness saved by raiseBrightness and put back in onPause; it keeps 0 or its last value if
     * the read fails.
     */
    private int savedBrightness = 0;

    private void showMorePopup() {
        dismissDialogs();
        settingsPopup = new SettingsPopup(this);
        settingsPopup.showPopup();
    }

    /**
     * Saves the system brightness, then sets 10 * 20 = 200 for this screen. If the setting cannot
     * be read, getInt throws before anything is changed.
     */
    private void raiseBrightness() {
        try {
            savedBrightness = android.provider.Settings.System.getInt(getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS);
            DeviceUtils.setScreenBrightness(this, 10 * 20);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void restoreBrightness() {
        DeviceUtils.resetScreenBrightness(this, savedBrightness);
    }

    /**
     * Sets tag "click" and a new TipClickListener on every call, whatever the visibility.
     */
    private
    void setGuideVisibility(int visible) {
        guideView.setVisibility(visible);
        guideView.setTag("click");
        guideView.setOnClickListener(new TipClickListener(this));
    }

    /**
     * true shows the pressed look, disables the refresh area and greys its text at tap time; false
     * hands the reset to RefreshResetTask after 1000 ms. Only onPayCodeUpdated passes false, so if
     * no code is produced the area stays disabled until the next code update.
     */
    private
    void setRefreshEnabled(boolean active) {
        if (active) {
            refreshButton.setImageResource(R.drawable.sq_code_on_pay_refresh_pressed);
            refreshLayout.setEnabled(false);
            refreshText.setTextColor(Color.GRAY);
            refreshText.setText(getResources().getString(R.string.sq_code_on_pay_refreshed_description));
        } else {
            new Handler().postDelayed(new RefreshResetTask(this), 1000);
        }
    }

    /**
     * type 0 comes from the barcode image and 1 from the QR image; nothing opens while no code
     * exists.
     */
    private
    void showCodeDialog(int type) {
        if (!StringUtils.isEmpty(payCode)) {
            dismissDialogs();
            barcodeDialog = new EnlargeCodePopup(this, type, payCode);
            barcodeDialog.show();
        }
    }

    /**
     * Sends pwd as ciphertextPwd for the current order with createSource 200, and shows progress
     * until handleMessage2 hides it on the next message. JSONObject.put with a null order id
     * removes the key, so no orderId is sent when getOrderNum returns null.
     */
    final
    void submitPassword(String pwd) {
        JSONObject request = new JSONObject();
        try {
            request.put("orderId", getOrderNum());
            request.put("ciphertextPwd", pwd);
            request.put("createSource", 200);
            sendRequest(10013, request.toString());
            showProgress(null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private
    void showGuide() {
        if (AppPreferences.isUserGuideShown()) {
            setGuideVisibility(View.GONE);
        } else {
            setGuideVisibility(View.VISIBLE);
        }
    }

    /**
     * Groups long codes by four: above 20 characters, spaces go in at 4, 9, 14 and 19, each index
     * counting the earlier inserts. A 24-character code becomes four groups of four followed by
     * the last eight characters; codes of 20 or fewer are shown as is.
     */
    private
    String formatPayCode() {
        StringBuffer sb = new StringBuffer(payCode);
        if (payCode.length() > 20) {
            sb.insert(4, " ");
            sb.insert(9, " ");
            sb.insert(14, " ");
            sb.insert(19, " ");
        }
        return sb.toString();
    }

    private
    void dismissMessageDialog() {
        if (messageDialog != null) {
            messageDialog.dismiss();
            messageDialog = null;
        }
    }

    /**
     * Recursively sets enabled on the view and on every descendant.
     */
    public
    void setViewTreeEnabled(View view, boolean value) {
        view.setEnabled(value);
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            for (int index = 0; index < parent.getChildCount(); index++) {
                setViewTreeEnabled(parent.getChildAt(index), value);
            }
        }
    }

    /**
     * Replaces messageDialog with a new dialog; its button runs ErrorConfirmListener.
     */
    @Override
    protected
    void showError(String msg) {
        messageDialog = new DialogBuilder(this).create().setMessage(msg)
                .setPositiveButton("确认",
                        new ErrorConfirmListener(this));
        messageDialog.show();

    }

    /**
     * The three flags are numeric strings parsed with Integer.parseInt, so a non-number throws
     * NumberFormatException. Any open keyboard is dismissed first so only one is shown.
     */
    public
    void showKeyboard(String validateMode, String haveNoPin, String volatileItemFlag, boolean hasPaypwd) {
        if (keyboardDialog != null) {
            keyboardDialog.dismiss();
            keyboardDialog = null;
        }
        keyboardDialog = new KeyboardPopupWindow("", this);
        keyboardDialog.setOnDismissListener(new PopupDismissListener(this));
        keyboardDialog.show(getWindow().getDecorView(),
                Integer.parseInt(validateMode),
                Integer.parseInt(haveNoPin),
                Integer.parseInt(volatileItemFlag),
                hasPaypwd);
        keyboardDialog.setOnOKClickListener(new PasswordInputListener(this));
        keyboardDialog.setOnCancelListener(new KeyboardCancelListener(this));
    }

    /**
     * The bar is built and attached to the content once, then only shown or hidden.
     */
    public
    void showProgress(String msg) {
        if (progressBar == null) {
            progressBar = new SqProgressBar(this);
            progressBar.setTextTipMsg("请稍候...");
            addContentView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        progressBar.setVisibility(View.VISIBLE);

    }

    /**
     * Returns true when the password is rejected, after a toast: null, empty, or fewer than 6 or
     * more than 20 characters. E.g. "12345" gives true and "123456" gives false.
     */
    public
    boolean validatePassword(String password) {
        boolean invalid = false;
        if ("".equals(password) || password == null) {
            ToastUtils.showToast(
                    this,
                    getResources()
                            .getString(R.string.sq_code_on_pay_varify_pay_pwd));
            invalid = true;
            return invalid;
        } else {
            if (password.length() < 6 || password.length() > 20) {
                ToastUtils.showToast(
                        this,
                        getResources()
                                .getString(R.string.sq_code_on_pay_varify_pay_pwd));
                invalid = true;
            }
        }
        return invalid;
    }

    /**
     * Closes any open code or password popup, then opens a new PasswordPopup.
     */
    @Override
    protected
    void onOrderPaid() {
        dismissDialogs();
        passwordPopup = new PasswordPopup(this);
        passwordPopup.showPopup();
    }

    /**
     * Sizes images from the screen width: at 1080 the QR code is 1080 * 5 / 8 = 675 pixels square
     * and the barcode 1080 by 216. An open enlarged view gets the new code too. If encoding
     * throws, the old images stay but the refresh is still scheduled.
     */
    @Override
    protected
    void onPayCodeUpdated() {
        if (!StringUtils.isEmpty(payCode)) {
            payCodeText.setText(formatPayCode());
            int bestWidth = Math.abs(DeviceUtils.getScreenWidth(this));
            try {
                qrcodeImage.setImageBitmap(QrCodeUtils.createQrCode(payCode, bestWidth * 5 / 8, bestWidth * 5 / 8));
                barcodeImage.setImageBitmap(QrCodeUtils.createBarcode(payCode, bestWidth, bestWidth / 5));
            } catch (com.google.zxing.WriterException e) {
                e.printStackTrace();
            }
            if (barcodeDialog != null) {
                if (barcodeDialog.isShowing()) {
                    barcodeDialog.setCode(payCode);
                }
            }
            setRefreshEnabled(false);
            scheduleRefresh();
        }
    }

    @Override
    public
    void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * passwordPopup stays referenced after dismissal. barcodeDialog is cleared only if it was
     * showing.
     */
    @Override
    protected
    void dismissDialogs() {
        if (passwordPopup != null && passwordPopup.isShowing()) {
            passwordPopup.dismiss();
        }
        if (barcodeDialog != null) {
            if (barcodeDialog.isShowing()) {
                barcodeDialog.dismiss();
                barcodeDialog = null;
            }
        }
    }

    /**
     * Binds the views and routes all six clickable ones to onClick; the guide shows unless
     * AppPreferences reports it as already shown.
     */
    @Override
    protected
    void initViews() {
        payCodeText = (TextView) findViewById(R.id.code_on_pay_bar_code_txt);
        refreshText = (TextView) findViewById(R.id.code_on_pay_refresh_txt);
        barcodeImage = (ImageView) findViewById(R.id.code_on_pay_barcode_img);
        qrcodeImage = (ImageView) findViewById(R.id.code_on_pay_qrcode_img);
        scanButton = (Button) findViewById(R.id.scan_code_pay_btn);
        backButton = (ImageButton) findViewById(R.id.title_back_img_btn);
        moreButton = (ImageButton) findViewById(R.id.title_more_img_btn);
        guideView = (ImageView) findViewById(R.id.code_on_pay_guide);
        refreshButton = (ImageButton) findViewById(R.id.code_on_pay_refresh_btn);
        refreshLayout = (RelativeLayout) findViewById(R.id.code_on_pay_refresh_layout);
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        scanButton.setOnClickListener(this);
        refreshLayout.setOnClickListener(this);
        barcodeImage.setOnClickListener(this);
        qrcodeImage.setOnClickListener(this);
        showGuide();
    }

    /**
     * Finishes without sending a result to the main screen.
     */
    protected
    void exitPage() {
        finish();
    }

    /**
     * Only request 100 with RESULT_OK is handled: the returned Intent is forwarded with what -1 to
     * the main screen's handler, and this screen finishes only if that handler exists. The log
     * line reads data, so such a result must carry an Intent.
     */
    @Override
    protected
    void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    Logger.error(TAG,
                            " requestCode  " + requestCode + " resultCode  "
                                    + resultCode + " data  "
                                    + data.getStringExtra("Barcode")
                                    + " data  "
                                    + data.getStringExtra("result"));

                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("request_for_activity_switch", data);
                    message.what = -1;
                    message.setData(bundle);

                    if (null != HandlerStack.getInstance().findHandler(ValueAddedStandardMainActivity.class.getName())) {
                        HandlerStack.getInstance().findHandler(ValueAddedStandardMainActivity.class.getName())
                                .sendMessage(message);
                        dismissDialogs();
                        finish();
                    }
                }
                break;

            default:
                break;
        }

    }

    @Override
    // 点击响应事件
    public
    void onClick(View view) {
        int id = view.getId();
        if (id == R.id.code_on_pay_refresh_layout) {
            // Disabling the area first makes further taps do nothing until the delayed reset.
            setRefreshEnabled(true);
            refreshPayCode(true);
        } else if (id == R.id.scan_code_pay_btn) {
            startScan();
        } else if (id == R.id.title_back_img_btn) {
            exitPage();
        } else if (id == R.id.title_more_img_btn) {
            showMorePopup();
        } else if (id == R.id.code_on_pay_barcode_img) {
            showCodeDialog(0);
        } else if (id == R.id.code_on_pay_qrcode_img) {
            showCodeDialog(1);
        }
    }

    @Override
    protected
    void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, so the base class sends its service requests before the
        // layout is set.
        super.onCreate(savedInstanceState);
        exitEnabled = true;
        initLayout(R.layout.sq_code_on_pay_activity);
    }

    @Override
    protected
    Dialog onCreateDialog(int id) {
        return super.onCreateDialog(id);
    }

    @Override
    protected
    void onDestroy() {
        // Closes every dialog, popup and keyboard this screen may hold before the base class is
        // destroyed.
        dismissMessageDialog();
        hideProgress();
        dismissDialog();
        dismissDialogs();
        if (keyboardDialog != null) {
            keyboardDialog.dismiss();
        }
        if (settingsPopup != null) {
            settingsPopup.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public
    boolean onKeyDown(int keyCode, KeyEvent event) {
        // handle backbutton
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes the screen directly, the same as the title back button.
            exitPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected
    void onPause() {
        super.onPause();
        restoreBrightness();
    }

    @Override
    protected
    void onResume() {
        // Without saved info a progress bar covers the wait for the first code; the next handled
        // message hides it. Brightness is raised on every resume.
        super.onResume();
        if (!AppPreferences.isSaveInfo(session.getMemberCode())) {
            showProgress(null);
        }
        raiseBrightness();
    }

    public
    void cancelOrder() {
        // Asks the service to cancel the current order as request 10014; handleCancelResponse then
        // removes the queue entry and shows the reply message.
        JSONObject request = new JSONObject();
        try {
            request.put("orderId", getOrderNum());
            sendRequest(10014, request.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public
    void startScan() {
        // needManualInput counts as true only for the string "true" in any case; null means false.
        String needManualInput = session.getNeedManualInput();
        boolean isManualInput = needManualInput != null && needManualInput.equalsIgnoreCase("true");
        ScanPermissionCallback callback = new ScanPermissionCallback(this, isManualInput);
        PermissionRequestHandler.getInstance().requestCameraAndFlashlightPermission(callback, this);
    }
}
