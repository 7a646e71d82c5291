/*
 * Stores chosen package names in AppDb through AppDatabase: adds append a row, deletes remove rows
 * by name, and reads return every stored name. The table has no uniqueness rule, so adding the
 * same package twice stores two rows.
 */
package com.talvavel.glauncher.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储已选程序数据类
 */
public class DatabaseUtils {

	private static final String TAG = "DatabaseUtils";
	private static String CustomApps = "AppDb";
	private static String LockedApps = "LockedApps";
	private static String LockedAppsInfo = "LockedAppsInfo";
    private Context mContext;

	private AppDatabase dbHelper;

	public DatabaseUtils(Context mContext) {
	    this.mContext = mContext;
		dbHelper = new AppDatabase(this.mContext);
	}


	/**
	 * 从数据库中取出已存储的APP包名
	 */
	public List<String> getDbAppName() {
		SQLiteDatabase mDb = dbHelper.getWritableDatabase();
		List<String> data = new ArrayList<String>();
		// No selection or ORDER BY is given, so every row comes back in no guaranteed order, and
		// an empty table yields an empty list.
		Cursor c = mDb.query(CustomApps, new String[] { "pkg" }, null, null, null, null, null);
		while (c.moveToNext()) {
			data.add(c.getString(c.getColumnIndex("pkg")));
		}
		c.close();
		return data;
	}

	/**
	 * 从数据库中添加APP
	 */
	public void addDbApp(String addAppInfo) {
		SQLiteDatabase mDb = dbHelper.getWritableDatabase();
		mDb.execSQL("insert into " + CustomApps + " values(?)", new String[] { addAppInfo });
	}

	/**
	 * 从数据库中删除APP
	 */
	public void delDbApp(String packageName) {
		SQLiteDatabase mDb = dbHelper.getWritableDatabase();
		// Removes every row with that name, duplicates included; an unknown name deletes nothing.
		mDb.execSQL("delete from " + CustomApps + " where pkg=?", new String[] { packageName });
	}

}
