/*
 * Creates and upgrades the app's SQLite database of search history, login history and resumable
 * upload tasks with their images. onCreate builds the two history tables, then runs onUpgrade from
 * version 1 so that a fresh install passes through the same steps as an upgraded one.
 */
package com.lanletia.duida.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 创建数据库
 */
public class DBHelper extends SQLiteOpenHelper {

	/**
	 * 要操作的数据库名称
	 */
	private static final String DB_NAME = "upwarddays.db";
	/**
	 * 版本号，执行更新操作的依据
	 */
	private static final int DATABASE_VERSION = 4;
	/**
	 * Held only so that getContext can hand back the context given to the constructor.
	 */
	private Context context;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		//搜索数据表
		String tabSql = "create table " + TableName.T_SEARCH_HISTORY + "(" +
				"id integer primary key autoincrement, " +
				"  type integer, " +
				"keyWords text " +
				")";
		db.execSQL(tabSql);
		//创建登录记录表
		String tabSql1 = "create table " + TableName.T_LOGIN_HISTORY +
				"(" +
				"id integer primary key autoincrement, " +
				"  head_image text, " +
				"  nick_name text, " +
				"  user_id text, " +
				"  login_name text, " +
				"login_psw text " +
				")";
		db.execSQL(tabSql1);


		// Tracing a fresh install: onUpgrade(db, 1, 4) visits i = 1, 2, 3, and at i = 3 it creates
		// both upload tables, so a new database ends with all four tables.
		onUpgrade(db, 1, DATABASE_VERSION);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each step i upgrades from version i to i + 1, so only versions below 4 reach case 3.
		// Version 1, 2 or 3 gets the upload tables; version 4 already has them.
		for (int i = oldVersion; i < newVersion; i++) {
			switch (i) {
			case 3:
				upgradeToVersion2(db);
				break;
			}
		}
	}

	// 创建可断点上传任务表及其图片表
	private void upgradeToVersion2(SQLiteDatabase db) {
		// Every column is text apart from the id. is_sync holds "0" or "1" as strings written by
		// DBManager.
		String sql = "create table t_resuamable_upload " +
				"( id integer primary key autoincrement, " +
				"user_id text," +
				"work_sn text, " +
				"work_name text , " +
				"type text, " +
				"module_name text," +
				"is_sync text, " +
				"add_time text," +
				"spare_first text, " +
				"spare_second text, " +
				"spare_third text)";
		db.execSQL(sql);

		// task_id holds the parent task's row id as text, which links each image to a row of
		// t_resuamable_upload.
		sql = "create table t_resuamable_upload_img " +
				"( id integer primary key autoincrement, " +
				"task_id text , " +
				"local_file_path text , " +
				"net_file_path  text," +
				"is_upload text, " +
				"oss_save_file text," +
				"spare_first text, " +
				"spare_second text, " +
				"spare_third text)";
		db.execSQL(sql);
	}

}
