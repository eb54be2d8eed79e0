/*
 * Keeps a local SQLite cache, statics.db, of events, crash logs and report payloads until they are
 * removed. getInstance hands out one process-wide helper. Each save or remove opens the writable
 * database, while each load opens the readable one and closes its cursor in finally. Report rows
 * carry a ready flag: new rows start at 0, and updateReportModelReady turns all of them to 1.
 * loadReport and loadReports select rows by that flag, which also fills the model's expired field.
 * Save and remove methods log exceptions and signal failure through their return value, while load
 * methods let exceptions reach the caller.
 */
package com.solvetec.statistics.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solvetec.statistics.Logger;

import java.util.Vector;

/**
 * 缓存数据库辅助类
 */
public class CacheDbHelper extends SQLiteOpenHelper {
	/**
	 * Created on the first getInstance call and reused afterwards; because getInstance is
	 * synchronized, two threads can't build two helpers.
	 */
	private static CacheDbHelper instance = null;

	/**
	 * 获取CacheDbHelper对象
	 */
	public static synchronized CacheDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new CacheDbHelper(context);
		}
		return instance;
	}

	private CacheDbHelper(Context context) {
		// Version 1 of statics.db; onCreate builds the tables the first time the database is
		// opened.
		super(context, "statics.db", null, 1);
	}

	private void execSqlStatements(SQLiteDatabase database, String... sqlStatements) {
		// Null, empty or blank statements are skipped rather than passed to execSQL.
		if (sqlStatements == null || sqlStatements.length == 0) {
			return;
		}

		for (String sql : sqlStatements) {
			if (sql != null && sql.trim().length() > 0)
				database.execSQL(sql);
		}
	}

	/**
	 * 保存事件
	 */
	protected long saveEventData(String name, String value) {
		long l = 0;
		try {
			SQLiteDatabase db = getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("name", name);
			values.put("value", value);
			// insert returns the new row id, or -1 on failure; an exception instead leaves 0, so a
			// failed save returns either -1 or 0.
			l = db.insert("fs_event_table", null, values);
		} catch (Exception e) {
			Logger.log("FSCacheDbHelper", "saveEventData has exception:" + e.getMessage());
		}
		return l;
	}

	/**
	 * Loads the newest row (highest id) with the given ready flag, or null when none matches. The
	 * ready column becomes expired.
	 */
	protected ReportModel loadReport(boolean ready) {
		Cursor c = null;
		ReportModel model = null;
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			// Ordered newest first by id with a limit of "1", so only the highest matching id is
			// read.
			String orderBy = String.format("%1$s DESC", "id");
			c = db.query("fs_report_table", new String[] { "id", "error", "data", "uuid", "ready", "time" }, "ready=?",
					new String[] { String.valueOf(ready ? 1 : 0) }, null, null, orderBy, "1");
			// An empty result leaves model null.
			if (c.getCount() == 1) {
				c.moveToFirst();
				String uuid = c.getString(c.getColumnIndex("uuid"));
				String data = c.getString(c.getColumnIndex("data"));
				String extra = c.getString(c.getColumnIndex("error"));
				boolean flag = c.getInt(c.getColumnIndex("ready")) == 1 ? true : false;
				model = new ReportModel(data, uuid);
				model.setExtra(extra);
				model.setExpired(flag);
				model.setId(c.getLong(c.getColumnIndex("id")));
				model.setCreateTime(c.getLong(c.getColumnIndex("time")));
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return model;
	}

	/**
	 * 加载事件
	 */
	protected Vector<CommonEvent> loadEvents() {
		Vector<CommonEvent> events = new Vector<CommonEvent>();
		Cursor c = null;
		try {
			// No order is given, so events come back in whatever order SQLite returns them.
			c = this.getReadableDatabase().query("fs_event_table", new String[] { "id", "name", "value" }, null, null,
					null, null, null, null);
			while (c.moveToNext()) {
				// The two-argument constructor leaves the page id unset, since the table stores
				// only name and value.
				CommonEvent e = new CommonEvent(c.getString(c.getColumnIndex("name")),
						c.getString(c.getColumnIndex("value")));
				e.setId(c.getLong(c.getColumnIndex("id")));
				events.add(e);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return events;
	}

	/**
	 * 保存
	 */
	protected boolean saveReportModel(ReportModel model) {
		// A positive id is an existing row, so the row is updated in place; otherwise a
		// new row is inserted. This path returns false only when preparing, opening, starting the
		// transaction or the update itself throws.
		if (model.getId() > 0) {
			SQLiteDatabase db = null;
			boolean result = true;
			try {
				// only a failure before the commit mark counts as not saved
				try {
					ContentValues values = new ContentValues();
					values.put("data", model.getData());
					values.put("error", model.getExtra());
					values.put("ready", model.isExpired() ? 1 : 0);
					db = this.getWritableDatabase();
					db.beginTransaction();
					// The update's row count is not checked, so an id that matches no row still
					// returns true.
					db.update("fs_report_table", values, "id = ? ", new String[] { Long.toString(model.getId()) });
				} catch (Exception e) {
					result = false;
					// Rethrowing sends control to the outer catch for logging and skips
					// setTransactionSuccessful, so endTransaction rolls the work back.
					throw e;
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				// 存在则错误
				Logger.error("FSCacheDbHelper", "saveReportModel exists:" + Long.toString(model.getId()) + e.getMessage());
			} finally {
				if (db != null) {
					db.endTransaction();
				}
			}
			return result;
		}
		long l = 0;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("uuid", model.getTag());
			values.put("data", model.getData());
			values.put("error", model.getExtra());
			values.put("time", model.getCreateTime());
			// ready isn't set here, so new rows take the column default of 0; a failed insert
			// returns -1, which the l <= 0 check below turns into false.
			l = db.insert("fs_report_table", null, values);
		} catch (Exception e) {
			Logger.log("FSCacheDbHelper", "saveReportModel has exception:" + e.getMessage());
		}
		if (l <= 0) {
			return false;
		}
		return true;
	}

	protected boolean saveCrashLog(String data) {
		long l = 0;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("data", data);
			// Only the text is stored; the AUTOINCREMENT id is read back by loadCrashLogs and used
			// for removal by id.
			l = db.insert("fs_error_table", null, values);
		} catch (Exception e) {
			Logger.log("FSCacheDbHelper", "saveCrashLog has exception:" + e.getMessage());
		}
		if (l <= 0) {
			return false;
		}
		return true;
	}

	protected Vector<ErrorLog> loadCrashLogs() {
		Vector<ErrorLog> logs = new Vector<ErrorLog>();
		Cursor c = null;
		try {
			c = this.getReadableDatabase().query("fs_error_table", new String[] { "id", "data" }, null, null, null,
					null, null, null);
			while (c.moveToNext()) {
				ErrorLog e = new ErrorLog(c.getLong(c.getColumnIndex("id")), c.getString(c.getColumnIndex("data")));
				logs.add(e);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return logs;
	}

	protected Vector<ReportModel> loadReports(boolean ready) {
		Vector<ReportModel> list_model = new Vector<ReportModel>();
		Cursor c = null;
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			// Ordered oldest first by id, but the query still passes a limit of "1", so the vector
			// holds at most one model.
			String orderBy = String.format("%1$s ASC", "id");
			c = db.query("fs_report_table", new String[] { "id", "error", "data", "uuid", "ready", "time" }, "ready=?",
					new String[] { String.valueOf(ready ? 1 : 0) }, null, null, orderBy, "1");
			while (c.moveToNext()) {
				String uuid = c.getString(c.getColumnIndex("uuid"));
				String data = c.getString(c.getColumnIndex("data"));
				String extra = c.getString(c.getColumnIndex("error"));
				boolean flag = c.getInt(c.getColumnIndex("ready")) == 1 ? true : false;
				ReportModel model = new ReportModel(data, uuid);
				model.setExtra(extra);
				model.setExpired(flag);
				model.setId(c.getLong(c.getColumnIndex("id")));
				model.setCreateTime(c.getLong(c.getColumnIndex("time")));
				list_model.add(model);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list_model;
	}

	/**
	 * 根据uuid删除上报记录
	 */
	protected boolean removeReportData(String uuid) {
		boolean result = true;
		try {
			// Deletes every row with this uuid; deleting zero rows counts as failure, so a uuid
			// that is already removed returns false.
			long r = getWritableDatabase().delete("fs_report_table", "uuid=?", new String[] { uuid });
			if (r <= 0) {
				result = false;
			}
		} catch (Exception e) {
			Logger.log("FSCacheDbHelper", "removeReportData has exception:" + e.getMessage());
			result = false;
		}
		return result;
	}

	/**
	 * 更新数据库上报的model，并返回更新了多少条上报model记录
	 */
	protected int updateReportModelReady() {
		int i = 0;
		try {
			SQLiteDatabase db = getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("ready", 1);
			// Marks all not-ready reports ready in one statement; for example, three rows with
			// ready 0 give a return of 3, and an exception gives 0.
			i = db.update("fs_report_table", values, "ready=?", new String[] { String.valueOf(0) });
		} catch (Exception e) {
			Logger.log("FSCacheDbHelper", "updateReportModelReady " + e.getMessage());
		}
		return i;
	}

	protected boolean removeEventData(String id) {
		boolean result = true;
		try {
			// The id arrives as text, for example "42" for row 42, and is bound as a query
			// parameter.
			long r = getWritableDatabase().delete("fs_event_table", "id=?", new String[] { id });
			if (r <= 0) {
				result = false;
			}
		} catch (Exception e) {
			Logger.log("FSCacheDbHelper", "removeEventData has exception:" + e.getMessage());
			result = false;
		}
		return result;
	}

	protected boolean removeErrorData(String id) {
		boolean result = true;
		try {
			long r = getWritableDatabase().delete("fs_error_table", "id=?", new String[] { id });
			if (r <= 0) {
				result = false;
			}
		} catch (Exception e) {
			Logger.log("FSCacheDbHelper", "removeErrorData has exception:" + e.getMessage());
			result = false;
		}
		return result;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// All three CREATE statements run in one transaction, so a failure leaves none of the
		// tables; IF NOT EXISTS makes a rerun harmless.
		db.beginTransaction();
		try {
			// events
			execSqlStatements(db,
					"CREATE TABLE IF NOT EXISTS fs_event_table ( id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR(200), value TEXT);");
			// errors
			execSqlStatements(db, "CREATE TABLE IF NOT EXISTS fs_error_table( id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT);");
			// report
			execSqlStatements(
					db,
					"CREATE TABLE IF NOT EXISTS fs_report_table( id INTEGER PRIMARY KEY AUTOINCREMENT, uuid VARCHAR(40), ready INTEGER DEFAULT 0, time INTEGER DEFAULT 0, error TEXT, data TEXT);");
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
