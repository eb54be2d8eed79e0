/*
 * Records order ids with a date in an SQLCipher-encrypted database so callers can ask whether an
 * order was seen and purge old entries. Every call reopens the writable database with a passphrase
 * from the DES-encrypted device id. saveOrderDate inserts or updates by order id. hasOrder and
 * deleteOrder go through getRowId, and deleteBeforeOrderDate finds old orders by date and removes
 * each one through deleteOrder.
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

public final class OrderCacheDatabase extends SQLiteOpenHelper {
    public OrderCacheDatabase(Context ctx) {
        super(ctx, "ordercliperdata.db", null, version);
    }

    public static synchronized OrderCacheDatabase getInstance() {
        if(instance == null) {
            instance = new OrderCacheDatabase(SQApplication.getContext());
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            // orderId is UNIQUE, so there is at most one row per order; orderDate is an integer
            // compared numerically by deleteBeforeOrderDate.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " + "id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_ORDER_ID + " VARCHAR(200) UNIQUE, " + COL_ORDER_DATE + " INTEGER );");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private String getSecret() {
        String deviceId = DeviceInfo.getDeviceId();
        return DesEncryptor.encrypt(deviceId);
    }

    private final static String TABLE_NAME = "sq_base_order_map";
    private final static String COL_ORDER_ID = "orderId";
    private final static String COL_ORDER_DATE = "orderDate";

    /**
     * Limits the query to one row and returns -1 when the order is absent; exceptions are not
     * caught here.
     */
    private long getRowId(String orderId) {
        Cursor c = null;
        try {
            c = getDatabase().query(TABLE_NAME, new String[]{"id"}, COL_ORDER_ID + "=?", new String[]{orderId}, null, null, null, "1");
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
     * A query exception reaches the caller; inside deleteOrder it is caught there.
     */
    public boolean hasOrder(String orderId){
        long rowId = getRowId(orderId);
        if(rowId == -1L) {
            return false;
        }
        return true;
    }

    /**
     * Returns false if the order is absent, nothing was deleted, or any step throws; the existence
     * check runs before the delete.
     */
    public boolean deleteOrder(String orderId) {
        boolean result = true;
        try {
            SQLiteDatabase db = getDatabase();
            long deletedRows = -1L;

            if(hasOrder(orderId)){
                deletedRows = db.delete(TABLE_NAME, COL_ORDER_ID+"=?", new String[]{orderId});
                if(deletedRows <= 0L) {
                    result = false;
                }
            }else{
                result = false;
            }
        } catch (Exception e) {
            result = false;
            Logger.log("OrderCliperDdHelper", "insertOrUpdateDataMapValue has exception " + e.getMessage());
        }
        return result;
    }

    /**
     * beforeTime is spliced into the SQL text, and a null Long becomes "orderDate<null", which
     * matches no row. Returns false when the query or a deletion fails.
     */
    public boolean deleteBeforeOrderDate(Long beforeTime) {
        Cursor c = null;
        try {
            SQLiteDatabase db = getDatabase();
            // Selects ids whose date is below beforeTime, oldest first.
            c = db.query(TABLE_NAME, new String[]{COL_ORDER_ID}, COL_ORDER_DATE + "<" + beforeTime, null, null,null,COL_ORDER_DATE+" ASC", null);
            boolean result = true;
            while(c.moveToNext()) {
                String orderId  = c.getString(c.getColumnIndex(COL_ORDER_ID));
                Logger.log("OrderCliperDdHelper", "deleteBeforeOrderDate "+ " order "+ orderId);

                // deleteOrder sits before the && so every row is still attempted after an earlier
                // failure; one failure makes the overall result false.
                result = deleteOrder(orderId) && result;
            }
            return result;
        } catch(Exception e) {
            Logger.log("OrderCliperDdHelper", "deleteBeforeOrderDate has exception " + e.getMessage());
            return false;
        } finally {
            if(c != null) c.close();
        }
    }

    /**
     * Synchronized, so two saves of the same new order through this instance cannot both find no
     * row and both insert; returns false when the insert yields no row id or any step throws.
     */
    public synchronized boolean saveOrderDate(String orderId, Long orderDate) {
        boolean result = true;
        try {
            SQLiteDatabase db = getDatabase();

            long rowId = getRowId(orderId);
            ContentValues cv = new ContentValues();
            if(rowId == -1L) {
                cv.put(COL_ORDER_ID, orderId);
                cv.put(COL_ORDER_DATE, orderDate);
                rowId = db.insert(TABLE_NAME, null, cv);
                if(rowId <= 0L) {
                    result = false;
                }
            } else {
                cv.put(COL_ORDER_DATE, orderDate);
                db.update(TABLE_NAME, cv, "id=?", new String[]{String.valueOf(rowId)});
            }
        } catch(Exception e) {
            result = false;
            Logger.log("OrderCliperDdHelper", "insertOrUpdateDataMapValue has exception " + e.getMessage());
        }
        return result;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static OrderCacheDatabase instance = null;
    /**
     * Schema version passed to the constructor; onUpgrade is empty, so raising it changes nothing
     * in the table.
     */
    private static int version = 1;
}
