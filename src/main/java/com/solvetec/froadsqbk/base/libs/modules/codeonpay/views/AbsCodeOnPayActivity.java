/*
 * Drives an offline pay-code screen: it asks CodeOnPayService for pay info and codes, turns the
 * returned PayCode into a code string, hands each new code to a PayCodeChecker, and reacts to
 * order and payment data. Service replies, timer ticks and order data all arrive as Messages at
 * handleMessage2 through the ActivityHandler made in onCreate, and are dispatched by their what
 * code. Codes refresh in a loop: onPayCodeUpdated calls scheduleRefresh, the timer posts 1001, and
 * that runs refreshPayCode(true), then generatePayCode, then onPayCodeUpdated again. Results leave
 * through sendResult to the handler registered for ValueAddedStandardMainActivity. onStop tears
 * down the checker, service and timer, and a later refreshPayCode rebuilds the checker and timer.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.CodeOnPayManager;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.checker.PayCodeChecker;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.crypto.HexUtil;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.crypto.KeyDeriver;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.crypto.PayCipher;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.crypto.PaymentCodeEncoder;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.paycode.CheckResult;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.paycode.PayCode;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.paycode.PayCodeEntry;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.paycode.PayCodeQueue;
import com.solvetec.froadsqbk.base.libs.services.CodeOnPayService;
import com.solvetec.froadsqbk.base.libs.storage.AppPreferences;
import com.solvetec.froadsqbk.base.libs.storage.OrderCacheDatabase;
import com.solvetec.froadsqbk.base.libs.utils.ActivityUtil;
import com.solvetec.froadsqbk.base.libs.utils.DialogBuilder;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.StringUtils;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.views.HandlerStack;
import com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity;

import java.math.BigInteger;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsCodeOnPayActivity extends BaseActivity {

    private static final String TAG = AbsCodeOnPayActivity.class.getSimpleName();
    /**
     * Created on the first non-empty code in refreshPayCode and reused for later codes; onStop
     * stops it and sets it to null so the next refresh creates a new one.
     */
    private PayCodeChecker payCodeTask;
    /**
     * timer and refreshTask hold the single pending one-shot refresh set up by scheduleRefresh;
     * cancelTimers clears both.
     */
    private Timer timer;
    private TimerTask refreshTask;
    /**
     * The error dialog from showErrorDialog, which finishes the activity on confirm; dismissDialog
     * closes and clears it.
     */
    private DialogBuilder dialog;
    protected CodeOnPayManager session;
    private PayCode payInfo;
    /**
     * The latest generated code, or null when generation failed; the subclass reads it to draw and
     * enlarge the code.
     */
    public String payCode;
    /**
     * Order being handled, set by the 10017 and 10018 handlers and by onPayStatusChanged, and read
     * by getOrderNum and handleCancelResponse.
     */
    private String orderNum;
    private PayCodeQueue payRecordStore;
    private int retryCount;
    /**
     * False until the first onResume has run, so the resume that directly follows onCreate does
     * not trigger a refresh.
     */
    private boolean resumed;

    /**
     * Cancels and drops both timer and task, so the next scheduleRefresh starts from a fresh
     * Timer.
     */
    private void cancelTimers() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    /**
     * Posts the same refresh message as PayCodeRefreshTask; scheduleRefresh uses it when replacing
     * a task on an existing timer.
     */
    class PayCodeTimerTask extends TimerTask {

        @Override
        public void run() {
            sendRefreshMessage();
        }

    }

    /**
     * Called from the timer tasks on the Timer's background thread; posting 1001 to eventListener
     * moves the work onto the handler, where handleMessage2 calls refreshPayCode(true). Ticks that
     * fire while eventListener is null are dropped.
     */
    void sendRefreshMessage() {
        if (eventListener != null) {
            Message message = new Message();
            message.what = 1001;
            eventListener.sendMessage(message);
        }
    }

    /**
     * The parameter order differs from generatePaymentCode's own order (payNum, userType, radPack,
     * flag, fingPrint). Keep callers in step with both. Only the parse of payNum is guarded: when
     * that parse fails, this returns null.
     */
    private String decryptPayCode(String rsaPublicKey, String payNum, String shareKey, int flag, int radPack, String fingPrint,
            int userType) {
        String payCode = null;
        // Derives a value of length 32 from shareKey as a hex string, which is then turned into the
        // cipher key bytes.
        String keyHex = KeyDeriver.derive(shareKey, 32, null);
        byte[] keyBytes = HexUtil.hexStringToBytes(keyHex);
        PayCipher payCipher = new PayCipher(keyBytes);
        // new BigInteger(rsaPublicKey) needs a decimal integer string.
        PaymentCodeEncoder encoder = new PaymentCodeEncoder(payCipher, new BigInteger(rsaPublicKey));
        try {
            // payNum is trimmed first, so " 12345 " parses as 12345; generatePayCode passes the
            // two boolean statuses as 1 or 0.
            payCode = encoder.generatePaymentCode(Long.parseLong(payNum.trim()), userType, radPack, flag, fingPrint);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Logger.error(TAG, "Decryption payment protocol number error");
            // A fresh code is requested here only when pay info is not saved for the member;
            // generatePayCode sends its own request when null comes back.
            if (!AppPreferences.isSaveInfo(session.getMemberCode())) {
                requestPayCode();
            }
        }
        return payCode;
    }

    /**
     * Hands the JSON result to the main screen as message 18 carrying an Intent with extra
     * "result". This screen is dismissed and finished only when that handler is registered in
     * HandlerStack; otherwise the result is dropped and the screen stays open.
     */
    private void sendResult(JSONObject json) {
        Intent intent = new Intent();
        intent.putExtra("result", json.toString());

        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putParcelable("request_for_activity_switch", intent);
        message.what = 18;
        message.setData(bundle);

        Handler handler = HandlerStack.getInstance().findHandler(ValueAddedStandardMainActivity.class.getName());
        if (null != handler) {
            handler.sendMessage(message);
            dismissDialogs();
            finish();
        }
    }

    /**
     * customContent holds JSON whose "data" field is itself a JSON string with orderNum and
     * payCode, both read as strings. Orders already in OrderCacheDatabase are skipped, so a
     * repeated message does nothing. The order is marked status "1" with a password needed, and
     * onOrderPaid runs only if payRecordStore accepts the result for that pay code.
     */
    private void handlePayOrderMessage(Message msg) {
        String response = msg.getData().getString("customContent");
        try {
            String dataJson = new JSONObject(response).getString("data");
            JSONObject content = new JSONObject(dataJson);
            String orderId = (String) content.get("orderNum");
            if (!OrderCacheDatabase.getInstance().hasOrder(orderId)) {
                CheckResult checkResult = new CheckResult();
                checkResult.setOrderId(orderId);
                checkResult.setOrderStatus("1");
                checkResult.setNeedPwd(true);
                String orderPayCode = (String) content.get("payCode");
                if (payRecordStore.applyCheckResult(orderPayCode, checkResult)) {
                    orderNum = orderId;
                    onOrderPaid();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog cannot be cancelled; its only button closes the activity through
     * FinishClickListener.
     */
    private void showErrorDialog(String msg) {
        dialog = new DialogBuilder(this).create().setMessage(msg)
                .setPositiveButton("确认",
                        new FinishClickListener(this)).setCancelable(
                        false);
        dialog.show();
    }

    /**
     * Same payload shape as handlePayOrderMessage plus a "time" field; a time that is not a number
     * is ignored and the result is stored without it. When the status "6" result is accepted, the
     * checker is stopped and operation "2" with the order id goes out through sendResult.
     */
    private void handlePaySuccessMessage(Message msg) {

        String response = msg.getData().getString("customContent");
        try {
            String dataJson = new JSONObject(response).getString("data");
            JSONObject content = new JSONObject(dataJson);
            String orderId = (String) content.get("orderNum");
            if (!OrderCacheDatabase.getInstance().hasOrder(orderId)) {
                CheckResult checkResult = new CheckResult();
                checkResult.setOrderId(orderId);
                try {
                    long time = Long.parseLong((String) content.get("time"));
                    checkResult.setTime(time);
                } catch (NumberFormatException e) {
                }
                checkResult.setOrderStatus("6");
                String orderPayCode = (String) content.get("payCode");
                if (payRecordStore.applyCheckResult(orderPayCode, checkResult)) {
                    if (payCodeTask != null) {
                        payCodeTask.stop();
                    }
                    orderNum = orderId;
                    sendOperationResult("2", orderId);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * arg1 1111 marks a failed fetch, and pay info that cannot make a code counts as one. It is
     * retried until retryCount reaches 3, so the fourth failure in a row shows the error. An empty
     * error text shows nothing. Any usable pay info resets the count.
     */
    private void handlePayCodeResponse(Message msg) {
        if (msg.arg1 != 1111) {
            payInfo = (PayCode) msg.getData().getSerializable("response");
        }
        if (msg.arg1 == 1111 || !isPayInfoValid()) {// fail callback
            if (retryCount < 3) {
                retryCount++;
                requestPayCode();
            } else {
                String errorMsg = msg.getData().getString("response");
                if (!StringUtils.isEmpty(errorMsg)) {
                    showErrorDialog(errorMsg);
                }
            }
        } else {
            retryCount = 0;
            refreshPayCode(false);
        }
    }

    /**
     * arg1 1000 or an empty response shows nothing. The response must be JSON with "message" and
     * "code", else JSONException is caught and nothing is shown; with arg1 1111 and code "132" the
     * password step is opened again before the message appears.
     */
    private void handlePayErrorResponse(Message msg) {
        String errorMsg = msg.getData().getString("response");
        if (!StringUtils.isEmpty(errorMsg) && msg.arg1 != 1000) {
            try {
                JSONObject jo = new JSONObject(errorMsg);
                String message = jo.getString("message");
                String errorCode = jo.getString("code");
                if (msg.arg1 == 1111 && errorCode.equals("132")) {
                    onOrderPaid();
                }
                showError(message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * arg1 1000 closes the subclass dialogs whatever the response holds. A JSON response with
     * "message" removes the queue entry for the current orderNum while holding the static
     * PayCodeQueue.lock, then shows the message; a missing key shows nothing.
     */
    private void handleCancelResponse(Message msg) {
        String errorMsg = msg.getData().getString("response");
        if (msg.arg1 == 1000) {
            dismissDialogs();
        }
        if (!StringUtils.isEmpty(errorMsg)) {
            try {
                JSONObject jo = new JSONObject(errorMsg);
                String message = jo.getString("message");
                Logger.debug(TAG, "order cancel message " + message);
                synchronized (PayCodeQueue.lock) {
                    PayCodeEntry entry = payRecordStore.findByOrderId(orderNum);
                    if (entry != null) {
                        payRecordStore.remove(entry);
                    }
                }
                showError(message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void createHandler() {
        eventListener = new ActivityHandler(this);
    }

    /**
     * Expired once the stored expiry for this member is earlier than now; refreshPayCode(false)
     * stores offlineExp times 1000, e.g. 300 becomes 300000.
     */
    private boolean isPayCodeExpired() {
        return System.currentTimeMillis() - AppPreferences.getOfflineExpiry(session.getMemberCode()) > 0;
    }

    /**
     * Returns false only when expired and offline. When expired and online it requests a new code
     * but still returns true, so the caller goes on to build a code from the current pay info
     * while that request runs.
     */
    private boolean refreshIfExpired() {
        if (isPayCodeExpired()) {
            if (!ActivityUtil.isNetworkConnected(this)) {
                return false;
            }
            requestPayCode();
        }
        return true;
    }

    /**
     * Maps PayCode fields onto decryptPayCode's parameters: point and red-packet status become 1
     * or 0, devBindId is passed as fingPrint and cardIndex as userType. Both failure paths request
     * a new code and return null, which refreshPayCode treats as no update.
     */
    private String generatePayCode() {
        if (isPayInfoValid()) {
            String payCode = decryptPayCode(payInfo.getRsaPublicKey(),
                    payInfo.getDecryptPayNum(),
                    payInfo.getShareKey(),
                    payInfo.getBPointStatus() ? 1 : 0,
                    payInfo.getBRedPacketStatus() ? 1 : 0,
                    payInfo.getDevBindId(),
                    payInfo.getCardIndex());
            if (!StringUtils.isEmpty(payCode)) {
                return payCode;
            } else {
                requestPayCode();
            }
        } else {
            requestPayCode();
        }
        return null;
    }

    /**
     * All ten fields must be present: five strings non-empty and five objects non-null.
     * getExpireTime, passed to the checker in refreshPayCode, is not among them.
     */
    private boolean isPayInfoValid() {
        if (payInfo != null) {
            if (!StringUtils.isEmpty(payInfo.getDevBindId())) {
                if (!StringUtils.isEmpty(payInfo.getShareKey())) {
                    if (!StringUtils.isEmpty(payInfo.getRsaPublicKey())) {
                        if (!StringUtils.isEmpty(payInfo.getPayNumber())) {
                            if (!StringUtils.isEmpty(payInfo.getDecryptPayNum())) {
                                if (payInfo.getRefreshRate() != null) {
                                    if (payInfo.getOfflineExp() != null) {
                                        if (payInfo.getBPointStatus() != null) {
                                            if (payInfo.getBRedPacketStatus() != null) {
                                                if (payInfo.getKeyExp() != null) {
                                                    return true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    private void requestPayCode() {
        sendRequest(10010, null);
    }

    private void requestPayInfo() {
        sendRequest(10012, null);
    }

    /**
     * Every request goes through CodeOnPayService as extras request_type and request; pay-code and
     * pay-info requests pass a null body. handleMessage2 handles messages with the same what
     * values as these request types.
     */
    protected void sendRequest(int what, String response) {
        Intent service = new Intent(this, CodeOnPayService.class);
        service.putExtra("request_type", what);
        service.putExtra("request", response);
        startService(service);
    }

    /**
     * hideProgress runs before dispatch for every message, timer ticks included. 1001 comes from
     * the refresh timer, 10010 goes through the retry logic, and 10017 and 10018 carry order data
     * in customContent. Unknown codes go to the base class.
     */
    @Override
    protected void handleMessage2(Message msg) {
        hideProgress();
        if (msg != null) {
            switch (msg.what) {
            case 1001:
                refreshPayCode(true);
                break;
            case 10012: // 初始化支付信息
                // Unlike 10010, a null or incomplete PayCode here is not retried by count;
                // generatePayCode requests a code instead.
                payInfo = (PayCode) msg.getData().getSerializable("response");
                refreshPayCode(true);
                break;
            case 10010: // 获取支付码
                handlePayCodeResponse(msg);
                break;
            case 10013:
                handlePayErrorResponse(msg);
                break;
            case 10014:
                handleCancelResponse(msg);
                break;
            case 10017:
                handlePayOrderMessage(msg);
                break;
            case 10018:
                handlePaySuccessMessage(msg);
                break;
            default:
                super.handleMessage2(msg);
                break;
            }
        }
    }

    /**
     * A null check result is ignored. Status 1 or 4 records the order and opens the password step;
     * any other status is reported to the main screen as operation "2".
     */
    public void onPayStatusChanged(PayCodeEntry record) {
        CheckResult newStatus = record.getCheckResult();
        if (newStatus != null) {
            if (newStatus.isStatus1Or4()) {
                orderNum = newStatus.getOrderId();
                onOrderPaid();
            } else {
                sendOperationResult("2", newStatus.getOrderId());
            }
        }
    }

    protected abstract void showError(String msg);

    /**
     * Builds {"operation":op} and, for any op other than "0", adds data.orderId; e.g. ("2", "A1")
     * gives {"operation":"2","data":{"orderId":"A1"}}.
     */
    public void sendOperationResult(String operation, String orderId) {
        JSONObject result = new JSONObject();
        try {
            result.put("operation", operation);
            if (!operation.equals("0")) {
                JSONObject data = new JSONObject();
                data.put("orderId", orderId);
                result.put("data", data);
            }
            sendResult(result);
            Logger.debug(TAG, "  result  " + result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * With isRefresh true the expiry is checked first, and being expired while offline shows the
     * offline tip, whose button finishes the screen. A new code goes to the subclass, then to the
     * checker, which is created, given the code and executed on the first code. Only a code built
     * from a fresh 10010 reply (isRefresh false) writes the offline expiry, so timer, resume and
     * manual refreshes do not move it.
     */
    public void refreshPayCode(boolean isRefresh) {
        if (isRefresh) {
            if (!refreshIfExpired()) {
                showErrorDialog(getResources().getString(R.string.sq_code_on_pay_offline_tip));
                return;
            }
        }
        payCode = generatePayCode();
        Logger.debug(TAG, " parsePayCode mPayCode " + payInfo);
        if (!StringUtils.isEmpty(payCode)) {
            onPayCodeUpdated();
            if (payCodeTask == null) {
                payCodeTask = new PayCodeChecker(this, payRecordStore, session.getMemberCode(), payInfo.getExpireTime());
                payCodeTask.enqueue(payCode);
                payCodeTask.execute();
            } else {
                payCodeTask.enqueue(payCode);
            }
            if (!isRefresh) {
                AppPreferences.setOfflineExpiry(
                        payInfo.getOfflineExp() * 1000,
                        session.getMemberCode());
            }
        }
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * An empty orderNum is returned as null, so callers only need a null check.
     */
    public String getOrderNum() {
        String result = null;
        if (!StringUtils.isEmpty(orderNum)) {
            result = orderNum;
        }
        return result;
    }

    protected abstract void onOrderPaid();

    protected abstract void onPayCodeUpdated();

    protected abstract void hideProgress();

    protected abstract void dismissDialogs();

    /**
     * Schedules one one-shot tick after refreshRate seconds, e.g. 30 gives 30000 ms. With a timer
     * already present the pending task is cancelled and replaced by a PayCodeTimerTask, since a
     * cancelled TimerTask cannot be scheduled again; the first call after cancelTimers builds a
     * Timer and a PayCodeRefreshTask. Nothing is scheduled while payInfo is null.
     */
    protected void scheduleRefresh() {
        if (timer != null) {
            if (refreshTask != null) {
                refreshTask.cancel();
            }
            refreshTask = new PayCodeTimerTask();
        }
        if (timer == null) {
            timer = new Timer();
        }
        if (refreshTask == null) {
            refreshTask = new PayCodeRefreshTask(this);
        }
        Logger.debug(TAG, " timer  " + timer + " timerTask  " + refreshTask + " mPayCode  " + payInfo);
        if (timer != null && refreshTask != null && payInfo != null) {
            timer.schedule(refreshTask, payInfo.getRefreshRate() * 1000);
        }
    }

    /**
     * session must be set before isSaveInfo reads its member code. With no saved info only a code
     * is requested; with saved info the pay info is requested as well.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = CodeOnPayManager.getInstance();
        resumed = false;
        if (!AppPreferences.isSaveInfo(session.getMemberCode())) {
            requestPayCode();
        } else {
            requestPayInfo();
            requestPayCode();
        }
        payRecordStore = new PayCodeQueue();
        createHandler();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Refreshes with the expiry check only on a return to the screen and only when info is saved;
     * the first resume just sets resumed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppPreferences.isSaveInfo(session.getMemberCode())) {
            if (resumed) {
                refreshPayCode(true);
            }
        }
        resumed = true;
    }

    /**
     * Nothing refreshes in the background after this; when info is saved, the refresh in onResume
     * builds a new checker and a new timer.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (payCodeTask != null) {
            payCodeTask.stop();
            payCodeTask = null;
        }
        stopService(new Intent(this, CodeOnPayService.class));
        cancelTimers();
    }
}
