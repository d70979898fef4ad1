/*
 * Keeps one row per UserID in a SQLite table that the helper creates on first open; SelectAll
 * reads the rows back into UserInfoEntity objects, and the write methods fill the same six columns
 * through values. Callers such as UserRegLoginControl make a short-lived instance, run one call on
 * it, then close it.
 */
package com.evmelor.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evmelor.entity.UserInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts saved on the device, newest login first.
 */
public class DBUtilImpl extends SQLiteOpenHelper {
	private static final String TABLE = "UserInfo";

	public DBUtilImpl(Context context) {
		super(context, "evmelor_users.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (UserID INTEGER PRIMARY KEY, UserName TEXT, PassWord TEXT,"
				+ " Token TEXT, LoginDate TEXT, Mobile TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public List<UserInfoEntity> SelectAll() {
		List<UserInfoEntity> list = new ArrayList<UserInfoEntity>();
		// Null columns return every column in CREATE TABLE order, which the getLong/getString
		// indices below rely on. LoginDate is TEXT, so it sorts as text, and rowid breaks ties so
		// the later-inserted row comes first.
		Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, "LoginDate DESC, rowid DESC");
		try {
			while (c.moveToNext()) {
				UserInfoEntity user = new UserInfoEntity(c.getLong(0), c.getString(1), c.getString(2),
						c.getString(3), c.getString(4), false);
				// Rows saved with a null Mobile come back as an empty string, not null.
				user.Mobile = c.getString(5) == null ? "" : c.getString(5);
				list.add(user);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** Saves the account; one already saved under the same UserID is replaced. */
	public void InsertUser(UserInfoEntity user) {
		getWritableDatabase().insertWithOnConflict(TABLE, null, values(user), SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void UpdateUser(UserInfoEntity user) {
		// When no row has this UserID, nothing changes and no error is raised.
		getWritableDatabase().update(TABLE, values(user), "UserID = ?", new String[] { String.valueOf(user.UserID) });
	}

	public void DeleteUsers(long userID) {
		getWritableDatabase().delete(TABLE, "UserID = ?", new String[] { String.valueOf(userID) });
	}

	/** Whether an account of that name is saved. */
	public boolean CheckUserInfoForName(String userName) {
		Cursor c = getReadableDatabase().query(TABLE, new String[] { "UserID" }, "UserName = ?",
				new String[] { userName }, null, null, null);
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	/**
	 * Only these six fields are stored; Money, QQ, Email and the other entity fields exist only in
	 * memory.
	 */
	private static ContentValues values(UserInfoEntity user) {
		ContentValues v = new ContentValues();
		v.put("UserID", user.UserID);
		v.put("UserName", user.UserName);
		v.put("PassWord", user.PassWord);
		v.put("Token", user.Token);
		v.put("LoginDate", user.LoginDate);
		v.put("Mobile", user.Mobile);
		return v;
	}
}
