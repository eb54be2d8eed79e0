package com.solvetec.froadsqbk.base.libs.modules.gesturelock;

import com.solvetec.froadsqbk.base.libs.storage.DataCacheDatabase;
import com.solvetec.froadsqbk.base.libs.utils.StringUtils;

/**
 * The signed-in account the gesture lock is bound to. It is stored as one parameter string under
 * the cache key "GestureAccount".
 */
public class GestureAccount
{
  private String accountName;

  private String accountId;

  /**
   * Instantiates a new gesture account.
   */
  public GestureAccount()
  {
  }

  /**
   * Instantiates a new gesture account.
   *
   * @param name    the name
   * @param id     the id
   */
  public GestureAccount(String name, String id)
  {
    this.accountName = name;
    this.accountId = id;
  }

  /**
   * Load.
   *
   * @param cacheValue     the cache value
   */
  private void load(String cacheValue)
  {
    // Missing keys become empty strings. loadSavedAccount treats an empty accountId as no account.
    accountName = StringUtils.extractValue(cacheValue, "accountName", "");
    accountId = StringUtils.extractValue(cacheValue, "accountId", "");
  }

  /**
   * Load account.
   *
   * @return the gesture account
   */
  protected static GestureAccount loadAccount()
  {
    DataCacheDatabase db = DataCacheDatabase.getInstance();
    String cacheValue = db.getValue("GestureAccount");

    // Always returns an object and never null. Callers check the id instead.
    GestureAccount account = new GestureAccount();
    account.load(cacheValue);

    return account;
  }

  /**
   * To cache string.
   *
   * @return the string
   */
  private String toCacheString()
  {
    StringBuffer buffer = new StringBuffer();
    StringUtils.appendParam(buffer, "accountName", accountName);
    StringUtils.appendParam(buffer, "accountId", accountId);
    return buffer.toString();
  }

  /**
   * Gets the account id.
   *
   * @return the account id
   */
  public String getAccountId()
  {
    return accountId;
  }

  /**
   * Save account into cache.
   */
  protected void saveToCache()
  {
    // Overwrites whatever account was stored under the same key.
    String cacheValue = toCacheString();

    DataCacheDatabase db = DataCacheDatabase.getInstance();
    db.putValue("GestureAccount", cacheValue);
  }
}
