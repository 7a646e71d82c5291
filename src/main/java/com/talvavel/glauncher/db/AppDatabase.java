/*
 * SQLite helper for the launcher's database, whose one table AppDb holds a single pkg column of
 * package names; raising version makes onUpgrade drop that table, which discards every stored
 * name.
 */
package com.talvavel.glauncher.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppDatabase extends SQLiteOpenHelper {

	private static final String name = "GLauncherDb"; // 数据库名称

	private static final int version = 1; // 数据库版本

	public AppDatabase(Context context) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS AppDb (pkg varchar(255))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS AppDb");
		onCreate(db);
	}

}
