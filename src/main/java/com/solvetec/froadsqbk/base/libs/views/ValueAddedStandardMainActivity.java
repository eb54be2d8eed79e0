/*
 * Hosts a single WebViewFragment and passes results from other screens back to the page's
 * JavaScript through JsBridge. onCreate registers a connectivity receiver whose handler pushes the
 * network type into the fragment's user agent and to JS. It also replaces the inherited event
 * listener so messages reach handleMessage2, and it creates or restores the fragment.
 * onActivityResult turns a picked image, a saved image file, scan results and login outcomes into
 * JSON strings for JsBridge. handleMessage2 feeds some messages back into it as scan results.
 * onResume asks the user before loading a callbackUrl extra, and back presses go to JS first when
 * the fragment allows it.
 */
package com.solvetec.froadsqbk.base.libs.views;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.common.AppInfo;
import com.solvetec.froadsqbk.base.libs.http.NetworkConnectionChangeReceiver;
import com.solvetec.froadsqbk.base.libs.managers.HandlerManager;
import com.solvetec.froadsqbk.base.libs.managers.ManagedHandler;
import com.solvetec.froadsqbk.base.libs.managers.ResultHandler;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridge;
import com.solvetec.froadsqbk.base.libs.modules.login.LoginManager;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.NavigationUtils;
import com.solvetec.froadsqbk.base.libs.utils.StringUtils;
import com.solvetec.froadsqbk.base.libs.views.webview.WebViewFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 增值业务主界面，承载webview fragment．
 */
