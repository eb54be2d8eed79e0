/*
 * Holds an account's name and id and persists them as a single string under the "LoginAccount" key
 * of DataCacheDatabase. loadSaved() reads that string and extracts each field with
 * StringUtils.extractValue, defaulting to "" when a field is missing. saveToStore() writes both
 * fields back with appendParam under the same tag names, so reading and writing must keep using
 * identical tags.
 */
package com.solvetec.froadsqbk.base.libs.modules.login;

import com.solvetec.froadsqbk.base.libs.storage.DataCacheDatabase;
import com.solvetec.froadsqbk.base.libs.utils.StringUtils;

public class LoginAccount {

    private String accountName;

    private String accountId;

    /**
     * Leaves both fields null; LoginManager.clearAccount saves such an instance to overwrite the
     * stored account.
     */
    public LoginAccount() {
    }

    public LoginAccount(String accountName, String accountId) {
        this.accountName = accountName;
        this.accountId = accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountId() {
        return accountId;
    }

    private void parseFromString(String data) {
        accountName = StringUtils.extractValue(data, TAG_ACCOUNT_NAME, "");
        accountId = StringUtils.extractValue(data, TAG_ACCOUNT_ID, "");
    }

    /**
     * A fresh instance is always returned; when nothing was stored, both fields come back as "".
     */
    protected static LoginAccount loadSaved() {
        String data = DataCacheDatabase.getInstance().getValue(KEY_LOGIN_ACCOUNT);
        LoginAccount account = new LoginAccount();
        account.parseFromString(data);
        return account;
    }

    private String toDataString() {
        StringBuffer buffer = new StringBuffer();

        StringUtils.appendParam(buffer, TAG_ACCOUNT_NAME, accountName);
        StringUtils.appendParam(buffer, TAG_ACCOUNT_ID, accountId);
        return buffer.toString();
    }

    protected void saveToStore() {
        String data = toDataString();
        DataCacheDatabase.getInstance().putValue(KEY_LOGIN_ACCOUNT, data);
    }

    private static final String TAG_ACCOUNT_NAME           = "accountName";

    private static final String TAG_ACCOUNT_ID             = "accountId";

    private static final String KEY_LOGIN_ACCOUNT           = "LoginAccount";

}
