/*
 * Module that keeps the current login account in step with account events. ModuleManager supplies
 * the instance by module name, and load() reads the saved account. addListener stores a new
 * account on code 6, or overwrites the store with an empty account on code 7. It also clears all
 * WebView storage when upgrading from an empty version or from "3.0.0". getMac encrypts the name
 * of handler 2 with RsaEncryptor.
 */
package com.solvetec.froadsqbk.base.libs.modules.login;

import android.webkit.WebStorage;

import com.solvetec.froadsqbk.base.libs.managers.HandlerManager;
import com.solvetec.froadsqbk.base.libs.managers.ListenerEntry;
import com.solvetec.froadsqbk.base.libs.managers.Module;
import com.solvetec.froadsqbk.base.libs.managers.ModuleManager;
import com.solvetec.froadsqbk.base.libs.managers.ManagedHandler;
import com.solvetec.froadsqbk.base.libs.managers.ResultHandler;
import com.solvetec.froadsqbk.base.libs.modules.crypto.RsaEncryptor;
import com.solvetec.froadsqbk.base.libs.utils.Logger;
import com.solvetec.froadsqbk.base.libs.utils.StringUtils;

import java.util.Map;

public class LoginManager implements Module {

    private LoginAccount account;

    private void saveAccountFromMap(Map<String, String> map) {
        // The entry data map must carry "uniqueAccount" and "uniqueAccountId"; a missing key
        // leaves that field null. The account is saved before it becomes the in-memory account.
        LoginAccount account = new LoginAccount(map.get("uniqueAccount"), map.get("uniqueAccountId"));
        account.saveToStore();
        this.account = account;
    }

    public static synchronized LoginManager getInstance() {
        // The cast relies on the module registered under this name being a LoginManager;
        // getModuleName returns the same string.
        return (LoginManager) ModuleManager.getInstance().getModule("com.solvetec.froadsqbk.base.libs.modules.login.LoginManager");
    }

    private void clearAccount(){
        // The in-memory account is dropped, and the data of an account with no fields set is
        // written over the stored one.
        account = null;
        LoginAccount ua = new LoginAccount();
        ua.saveToStore();
    }


    @Override
    public String getModuleName() {
        return "com.solvetec.froadsqbk.base.libs.modules.login.LoginManager";
    }

    @Override
    public void addListener(ListenerEntry entry) {

        int code = entry.getCode();
        // Codes other than 6 and 7 are ignored.
        if (code == 6){
            saveAccountFromMap((Map<String, String>) entry.getData());
        }else if(code == 7){
            clearAccount();
        }
    }

    @Override
    public void onVersionChanged(String oldVersion, String newVersion) {
        // An empty old version, or exactly "3.0.0", wipes all WebView storage data; any other
        // upgrade keeps it.
        if (StringUtils.isEmpty(oldVersion) || oldVersion.equals("3.0.0")) {
            WebStorage.getInstance().deleteAllData();
        }
    }

    @Override
    public void prepare() {

    }

    @Override
    public void load() {
        account = LoginAccount.loadSaved();
    }

    /**
     * @return 加密后的数据
     */
    public String getMac() {
        // When handler 2 is absent or its name is empty, an empty byte array is encrypted instead,
        // so a result is still produced.
        ResultHandler handler = HandlerManager.getInstance().getHandler(2);
        String mac = null;
        if (handler != null) {
            ManagedHandler redirect = (ManagedHandler) handler;
            mac = redirect.getName();
        }
        byte[] b = new byte[0];
        if (!StringUtils.isEmpty(mac)) {
            b = mac.getBytes();
        }
        Logger.debug(TAG, "getMac  data = " + mac);
        // The same variable now holds the encrypted text that is returned.
        mac = RsaEncryptor.getInstance().encrypt(b);
        Logger.debug(TAG, "getMac  strMac = " + mac);
        return mac;
    }

    private static final String TAG = "LoginManager";

}
