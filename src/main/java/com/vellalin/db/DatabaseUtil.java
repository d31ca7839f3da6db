/*
 * Keeps one row per signed-in account in the user table of vellalin.db, keyed by mid. Each write
 * opens the writable database, runs one statement and closes the helper, so no handle is kept
 * between calls. getInstance makes a fresh helper each time.
 */
package com.vellalin.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vellalin.to.UserTO;

/**
 * The accounts signed in on this device, one row per mid.
 */
public class DatabaseUtil extends SQLiteOpenHelper {

	private static final String TABLE = "user";

	private DatabaseUtil(Context context) {
		super(context, "vellalin.db", null, 1);
	}

	public static DatabaseUtil getInstance(Context context) {
		return new DatabaseUtil(context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// mid is INTEGER PRIMARY KEY, so it is the row id, and a second row with the same mid is a
		// conflict.
		db.execSQL("CREATE TABLE " + TABLE + " (mid INTEGER PRIMARY KEY, username TEXT, password TEXT,"
				+ " nickname TEXT, last_login_time INTEGER, mobile TEXT)");
	}

	/**
	 * Empty, with the schema at version 1 as passed to the constructor.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private static ContentValues values(UserTO user) {
		ContentValues values = new ContentValues();
		values.put("mid", user.mid);
		values.put("username", user.userName);
		values.put("password", user.password);
		values.put("nickname", user.nickName);
		values.put("last_login_time", user.lastLoginTime);
		values.put("mobile", user.mobile);
		return values;
	}

	public void inserUser(UserTO user) {
		// insert returns -1 on a duplicate mid instead of throwing, so inserting an account that
		// already has a row leaves that row unchanged.
		getWritableDatabase().insert(TABLE, null, values(user));
		close();
	}

	public void updateOrInsert(UserTO user) {
		// CONFLICT_REPLACE deletes the row with the same mid and inserts the new one, so every
		// column takes the new user's value, nulls included.
		getWritableDatabase().insertWithOnConflict(TABLE, null, values(user), SQLiteDatabase.CONFLICT_REPLACE);
		close();
	}

	/** Records a new sign-in time for the user's mid. */
	public void updateUser(UserTO user) {
		ContentValues values = new ContentValues();
		values.put("last_login_time", user.lastLoginTime);
		getWritableDatabase().update(TABLE, values, "mid = ?", new String[] {String.valueOf(user.mid)});
		close();
	}

	/** Updates the given columns of the row whose mid the values carry. */
	public void updateUser3(ContentValues values) {
		// values must carry mid. It is also written back unchanged, and only the other columns
		// present are updated; when no row has that mid, nothing changes.
		getWritableDatabase().update(TABLE, values, "mid = ?", new String[] {values.getAsString("mid")});
		close();
	}
}