public class ValueAddedStandardMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 标识
     */
    private static final String TAG = ValueAddedStandardMainActivity.class.getSimpleName();
    /**
     * 二维码扫描拓展字段
     */
    public static String barcodeExtraKey = "Barcode";
    
    /**
     * Registered in onCreate and unregistered in onDestroy; onDestroy relies on onCreate having
     * set it.
     */
    private NetworkConnectionChangeReceiver networkReceiver = null;
    
    /**
     * webview主界面界面对象
     */
    public WebViewFragment webFragment;

    /**
     * Created in onCreate on the main thread, so its connectivity messages are handled on that
     * thread.
     */
    private NetworkChangedHandler networkHandler;
    /**
     * Holds the redirect URL read in onResume. It is set to "" once the dialog is shown, and to
     * null after the user answers it.
     */
    String callbackUrl = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        // Request codes go to separate branches: 3 picked image, 4 saved image file, 300 passed to
        // the fragment, 100 scan and pay results, 200 and 400 login outcomes. Other codes fall
        // through to super only.
        switch (requestCode) {
            case 3: //相册回调
                
                // This return skips the super.onActivityResult call at the end, and JS gets no
                // result for a cancelled pick.
                if (resultCode != RESULT_OK) {
                    return;
                }
                String datas = "";
                getContentResolver();
                try {
                    Logger.info(TAG, "字符串 datas==");
                    
                    // If data or the cursor below is null, the resulting exception is caught
                    // below, and JS receives an empty string.
                    Uri uri = data.getData();
                    
                    // 使用ContentProvider通过URI获取图片路径
                    String[] projection = {MediaStore.Images.Media.DATA};
                    Logger.info(TAG, "获取相册图片路径==" + projection);
                    // Reads only the first row of the DATA column, which holds the picked image's
                    // file path.
                    Cursor cursor = managedQuery(uri, projection, null, null, null);
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    String imagePath = cursor.getString(column_index);
                    Logger.info(TAG, "获取相册图片路径==" + imagePath);
                    // encodeFileToBase64 returns "" when the file can't be read, so img can end up
                    // empty.
                    datas = encodeFileToBase64(imagePath);
                    
                    Logger.info(TAG, "字符串 datas==" + datas);
                    
                    String imageName = "";
                    // Keeps the text after the last "/": "/sdcard/DCIM/a.jpg" gives "a.jpg". A
                    // path without "/" is kept whole, since lastIndexOf returns -1 and -1 + 1 is
                    // 0.
                    if (!"".equals(imagePath) && imagePath != null) {
                        imageName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
                    } else {
                        imageName = "test.png";
                    }
                    
                    // Only the name needs JSONObject.quote. Base64 text uses just letters, digits,
                    // "+", "/" and "=", so it fits inside the quotes unescaped, giving
                    // {"name":"a.jpg","img":"..."}.
                    datas = "{\"name\":" + JSONObject.quote(imageName) + ",\"img\":\"" + datas + "\"}";
                    
                } catch (Exception ex) {
                    Logger.error(TAG, "获取图片异常 ==" + ex.toString());
                    datas = "";
                }
                
                // Sent even after a failure, in which case JS receives an empty string.
                JsBridge.getInstance().dispatchResult(datas);
                
                break;
            
            case 4:
                String datas2 = "";
                // A cancel yields {"cancel":"true"}. Any result code other than OK or CANCELED
                // leaves datas2 empty, and the empty string is still dispatched.
                if (resultCode == RESULT_CANCELED) { //取消
                    datas2 = "{\"cancel\":\"true\"}";
                }
                
                // The image is expected at a fixed file, dir/savings.png under external storage,
                // rather than coming from the returned Intent.
                String path = Environment.getExternalStorageDirectory() + File.separator + "dir";
                File photoFile = new File(path, "savings.png");
                
                if (resultCode == RESULT_OK && photoFile != null && photoFile.exists()) {
                    String photoPath = photoFile.getPath();
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inSampleSize = 2;// 设置缩小比例
                    BitmapFactory.decodeFile(photoPath, opts);
                    datas2 = encodeFileToBase64(photoFile.getPath());
                    System.out.println("img read===" + datas2);
                    // An empty encoding, from a read failure or a zero-byte file, is reported to
                    // JS as a cancel.
                    if ("".equals(datas2)) {
                        Toast.makeText(ValueAddedStandardMainActivity.this, "data为空", Toast.LENGTH_LONG).show();
                        datas2 = "{\"cancel\":\"true\"}";
                    } else {
                        Toast.makeText(ValueAddedStandardMainActivity.this, "data  不为空", Toast.LENGTH_LONG).show();
                        // The name is always "temp.png", whatever the file on disk is called.
                        datas2 = "{\"name\":\"temp.png\",\"img\":\"" + datas2 + "\"}";
                    }
                    
                } 
                JsBridge.getInstance().dispatchResult(datas2);
                
                break;
            // Passed to the fragment unchanged, so the fragment handles its own request.
            case 300:
                webFragment.onActivityResult(300, resultCode, data);
                break;
            case 100:
                
                //是否使用了请求处理器处理扫描页面的结果
                ResultHandler sendingHandler = HandlerManager.getInstance().getHandler(1);
                
                // Code 16 reads the barcode from the barcodeExtraKey extra. When a handler is
                // registered under key 1, it gets the trimmed raw text; otherwise JS gets it
                // wrapped, so " abc " becomes {"crcodeResult":"abc"}.
                if (resultCode == 16) {
                    
                    String qrResult = data.getStringExtra(barcodeExtraKey);
                    if (!StringUtils.isEmpty(qrResult)) {
                        qrResult = qrResult.trim();
                    }
                    if (sendingHandler != null) {
                        sendingHandler.dispatch(this, 1, resultCode, qrResult);
                    } else {
                        qrResult = "{\"crcodeResult\":" + JSONObject.quote(qrResult) + "}";
                        
                        JsBridge.getInstance().dispatchResult(qrResult);
                        Logger.error(TAG, "qrResult:" + qrResult);
                    }
                } else if (resultCode == RESULT_OK) {
                    // RESULT_OK reads "result" from the extras bundle, then follows the same
                    // handler-or-JS choice as code 16.
                    String scanResult = data.getExtras().getString("result");
                    if (!StringUtils.isEmpty(scanResult)) {
                        scanResult = scanResult.trim();
                    }
                    if (sendingHandler != null) {
                        sendingHandler.dispatch(this, 1, resultCode, scanResult);
                    } else {
                        scanResult = "{\"crcodeResult\":" + JSONObject.quote(scanResult) + "}";
                        Logger.debug(TAG, "scanResult: " + scanResult);
                        JsBridge.getInstance().dispatchResult(scanResult);
                    }
                } else if (resultCode == 19) {
                    String scanResult = data.getExtras().getString("result");
                    if (!StringUtils.isEmpty(scanResult)) {
                        scanResult = scanResult.trim();
                    }
                    if (sendingHandler != null) {
                        sendingHandler.dispatch(this, 1, resultCode, scanResult);
                    } else {
                        scanResult = "{\"crcodeResult\":" + JSONObject.quote(scanResult) + "}";
                        if (JsBridge.getInstance().isLegacy()) {
                            JsBridge.getInstance().dispatchResult(2, scanResult);
                        } else {
                            JsBridge.getInstance().dispatchResult(1, scanResult);
                        }
                    }
                    
                } else if (resultCode == 18) {
                    // Code 18 never consults the result handler. It sends the trimmed text
                    // unwrapped, through channel 1 when legacy.
                    String scanResult = data.getStringExtra("result");
                    if (!StringUtils.isEmpty(scanResult)) {
                        scanResult = scanResult.trim();
                    }
                    
                    if (JsBridge.getInstance().isLegacy()) {
                        JsBridge.getInstance().dispatchResult(1, scanResult);
                    } else {
                        JsBridge.getInstance().dispatchResult(scanResult);
                    }
                } else if (resultCode == 20 && data != null) {
                
                    // Code 20 needs a non-null Intent and a non-empty "url" extra; the URL is then
                    // handed to the fragment through onPayResult.
                    String resUrl = data.getStringExtra("url");
                    if (!StringUtils.isEmpty(resUrl)) {
                        onPayResult(resUrl);
                    }
                    
                }
                break;
            case 200:
                // With a handler under key 2, the MAC is sent only if that handler is enabled.
                // Without one, it is sent only when data is null. The cast requires the handler to
                // be a ManagedHandler.
                ResultHandler sendingHandle = HandlerManager.getInstance().getHandler(2);
                if (sendingHandle != null) {
                    ManagedHandler mhandle = (ManagedHandler) sendingHandle;
                    if (mhandle.isEnabled()) {
                        Logger.info(TAG, "login info data = " + data);
                        sendMacToJs();
                    }
                } else {
                    if (data == null) {
                        Logger.info(TAG, "login info data = " + data);
                        sendMacToJs();
                    }
                }
                break;
            case 400:
                // Nothing is sent to JS when no handler is registered under key 2.
                ResultHandler loginHandler = HandlerManager.getInstance().getHandler(2);
                if (loginHandler != null) {
                    Logger.info(TAG, "OPEN_LOGIN data = " + data);
                    JSONObject map = new JSONObject();
                    try {
                        boolean isLogin = ((ManagedHandler) loginHandler).isEnabled();
                        // "cancel" is reported only when not logged in and the result was
                        // RESULT_CANCELED; otherwise the boolean login state is reported.
                        if ((!isLogin && resultCode == RESULT_CANCELED)) {
                            map.put("success", "cancel");
                        } else {
                            map.put("success", isLogin);
                        }
                        // JSONObject.put with a null value removes the key. A failed login with
                        // RESULT_OK therefore gives {"success":false} with no data field, while a
                        // successful one gives {"success":true,"data":mac}.
                        map.put("data", isLogin ? LoginManager.getInstance().getMac() : null);
                        JsBridge.getInstance().dispatchResult(String.valueOf(map));
                    } catch (JSONException e) {
                        Logger.debug(TAG, "OPEN_LOGIN JSONException occurs " + e.getMessage());
                    }
                }
                break;
            default:
                break;
        }
        
        // Runs for every request code except the cancelled image pick, which returned early.
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * 将指定文件路径的数据 转换为base64 编码
     * @param path - 文件路径
     * @return string 返回base64编码的字符串
     */
    private String encodeFileToBase64(String path) {
        File file = new File(path);
        String base64 = null;
        InputStream in = null;
        // Reads the whole file into memory in 1024-byte chunks and then encodes it. Any
        // IOException, including a missing file, returns "" instead of null.
        try {
            in = new FileInputStream(file);
            
            byte[] buffer = new byte[1024];
            int len = 0;
            ByteArrayOutputStream bops = new ByteArrayOutputStream();
            
            while ((len = in.read(buffer)) != -1) {
                bops.write(buffer, 0, len);
            }
            
            byte[] bufs = bops.toByteArray();
            // NO_WRAP keeps the output on one line, so it can be placed directly inside a JSON
            // string.
            base64 = Base64.encodeToString(bufs, Base64.NO_WRAP);
            bops.close();
            in.close();
            return base64;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
    
    /**
     * 发送登录账号信息至JS
     */
    public void sendMacToJs() {
        // Builds {"mac":value} from LoginManager's current value and hands it to JsBridge as the
        // pending result.
        String json = "{\"mac\":\"" + LoginManager.getInstance().getMac() + "\"}";
        JsBridge.getInstance().dispatchResult(json);
    }
  
    @Override
    protected void initViews() {
    }
    
    /**
     * 根据返回的url更新页面
     * 
     * @param resUrl
     */
    @Override
    public void onPayResult(String resUrl) {
        // Used by scan result code 20; the fragment decides whether the URL differs from the
        // current one.
        webFragment.setUrlIfChanged(resUrl);
    }
    
    @Override
    public void onClick(View v) {
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place while the base onCreate runs.
        exitEnabled = true;
        super.onCreate(savedInstanceState);
        Logger.info(TAG, "onCreate");
        networkHandler = new NetworkChangedHandler();
        networkReceiver = new NetworkConnectionChangeReceiver(networkHandler);
        
        // 注册广播接收器,监测网络状态
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        /**
         * 显示主页主视图
         */
        initLayout(R.layout.solvetec_base_main_activity);
        // Must run after super.onCreate so this listener replaces whatever the base class
        // installed.
        initMessageHandler();
        // Runs last, after the layout, so the fragment container exists before a fragment is added
        // into it.
        restoreFragment(savedInstanceState);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered here to match the registration in onCreate; a receiver left registered is
        // reported by Android as leaked.
        unregisterReceiver(networkReceiver);//解除注册的广播接收器
        HandlerManager.getInstance().notifyForeground();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = false;
        /* back */
        if ((keyCode == KeyEvent.KEYCODE_BACK) && NavigationUtils.canHandleBack(this)) {
            // When the fragment reports goBackByJs, the page handles back through handleBack and
            // the key is consumed. Otherwise default back handling runs.
            boolean goBackByJs = webFragment.goBackByJs();
            if (!goBackByJs) {
                res = super.onKeyDown(keyCode, event);
            } else {
                handleBack();
                res = true;
            }
        }
        else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }
    
    public void handleBack() {
        // 优先使用js方法
        boolean sendToJs = JsBridge.getInstance().sendToJs("", "return", true);
        // If no JS listener accepts the "return" action, the page's
        // window.FFT_Back_Service_CallBack function is called directly.
        if (!sendToJs) {
            webFragment.loadUrl("javascript:window.FFT_Back_Service_CallBack()");
        }
        
    }
    
    /**
     * 加载进度界面取消监听，关闭页面
     * 
     * @param view
     */
    public void onLoadingCancel(View view) {
        finish();
    }
    
    private class NetworkChangedHandler extends Handler {
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 1 is handled, and msg.obj is expected to be a JSON string with a "type"
            // field. For example, {"type":"wifi"} passes "wifi" to the user agent.
            if (msg.what == 1) {
                String netType = (String) msg.obj;
                try {
                    JSONObject json = new JSONObject(netType);
                    String type = json.getString("type");
                    if (webFragment != null) {
                        webFragment.updateUserAgentNet(type);
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged; the raw string is still forwarded below.
                    Logger.debug(TAG, e.getMessage());
                }
                
                // Uses the same goBackByJs check as back presses to decide whether the page should
                // hear about network changes.
                if (webFragment != null && webFragment.goBackByJs()) {
                    notifyNetworkState(netType);
                }
            }
        }
    }
    
    /**
     * 向js发送网络变化
     * 
     * @param string
     */
    public void notifyNetworkState(String string) {
        // Uses the "netstate" action; a false result only means nothing took the message and is
        // just logged.
        boolean isSend = JsBridge.getInstance().sendToJs(string, "netstate", true);
        if (!isSend) {
            Logger.debug(TAG, "No networkinfo action at the moment.");
        }
    }
    
    /**
     * 设置当前url
     * 
     * @param url
     */
    public void pushToWeb(String url) {
        // Records the URL and then shows the fragment's no-network view instead of loading the
        // page.
        webFragment.setCurrentUrl(url);
        webFragment.showNoNetworkView();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the onResume that follows read this intent. A callbackUrl loaded here is
        // therefore also offered again in the confirm dialog.
        setIntent(intent);
        String stringExtra = intent.getStringExtra("callbackUrl");
        Logger.info(TAG, "onNewIntent 通知url" + stringExtra);
        if (stringExtra != null) {
            webFragment.loadUrl(stringExtra);
        }
        
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        Logger.info(TAG, "onPause");
    }
    
    /**
     * 显示询问框
     */
    private void showRedirectConfirm(final String redirectUrl) {
        // Confirm loads redirectUrl, and cancel reloads the current page. Both clear callbackUrl
        // to null.
        AlertDialog.Builder builder = new AlertDialog.Builder(ValueAddedStandardMainActivity.this);
        builder.setMessage("确定要跳转吗?");
        builder.setTitle("提示");
        
        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                webFragment.loadUrl(redirectUrl);
                callbackUrl = null;
            }
        });
        
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                callbackUrl = null;
                webFragment.reloadPage();
            }
        });
        
        builder.create().show();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        Logger.info(TAG, "onResume");
        Intent intent = getIntent();
        callbackUrl = intent.getStringExtra("callbackUrl");
        // Removing the extra means the prompt appears once per intent; later resumes of the same
        // intent find no callbackUrl.
        intent.removeExtra("callbackUrl");
        if (callbackUrl != null && !"".equals(callbackUrl)) {
            showRedirectConfirm(callbackUrl);
            callbackUrl = "";
        }
        HandlerManager.getInstance().notifyBackground();
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.info(TAG, "valueAddedMainActivity  onRestart");
        
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Logger.debug(TAG, "onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        Logger.info(TAG, "onStart");
        // The MAC is sent on every start, but only when all four AppInfo values are non-null.
        if (AppInfo.getVersion() != null && AppInfo.getAppType() != null && AppInfo.getDevice() != null
                && AppInfo.getAppKey() != null) {
            sendMacToJs();
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        Logger.info(TAG, "valueAddedMainActivity  onStop");
    }
    
    /**
     * 恢复或创建webview fragment
     * 
     * @param savedInstanceState
     */
    protected void restoreFragment(Bundle savedInstanceState) {
        // A fresh start creates and adds the fragment. After recreation, the fragment manager has
        // already restored it, so the first WebViewFragment found is reused instead of adding a
        // second one.
        if (savedInstanceState == null) {
            setupFragment();
        } else {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null && !fragments.isEmpty()) {
                for (Fragment fragment : fragments) {
                    Logger.debug(TAG, "SQWebViewFragment resume.");
                    if (fragment != null && fragment instanceof WebViewFragment) {
                        webFragment = (WebViewFragment) fragment;
                        return;
                    }
                }
            }
            // Reaching this point means no WebViewFragment was restored, so the activity closes
            // rather than running without one.
            if (webFragment == null) {
                Logger.debug(TAG, "SQWebViewFragment cannot resume.");
                finish();
            }
        }
    }
    
    /**
     * 创建并加载webview fragment
     */
    protected void setupFragment() {
        webFragment = WebViewFragment.newInstance();
        // setupViews runs the beforeViewSetup and afterViewSetup hooks around addFragment, so
        // subclasses can add work on either side.
        setupViews();
    }
    
    /**
     * 页面设置之前执行
     */
    protected void beforeViewSetup() {
    }
    
    /**
     * 初始化界面
     */
    protected void setupViews() {
        beforeViewSetup();
        addFragment();
        afterViewSetup();
    }
    
    /**
     * 加载webview fragment 对象
     */
    protected void addFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.social_bank_base_fragment_container, webFragment);
        // commit schedules the transaction rather than applying it at once, so the fragment's
        // views are not ready yet when this returns.
        transaction.commit();
    }
    
    /**
     * 页面设置之后执行
     */
    protected void afterViewSetup() {
    }
    
    private void initMessageHandler() {
        // Replaces the inherited eventListener; it is created in onCreate on the main thread, so
        // messages are handled there.
        eventListener = new BaseHandler() {
            
            @Override
            public void handleMessage(Message msg) {
                ValueAddedStandardMainActivity.this.handleMessage2(msg);
            }
            
        };
    }
    
    @Override
    protected void handleMessage2(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                case RESULT_OK:
                case 18:
                    // RESULT_OK and 18 carry an Intent under this bundle key and reuse the scan
                    // branch of onActivityResult. For example, what 18 becomes
                    // onActivityResult(100, 18, intent), which reads its "result" extra and also
                    // runs super.onActivityResult.
                    Intent data = msg.getData().getParcelable("request_for_activity_switch");
                    onActivityResult(100, msg.what, data);
                    break;
                default:
                    // Every other message code is left to the base class's handling.
                    super.handleMessage2(msg);
                    break;
            }
        }
    }
    
}
