/*
 * Base screen: onCreate loads the application and its config. initLayout sets content, styles the
 * status bar and runs initViews. The message handler is pushed onto HandlerStack on resume and
 * removed on destroy. Back presses, touches and permission results are routed to the app's
 * managers.
 */
package com.solvetec.froadsqbk.base.libs.views;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.model.SocialBankConfig;
import com.solvetec.froadsqbk.base.libs.managers.HeartBeatMonitor;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionManager;
import com.solvetec.froadsqbk.base.libs.modules.payment.PaymentManager;
import com.solvetec.froadsqbk.base.libs.modules.payment.alipay.AlipayOrderInfo;
import com.solvetec.froadsqbk.base.libs.modules.payment.alipay.PayChannel;
import com.solvetec.froadsqbk.base.libs.modules.payment.alipay.PayInfo;
import com.solvetec.froadsqbk.base.libs.utils.ResourceUtils;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Timer;

/**
 * 界面基类Activity，子类需要在initViews方法内初始化控件
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Set in onCreate; onStop asks it whether the app has left the foreground.
     */
    public SQApplication app;

    /**
     * Set in onCreate; status bar style, screenshot blocking and back handling read it, so they
     * must not run earlier.
     */
    public SocialBankConfig settings;

    /**
     * 当前界面的消息处理器，在onResume时注册，onDestroy时移除
     */
    protected BaseHandler eventListener = new ActivityMessageHandler(this);

    /**
     * app and settings are filled before super.onCreate. The title is removed here because
     * requestWindowFeature must precede setContentView, which initLayout calls later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        app = SQApplication.getInstance();
        settings = app.getConfig();

        super.onCreate(savedInstanceState);
        // 去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        exiting = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Shows the app name plus a hint when the app goes to the background, unless a
        // double-press exit is in progress.
        if (!app.isAppInForeground() && !exiting) {
            int resId = ResourceUtils.getAppNameResId(this);
            Toast.makeText(this, getString(resId) + getString(R.string.app_hide_toast), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 子类需要在此方法内初始化控件
     */
    protected abstract void initViews();

    /**
     * Null messages are ignored, and codes other than the two below do nothing.
     */
    protected void handleMessage2(Message msg) {
        if (null == msg) {
            return;
        }

        switch (msg.what) {
            case 16777217: {
                finish();
            }
            break;
            case 100001: {
                // A null parse result reports nothing; otherwise the order's result text goes to
                // onPayResult.
                PayInfo payInfo = PaymentManager.getInstance().parseResult(PayChannel.alli_pay, msg);
                if (payInfo != null) {
                    AlipayOrderInfo orderInfo = (AlipayOrderInfo) payInfo;
                    onPayResult(orderInfo.getResultInfo());
                }
            }
            break;
        }

    }

    /**
     * 初始化顺序：先setContentView，再设置状态栏样式，最后initViews
     **/
    protected void initLayout(int resId) {
        // 首先加载界面
        setContentView(resId);
        // 状态栏样式
        applyStatusBarStyle();
        // initViews runs after setContentView, so subclasses can find their views. Styling also
        // needs content set first, because mode 3 pads the content root.
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        HandlerStack.getInstance().setPaused(true);
    }

    @Override
    protected void onResume() {

        // Registers eventListener with this activity before super.onResume, so every resume pushes
        // it again.
        HandlerStack.getInstance().pushHandler(eventListener, this);

        super.onResume();
    }

    protected void onDestroy() {
        super.onDestroy();
        HandlerStack.getInstance().removeHandler(eventListener);
    }

    public BaseHandler getEventListener() {
        return eventListener;
    }

    public void onPayResult(String prompt) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Every touch reports to HeartBeatMonitor before normal dispatch, whether or not a view
        // consumes it.
        HeartBeatMonitor.getInstance().performHeartBeat();
        return super.dispatchTouchEvent(e);
    }

    public void applyStatusBarStyle() {
        Window window = getWindow();

        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);

        // Mode 1 hides the bar, 2 and 3 make it transparent, 3 also adds a drawn bar, 0 restores
        // the normal bar; other values leave the flags unchanged.
        int statusBarMode = settings.getStatusBarMode();
        if (1 == statusBarMode) {
            // 隐藏状态栏
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (2 == statusBarMode || 3 == statusBarMode) {
            // 透明化状态栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                applyLollipopStatusBar();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                applyKitKatStatusBar();
            }

            if (settings.getStatusBarMode() == 3) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // Mode 3 clears fullscreen, also on KitKat, and draws the base status bar drawable
                // behind the transparent bar.
                addStatusBarPlaceholder(R.drawable.sq_base_statusbar_background);
            }
        } else if (statusBarMode == 0) {
            // 正常模式
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // 不允许截屏时设置安全标识
        if (!settings.isCaptureScreenEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void applyLollipopStatusBar() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // These flags lay content out under the status and navigation bars, which are then drawn
        // transparent.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void applyKitKatStatusBar() {// 透明状态栏
        Window win = getWindow();
        win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    private boolean exiting;

    /**
     * 不带回调的处理物理返回键（后退键）
     * 
     * @return 是否已消费该按键
     */
    public boolean handleBackPress() {
        // For app type zero with exitEnabled, the first press shows a hint, schedules
        // ResetTimerTask after 2000 ms and returns true. A second press with the hint shown resets
        // the count, sets exiting and calls exitApp. Other paths return false, so onKeyDown still
        // passes the key on.
        if (settings.isAppTypeZero()) {
            if (!exitEnabled) {
                return false;
            }
            backPressCount++;
            if (backPressCount == 1) {
                Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
                exitHintShown = true;
                new Timer().schedule(new ResetTimerTask(this), 2000);
                return true;
            } else if (backPressCount >= 2 && exitHintShown) {
                backPressCount = 0;
                exiting = true;
                SQApplication.getInstance().exitApp();
            }
            return false;
        } else {
            finish();
            return false;
        }
    }

    int backPressCount = 0;
    boolean exitHintShown = false;
    /**
     * Subclasses set this to enable the double-press exit; while false, back is passed through.
     */
    protected boolean exitEnabled = false;

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void addStatusBarPlaceholder(int resId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        // Looks up the platform status_bar_height dimension; if it is absent the id is 0 and no
        // bar is added.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId != 0) {
            int dimension = getResources().getDimensionPixelSize(resourceId);
            FrameLayout statusBarPlaceholder = new FrameLayout(this); // 在顶部创建一个状态栏高度的布局，在这个布局中添加背景view
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dimension);
            statusBarPlaceholder.setLayoutParams(layoutParams);
            statusBarPlaceholder.setBackgroundColor(android.graphics.Color.WHITE); // 状态栏默认白色背景
            View view = new View(this);
            view.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, dimension));
            view.setBackgroundResource(resId);
            statusBarPlaceholder.addView(view);
            ((ViewGroup) getWindow().getDecorView()).addView(statusBarPlaceholder); // 把创建的布局添加到activity布局最顶部
            // The first child of the content frame is the layout from setContentView;
            // fitsSystemWindows pads it below the status bar.
            ViewGroup rootView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            // 让内容布局为状态栏留出空间
            rootView.setFitsSystemWindows(true);
            rootView.setClipToPadding(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // When handleBackPress returns false the case falls through to default, so the
                // platform handles the key as usual.
                if (handleBackPress()) {
                    return true;
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        
        Collection<String> granted = new LinkedList<String>();
        Collection<String> denied = new LinkedList<String>();
        
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            // Pairs permissions[i] with grantResults[i]; any result other than PERMISSION_DENIED
            // counts as granted.
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                denied.add(permission);
            } else {
                granted.add(permission);
            }
        } 
        
        PermissionManager.dispatchPermissionResult(granted, denied);
    }
}
