/*
 * Stand-in for SQLCipher for Android's net.sqlcipher.Cursor. The real library ships native code for
 * Android devices only; here the rows come from android.database.sqlite, unencrypted.
 */
package net.sqlcipher;

import android.database.CursorWrapper;

public class Cursor extends CursorWrapper {

	public Cursor(android.database.Cursor cursor) {
		super(cursor);
	}
}
