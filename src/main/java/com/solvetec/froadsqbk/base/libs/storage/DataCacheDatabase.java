/*
 * Keeps a key-value string store in an SQLCipher-encrypted database file, reached through a shared
 * instance. Every access reopens the writable database with a passphrase made by DES-encrypting
 * the device id. putValue looks up the row id for a key and then inserts or updates, and getValue
 * reads the value back.
 */
package com.solvetec.froadsqbk.base.libs.storage;

import android.content.ContentValues;
import android.content.Context;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.device.DeviceInfo;
import com.solvetec.froadsqbk.base.libs.modules.crypto.DesEncryptor;
import com.solvetec.froadsqbk.base.libs.utils.Logger;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public final class DataCacheDatabase extends SQLiteOpenHelper {
    public DataCacheDatabase(Context ctx) {
        super(ctx, "cliperdata.db", null, version);
    }

    public static synchronized DataCacheDatabase getInstance() {
        if(instance == null) {
            instance = new DataCacheDatabase(SQApplication.getContext());
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            // The UNIQUE key column allows at most one row per key, which getRowId relies on.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + "sq_base_data_map" + " ( " + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " + "key" + " VARCHAR(200) UNIQUE, " + "value" + " TEXT );");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private String getSecret() {
        String deviceId = DeviceInfo.getDeviceId();
        return DesEncryptor.encrypt(deviceId);
    }

    /**
     * Returns the id of the row for key, or -1 if none; query errors reach the caller.
     */
    private long getRowId(String key) {
        Cursor c = null;
        try {
            c = getDatabase().query("sq_base_data_map", new String[]{"id"}, "key=?", new String[]{key}, null, null, null, "1");
            if(c.moveToFirst()) {
                return c.getLong(c.getColumnIndex("id"));
            } else {
                return -1L;
            }
        } finally {
            if(c != null) c.close();
        }
    }

    private SQLiteDatabase getDatabase() {
        return getWritableDatabase(getSecret());
    }

    /**
     * Returns null when the key is absent or the query throws.
     */
    public String getValue(String key) {
        Cursor c = null;
        try {
            c = getDatabase().query("sq_base_data_map", new String[]{"value"}, "key=?", new String[]{key}, null, null, null, null);
            String value = null;
            if(c.moveToFirst()) {
                value = c.getString(c.getColumnIndex("value"));
            }
            return value;
        } catch(Exception e) {
            Logger.log("SqlCliperDdHelper", "getDataMapValue has exception " + e.getMessage());
        } finally {
            if(c != null) c.close();
        }
        return null;
    }

    /**
     * Returns false when the insert yields no row id or any step throws; on the update path it
     * stays true otherwise.
     */
    public boolean putValue(String key, String value) {
        boolean result = true;
        try {
            SQLiteDatabase db = getDatabase();
            long rowId = getRowId(key);
            ContentValues cv = new ContentValues();
            if(rowId == -1L) {
                cv.put("key", key);
                cv.put("value", value);
                rowId = db.insert("sq_base_data_map", null, cv);
                if(rowId <= 0L) result = false;
            } else {
                cv.put("value", value);
                db.update("sq_base_data_map", cv, "id=?", new String[]{String.valueOf(rowId)});
            }
        } catch(Exception e) {
            result = false;
            Logger.log("SqlCliperDdHelper", "insertOrUpdateDataMapValue has exception " + e.getMessage());
        }
        return result;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static DataCacheDatabase instance = null;
    /**
     * Schema version passed to the constructor; onUpgrade does nothing, so raising it leaves the
     * table unchanged.
     */
    private static int version = 1;
}
