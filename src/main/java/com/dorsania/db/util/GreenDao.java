package com.dorsania.db.util;

import android.content.Context;

import com.dorsania.db.entity.DaoMaster;
import com.dorsania.db.entity.DaoSession;

/**
 * <b>类名: </b>GreenDao<br/>
 * The app's one database ("greendao.db") and its DaoSession, opened on first use with the application
 * context.
 */
public class GreenDao {

	public static final String DB_NAME = "greendao.db";

	private static GreenDao instance;
	private final DaoSession daoSession;

	private GreenDao(Context context) {
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
		daoSession = new DaoMaster(helper.getWritableDb()).newSession();
	}

	public static synchronized GreenDao getInstance(Context context) {
		if (instance == null) {
			instance = new GreenDao(context.getApplicationContext());
		}
		return instance;
	}

	public DaoSession getDaoSession() {
		return daoSession;
	}
}
