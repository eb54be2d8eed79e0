/*
 * Starts the payment-code screen. When a listener entry with code 3 arrives, it reads the login
 * token and member code from the WebView cookies stored for the host of the configured index URL,
 * and it takes the manual-input flag from the entry's data map. It then launches CodeOnPayActivity
 * from the top activity held by HandlerStack. The values stay in fields and are exposed through
 * getters, so they hold whatever the latest code-3 entry set. The config is read once in the
 * constructor, so every cookie lookup uses that config's index URL.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.model.SocialBankConfig;
import com.solvetec.froadsqbk.base.libs.managers.ListenerEntry;
import com.solvetec.froadsqbk.base.libs.managers.Module;
import com.solvetec.froadsqbk.base.libs.managers.ModuleManager;
import com.solvetec.froadsqbk.base.libs.modules.codeonpay.views.CodeOnPayActivity;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.StringUtils;
import com.solvetec.froadsqbk.base.libs.views.HandlerStack;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

/**
 * 聚合付款码基本信息
 * <p>
 */
public class CodeOnPayManager implements Module {

    private String token;

    private String memberCode;

    private SocialBankConfig payConfig;

    private final static String TAG = CodeOnPayManager.class.getSimpleName();

    private String needManualInput;

    public CodeOnPayManager() {
        payConfig = SQApplication.getInstance().getConfig();
    }

    /**
     * Returns null if the index URL cannot be parsed or no cookies exist for its host. Returns an
     * empty string if cookies exist but none has this key, so callers can see two different
     * missing values.
     */
    private String readCookieValue(String key) {
        String value = null;
        try {
            URI uri = new URI(payConfig.getIndexUrl());
            String domain = uri.getHost();
            Map<String, String> cookiesMap = parseCookies(domain);
            if (cookiesMap != null && !cookiesMap.isEmpty()) {
                value = lookupCookie(key, cookiesMap);
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return value;
    }

    private String lookupCookie(String target, Map<String, String> cookieMap) {
        if (cookieMap.containsKey(target)) {
            return cookieMap.get(target);
        }
        return "";
    }

    /**
     * Splits the cookie string on ';' and each part on the first '=' only. For example, "a=1;
     * t=x=y; flag" gives a→1, t→x=y and flag→"". Keys and values are trimmed, and a repeated key
     * keeps its last value.
     */
    private Map<String, String> parseCookies(String domain) {
        Map<String, String> cookiesMap = new HashMap();
        String cookiString = CookieManager.getInstance().getCookie(domain);
        if (!StringUtils.isEmpty(cookiString)) {
            String[] cookies = cookiString.split(";");
            for (String cookie : cookies) {
                String[] pairs = cookie.split("=", 2);
                String value = "";
                String key = pairs[0];
                if (pairs.length > 1)
                    value = pairs[1];
                Logger.log("CodeOnPayManager", "syncCookie  key " + key);
                cookiesMap.put(key.trim(), value.trim());
            }
        }
        return cookiesMap;
    }

    /**
     * Looks the module up by the same string that getModuleName returns, so the two literals must
     * stay identical for the lookup to find this module.
     */
    public static synchronized CodeOnPayManager getInstance() {
        return (CodeOnPayManager) ModuleManager.getInstance()
                .getModule("com.solvetec.froadsqbk.base.libs.modules.codeonpay.CodeOnPayManager");
    }

    @Override
    public String getModuleName() {
        return "com.solvetec.froadsqbk.base.libs.modules.codeonpay.CodeOnPayManager";
    }

    @Override
    public void addListener(ListenerEntry listener) {
        // Only entries with code 3 act; a null entry or any other code is ignored. The entry's
        // data must be a map with String values.
        if (listener != null && listener.getCode() == 3) {
            Map<String, String> data = (Map) listener.getData();
            Logger.log(TAG, " code on pay received data：  " + listener.getData());
            token = readCookieValue("u_login_token");
            memberCode = readCookieValue("memberCode");
            Logger.log(TAG, " code on pay received data：  " + memberCode);
            // The flag is read under needManualInput first and falls back to need_manual_input
            // when that is null or empty.
            needManualInput = data.get("needManualInput");
            if (StringUtils.isEmpty(needManualInput)) {
                needManualInput = data.get("need_manual_input");
            }
            // All three fields are set before the activity is launched.
            startPayment();
        }
    }

    @Override
    public void prepare() {
    }

    @Override
    public void onVersionChanged(String version, String summary) {
    }

    @Override
    public void load() {
    }

    public String getNeedManualInput() {
        return needManualInput;
    }

    public String getToken() {
        return token;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public void startPayment() {
        openPaymentActivity();
    }

    private void openPaymentActivity() {
        Intent intent = new Intent();
        intent.setClass(SQApplication.getContext(), CodeOnPayActivity.class);
        Activity activity =
                HandlerStack.getInstance().getActivity();
        // Needs HandlerStack to hold an activity; with none, activity is null and this call
        // throws.
        activity.startActivity(intent);
    }
}
