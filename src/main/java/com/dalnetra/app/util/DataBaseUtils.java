/*
 * Keeps the app's local SQLite store. A nested SQLiteOpenHelper creates six tables on first open
 * and drops and rebuilds them on a version upgrade. The outer class wraps one writable handle with
 * insert, query, update and delete calls for each table. Callers build it with a Context, call
 * open() before any table method, and call close() when done. Most methods copy bean fields into
 * ContentValues on the way in and copy cursor columns into new beans on the way out, closing their
 * own cursors; the methods that return a Cursor leave closing to the caller. Every column apart
 * from the integer _id keys is text, so numbers, times and flags are stored and compared as
 * strings.
 */
package com.dalnetra.app.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalnetra.app.entity.AlarmRemindTimeBean;
import com.dalnetra.app.entity.ArticleBean;
import com.dalnetra.app.entity.MedicineRemindBean;
import com.dalnetra.app.entity.SeckillEntity;
import com.dalnetra.app.entity.TinyHealthBean;

import java.util.ArrayList;

/**
 * 数据库操作使用的工具类
 */
public class DataBaseUtils {

	// 数据库名
	public static final String DATABASE_NAME = "kad_db";
	// 数据库版本
	private static final int DATABASE_VERSION = 1;

	// 健康
	public static final String DATABASE_TABLE_HEALTH = "health";
	public static final String HEALTH_KEY_ID = "_id";// 编号
	public static final String HEALTH_KEY_TYPE = "type";// 小类型
	public static final String HEALTH_KEY_TITLE = "title";// 标题
	public static final String HEALTH_KEY_CONTENT_URL = "content_url";// 落地页
	/**
	 * refreshMyHealthState resets this to "0" for all of a user's rows, and queryMyHealth sorts by
	 * it as text.
	 */
	public static final String HEALTH_KEY_FINISH_STATUS = "finish_status";// 完成状态数
	public static final String HEALTH_KEY_JOINNUM = "num";// 参与人数
	public static final String HEALTH_KEY_ADDSTATE = "add_state";// 是否被自己所加0,1
	/**
	 * queryAllHealthAlarmTime selects only rows where this column holds the text '1'.
	 */
	public static final String HEALTH_KEY_REMINDSTATE = "remind_state";// 提醒状态0,1
	public static final String HEALTH_KEY_INSIST_DAY = "insist_day";// 坚持天数
	public static final String HEALTH_KEY_TIME = "time";// 提醒时间
	public static final String HEALTH_KEY_PERIOD = "period";// 周期
	public static final String HEALTH_KEY_USERID = "user_id";// 加入本健康时候用户id
	public static final String HEALTH_KEY_IMAGE_URL = "image_url";// 图片url地址
	public static final String HEALTH_KEY_LATELY_TIME = "lately_time";// 最后一次保存时间

	// 文章收藏
	public static final String DATABASE_TABLE_ARTICLE = "article";
	public static final String ARTICLE_KEY_ID = "_id";// 编号
	public static final String ARTICLE_KEY_TITLE = "title";// 标题
	public static final String ARTICLE_KEY_FTYPE = "f_type";// 文章收藏大类型
	public static final String ARTICLE_KEY_STYPE = "s_type";// 文章收藏小类型
	public static final String ARTICLE_KEY_DETAIL_URL = "content_url";// 普通正文地址
	public static final String ARTICLE_KEY_IMAGE_URL = "image_url";// 图片地址

	// 吃药提醒
	public static final String DATABASE_TABLE_MEDICREMIND = "medicremind";
	public static final String MEDICINEREMIND_KEY_ID = "_id";
	public static final String MEDICINEREMIND_KEY_NAME = "name";// 名称
	public static final String MEDICINEREMIND_KEY_USENUM = "use_num";// 用药量
	public static final String MEDICINEREMIND_KEY_STATE = "state";// 状态
	public static final String MEDICINEREMIND_KEY_PERIOD = "period";// 周期
	public static final String MEDICINEREMIND_KEY_FIRSTTIME = "first_time";// 第一次时间
	public static final String MEDICINEREMIND_KEY_SECTIME = "sec_time";// 第二次时间
	public static final String MEDICINEREMIND_KEY_THIRTIME = "thirth_time";// 第三次时间
	public static final String MEDICINEREMIND_KEY_FOURTHTIME = "fourth_time";// 第四次时间
	public static final String MEDICINEREMIND_KEY_REMARK = "remark";// 注释

	// 通用提醒(记事提醒)
	public static final String DATABASE_TABLE_ALARM = "alarm";
	public static final String ALARM_KEY_ID = "_id";
	public static final String ALARM_KEY_PERIOD = "period";// 周期
	public static final String ALARM_KEY_TIME = "time";// 时间
	/**
	 * Milliseconds until the alarm fires; the text "-1" tells queryAllOpenAlarmDatas to work the
	 * distance out from time and period instead.
	 */
	public static final String ALARM_KEY_DIST = "dist";// 时间距离
	public static final String ALARM_KEY_FTYPE = "f_type";// 大类型
	public static final String ALARM_KEY_STYPE = "s_type";// 小类型
	public static final String ALARM_KEY_NAME = "name";// 名称
	/**
	 * On/off flag kept as text; queryAllOpenAlarmDatas and queryAllTakeMedicineAlarmTime count a
	 * row as on only when it holds the exact text 'true'.
	 */
	public static final String ALARM_KEY_STATE = "state";// 状态
	public static final String ALARM_KEY_UER_ID = "user_id";// 用户id

	// 搜索历史
	public static final String DATABASE_TABLE_HISTORY = "history";
	public static final String HISTORY_KEY_ID = "_id";
	public static final String HISTORY_KEY_CONTENT = "content";// 内容

	// 秒杀提醒
	public static final String DATABASE_TABLE_SECKILL = "seckill";
	public static final String SECKILL_KEY_ID = "_id";
	public static final String SECKILL_PRODUCT_ID = "product_id";// 商品物品编号
	public static final String SECKILL_PRODUCT_NAME = "name";// 商品名称
	public static final String SECKILL_IS_REMIND = "remind";// 是否提醒
	public static final String SECKILL_DESCRIPTION = "description ";// 备用字段

	/**
	 * Writable handle set by open(); it stays null until then, so any table method called earlier
	 * throws NullPointerException. It is public, so callers can also run their own statements on
	 * it.
	 */
	public SQLiteDatabase mDb;
	/**
	 * Replaced by a new helper on every open(); close() goes through whichever helper was made
	 * last, so calling close() before any open() throws NullPointerException.
	 */
	private DatabaseHelper mDbHelper;
	private final Context mCtx;

	// 创建提醒数据库
	private static final String DATABASE_CREATE_ALARM = "create table "
			+ DATABASE_TABLE_ALARM + " (" + ALARM_KEY_ID
			+ " integer primary key autoincrement, " + ALARM_KEY_FTYPE
			+ " text  not null, " + ALARM_KEY_STYPE
			+ " text, " + ALARM_KEY_NAME + " text not null, " + ALARM_KEY_TIME
			+ " text , " + ALARM_KEY_PERIOD
			+ " text, " + ALARM_KEY_DIST
			+ " text, " + ALARM_KEY_STATE
			+ " text, " + ALARM_KEY_UER_ID
			+ " text);";

	// 健康数据库
	private static final String DATABASE_CREATE_HEALTH = "create table "
			+ DATABASE_TABLE_HEALTH + " (" + HEALTH_KEY_ID
			+ " integer primary key autoincrement, " + HEALTH_KEY_TYPE
			+ " text, " + HEALTH_KEY_TITLE
			+ " text, " + HEALTH_KEY_CONTENT_URL
			+ " text, " + HEALTH_KEY_FINISH_STATUS
			+ " text, " + HEALTH_KEY_JOINNUM
			+ " text, " + HEALTH_KEY_ADDSTATE
			+ " text , " + HEALTH_KEY_REMINDSTATE
			+ " text , " + HEALTH_KEY_INSIST_DAY
			+ " text , " + HEALTH_KEY_TIME
			+ " text, " + HEALTH_KEY_PERIOD
			+ " text , " + HEALTH_KEY_USERID
			+ " text, " + HEALTH_KEY_IMAGE_URL
			+ " text, " + HEALTH_KEY_LATELY_TIME + " text);";

	// 文章收藏数据库
	private static final String DATABASE_CREATE_ARTICLE = "create table "
			+ DATABASE_TABLE_ARTICLE + " (" + ARTICLE_KEY_ID
			+ " integer primary key autoincrement, " + ARTICLE_KEY_TITLE
			+ " text, " + ARTICLE_KEY_FTYPE
			+ " text, " + ARTICLE_KEY_DETAIL_URL
			+ " text," + ARTICLE_KEY_IMAGE_URL
			+ " text, " + ARTICLE_KEY_STYPE + " text);";

	// 吃药提醒数据库
	private static final String DATABASE_CREATE_MEDICREMIND = "create table "
			+ DATABASE_TABLE_MEDICREMIND + " (" + MEDICINEREMIND_KEY_ID
			+ " integer primary key autoincrement, " + MEDICINEREMIND_KEY_NAME
			+ " text, " + MEDICINEREMIND_KEY_USENUM
			+ " text, " + MEDICINEREMIND_KEY_STATE
			+ " text, " + MEDICINEREMIND_KEY_PERIOD
			+ " text, " + MEDICINEREMIND_KEY_FIRSTTIME
			+ " text, " + MEDICINEREMIND_KEY_SECTIME
			+ " text, " + MEDICINEREMIND_KEY_THIRTIME
			+ " text, " + MEDICINEREMIND_KEY_FOURTHTIME
			+ " text, " + MEDICINEREMIND_KEY_REMARK + " text );";

	// 搜索历史
	private static final String DATABASE_CREATE_HISTORY = "create table "
			+ DATABASE_TABLE_HISTORY + " (" + HISTORY_KEY_ID
			+ " integer primary key autoincrement, " + HISTORY_KEY_CONTENT
			+ " text  not null);";

	// 秒杀提醒数据库
	private static final String DATABASE_CREATE_SECKILL = "create table "
			+ DATABASE_TABLE_SECKILL + " (" + SECKILL_KEY_ID
			+ " integer primary key autoincrement, " + SECKILL_PRODUCT_ID
			+ " text not null, " + SECKILL_PRODUCT_NAME
			+ " text, " + SECKILL_IS_REMIND
			+ " text, " + "description" + " text);";

	/**
	 * Opens the database named by DATABASE_NAME; Android calls onCreate when the file does not
	 * exist yet and onUpgrade when the stored version is lower than DATABASE_VERSION.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs once, on the first getWritableDatabase() for a fresh file; each statement is
			// built from the column constants above, so changing a constant alters the schema only
			// for databases created after the change.
			db.execSQL(DATABASE_CREATE_ARTICLE);
			db.execSQL(DATABASE_CREATE_HEALTH);
			db.execSQL(DATABASE_CREATE_MEDICREMIND);
			db.execSQL(DATABASE_CREATE_ALARM);
			db.execSQL(DATABASE_CREATE_HISTORY);
			db.execSQL(DATABASE_CREATE_SECKILL);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version bump wipes every table and all its rows before onCreate rebuilds the
			// empty schema, so stored reminders, favourites and search history do not survive an
			// upgrade.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_HEALTH);
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_ARTICLE);
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_MEDICREMIND);
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_ALARM);
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_HISTORY);
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_SECKILL);
			onCreate(db);
		}
	}

	/**
	 * Only stores the context; nothing touches the database until open() is called.
	 */
	public DataBaseUtils(Context ctx) {
		this.mCtx = ctx;
	}

	public DataBaseUtils open() {
		// Building the helper does not open the file; getWritableDatabase() does, creating or
		// upgrading tables first. Returning this lets a caller write new DataBaseUtils(ctx).open()
		// in one expression.
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		// Closes the helper's database, after which mDb still refers to a closed handle; call
		// open() again before any further use.
		mDbHelper.close();
	}

	/**
	 * 创建一条文章收藏数据
	 * 
	 * @param bean
	 * @return 新行的id
	 */
	public long insertArticle(ArticleBean bean) {
		// Bean getters map one to one onto the article columns; _id is left out so SQLite's
		// autoincrement assigns it. SQLiteDatabase.insert returns -1 instead of throwing when the
		// row cannot be written.
		ContentValues initialValues = new ContentValues();
		initialValues.put(ARTICLE_KEY_TITLE, bean.getTitle());
		initialValues.put(ARTICLE_KEY_DETAIL_URL, bean.getDetailUrl());
		initialValues.put(ARTICLE_KEY_FTYPE, bean.getFtype());
		initialValues.put(ARTICLE_KEY_STYPE, bean.getStype());
		initialValues.put(ARTICLE_KEY_IMAGE_URL, bean.getImageUrl());

		return mDb.insert(DATABASE_TABLE_ARTICLE, null, initialValues);
	}

	/**
	 * 创建一条健康数据
	 * 
	 * @return 新行的id
	 */
	public long insertHealth(String type, String title, String contentUrl,
			String status, String joinNum, String addState,
			String remindState, String insistDay, String time, String period,
			String userId, String imageUrl, String latelytime) {
		// Writes every health column except _id from the thirteen arguments, the same mapping the
		// bean overload below uses; all values are stored as text, so a join count goes in as, for
		// example, "25".
		ContentValues initialValues = new ContentValues();
		initialValues.put(HEALTH_KEY_TYPE, type);
		initialValues.put(HEALTH_KEY_TITLE, title);
		initialValues.put(HEALTH_KEY_CONTENT_URL, contentUrl);
		initialValues.put(HEALTH_KEY_FINISH_STATUS, status);
		initialValues.put(HEALTH_KEY_JOINNUM, joinNum);
		initialValues.put(HEALTH_KEY_ADDSTATE, addState);
		initialValues.put(HEALTH_KEY_REMINDSTATE, remindState);
		initialValues.put(HEALTH_KEY_INSIST_DAY, insistDay);
		initialValues.put(HEALTH_KEY_TIME, time);
		initialValues.put(HEALTH_KEY_PERIOD, period);
		initialValues.put(HEALTH_KEY_USERID, userId);
		initialValues.put(HEALTH_KEY_IMAGE_URL, imageUrl);
		initialValues.put(HEALTH_KEY_LATELY_TIME, latelytime);

		return mDb.insert(DATABASE_TABLE_HEALTH, null, initialValues);
	}

	/**
	 * 创建一条健康数据
	 * 
	 * @param bean
	 * @return 新行的id
	 */
	public long insertHealth(TinyHealthBean bean) {
		// The bean's id is ignored, so inserting a bean that was read from this table creates a
		// second row rather than replacing the first.
		ContentValues initialValues = new ContentValues();
		initialValues.put(HEALTH_KEY_TYPE, bean.getType());
		initialValues.put(HEALTH_KEY_TITLE, bean.getTitle());
		initialValues.put(HEALTH_KEY_CONTENT_URL, bean.getContentUrl());
		initialValues.put(HEALTH_KEY_FINISH_STATUS, bean.getFinishstatus());
		initialValues.put(HEALTH_KEY_JOINNUM, bean.getNum());
		initialValues.put(HEALTH_KEY_ADDSTATE, bean.getAddstate());
		initialValues.put(HEALTH_KEY_REMINDSTATE, bean.getRemindstate());
		initialValues.put(HEALTH_KEY_INSIST_DAY, bean.getInsistday());
		initialValues.put(HEALTH_KEY_TIME, bean.getTime());
		initialValues.put(HEALTH_KEY_PERIOD, bean.getPeriod());
		initialValues.put(HEALTH_KEY_USERID, bean.getUserid());
		initialValues.put(HEALTH_KEY_IMAGE_URL, bean.getImageUrl());
		initialValues.put(HEALTH_KEY_LATELY_TIME, bean.getLatelytime());

		return mDb.insert(DATABASE_TABLE_HEALTH, null, initialValues);
	}

	/**
	 * 根据用户id、小类型和标题查询健康数据
	 * 
	 * @param userid
	 * @param stype
	 * @param title
	 * @return 最后一条匹配的数据,没有则为null
	 */
	public TinyHealthBean getHealthDataByParams(String userid, String stype,
			String title) {
		TinyHealthBean bean = null;
		Cursor cursor = null;
		// All three parameters are bound as strings; Android's rawQuery rejects a null bind value
		// with IllegalArgumentException, so userid, stype and title must all be non-null.
		cursor = mDb
				.rawQuery(
						"select * from health where user_id=? and type=? and title=?",
						new String[] { userid, stype, title });
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				// Each matching row builds a fresh bean and overwrites the variable, so earlier
				// matches are discarded as the cursor advances.
				bean = new TinyHealthBean();
				bean.setAddstate(cursor.getString(cursor
						.getColumnIndex("add_state")));
				bean.setContentUrl(cursor.getString(cursor
						.getColumnIndex("content_url")));
				bean.setInsistday(cursor.getString(cursor
						.getColumnIndex("insist_day")));
				bean.setFinishstatus(cursor.getString(cursor
						.getColumnIndex("finish_status")));
				bean.setId(cursor.getString(cursor.getColumnIndex("_id")));
				bean.setNum(cursor.getString(cursor.getColumnIndex("num")));
				bean.setPeriod(cursor.getString(cursor.getColumnIndex("period")));
				bean.setRemindstate(cursor.getString(cursor
						.getColumnIndex("remind_state")));
				bean.setTime(cursor.getString(cursor.getColumnIndex("time")));
				bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				bean.setType(cursor.getString(cursor.getColumnIndex("type")));
				bean.setUserid(cursor.getString(cursor.getColumnIndex("user_id")));
				bean.setImageUrl(cursor.getString(cursor.getColumnIndex("image_url")));
				bean.setLatelytime(cursor.getString(cursor
						.getColumnIndex("lately_time")));
			}
		}
		// Closing here releases the cursor before returning; the bean holds plain strings, so it
		// stays valid after the cursor is gone.
		if (cursor != null) {
			cursor.close();
		}
		return bean;
	}

	/**
	 * 根据大小类型查询文章收藏数据
	 * 
	 * @param ftype
	 * @param stype
	 */
	public ArrayList<ArticleBean> getArticleByParams(String ftype, String stype) {
		ArrayList<ArticleBean> beans = new ArrayList<ArticleBean>();
		Cursor cursor = null;
		// Rows match only when f_type and s_type equal the given strings exactly; a row whose
		// s_type is NULL never matches, because = against NULL is not true in SQL.
		cursor = mDb.rawQuery(
				"select * from article where f_type=? and s_type=?",
				new String[] { ftype, stype });
		// Rows are added in the order SQLite returns them, as there is no ORDER BY; an empty
		// result gives an empty list, never null.
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				ArticleBean bean = new ArticleBean();
				bean.setDetailUrl(cursor.getString(cursor
						.getColumnIndex("content_url")));
				bean.setFtype(cursor.getString(cursor.getColumnIndex("f_type")));
				bean.setStype(cursor.getString(cursor.getColumnIndex("s_type")));
				bean.setId(cursor.getString(cursor.getColumnIndex("_id")));
				bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				bean.setImageUrl(cursor.getString(cursor.getColumnIndex("image_url")));
				beans.add(bean);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return beans;
	}

	/**
	 * 返回某用户指定添加状态的健康数据,按完成状态排序
	 * 
	 * @param userId
	 * @param addState
	 */
	public ArrayList<TinyHealthBean> queryMyHealth(String userId,
			String addState) {
		ArrayList<TinyHealthBean> healthData = new ArrayList<TinyHealthBean>();
		TinyHealthBean data = null;
		// finish_status is a text column, so the sort compares strings: "10" comes before "9", and
		// rows reset to "0" by refreshMyHealthState come before rows holding "1".
		Cursor cursor = mDb
				.rawQuery(
						"select * from health where user_id=? and add_state=? order by finish_status",
						new String[] { userId, addState });
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				// A new bean per row keeps list entries independent; reusing one instance would
				// leave the list holding the same object many times.
				data = new TinyHealthBean();
				data.setInsistday(cursor.getString(cursor
						.getColumnIndex("insist_day")));
				data.setFinishstatus(cursor.getString(cursor
						.getColumnIndex("finish_status")));
				data.setId(cursor.getString(cursor.getColumnIndex("_id")));
				data.setNum(cursor.getString(cursor.getColumnIndex("num")));
				data.setTitle(cursor.getString(cursor
						.getColumnIndex("title")));
				data.setAddstate(cursor.getString(cursor
						.getColumnIndex("add_state")));
				data.setContentUrl(cursor.getString(cursor
						.getColumnIndex("content_url")));
				data.setLatelytime(cursor.getString(cursor
						.getColumnIndex("lately_time")));
				data.setPeriod(cursor.getString(cursor.getColumnIndex("period")));
				data.setRemindstate(cursor.getString(cursor
						.getColumnIndex("remind_state")));
				data.setTime(cursor.getString(cursor.getColumnIndex("time")));
				data.setUserid(cursor.getString(cursor.getColumnIndex("user_id")));
				data.setImageUrl(cursor.getString(cursor.getColumnIndex("image_url")));
				data.setType(cursor.getString(cursor.getColumnIndex("type")));
				healthData.add(data);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return healthData;
	}

	/**
	 * 更新健康相关的数据
	 * 
	 * @param bean
	 * @return 是否有数据被更新
	 */
	public boolean updateHealth(TinyHealthBean bean) {

		// user_id is not written, so an update never moves a row to another user; every other
		// column is overwritten, and a null getter clears its column.
		ContentValues values = new ContentValues();
		values.put(HEALTH_KEY_TYPE, bean.getType());
		values.put(HEALTH_KEY_TITLE, bean.getTitle());
		values.put(HEALTH_KEY_CONTENT_URL, bean.getContentUrl());
		values.put(HEALTH_KEY_FINISH_STATUS, bean.getFinishstatus());
		values.put(HEALTH_KEY_JOINNUM, bean.getNum());
		values.put(HEALTH_KEY_ADDSTATE, bean.getAddstate());
		values.put(HEALTH_KEY_REMINDSTATE, bean.getRemindstate());
		values.put(HEALTH_KEY_INSIST_DAY, bean.getInsistday());
		values.put(HEALTH_KEY_TIME, bean.getTime());
		values.put(HEALTH_KEY_PERIOD, bean.getPeriod());
		values.put(HEALTH_KEY_IMAGE_URL, bean.getImageUrl());
		values.put(HEALTH_KEY_LATELY_TIME, bean.getLatelytime());
		// The row is chosen by the bean's id, which must parse as a long: a null or non-numeric id
		// throws NumberFormatException before any write. Example: id "7" builds the clause _id=7,
		// and the result is true only if that row existed.
		return mDb.update(DATABASE_TABLE_HEALTH, values, HEALTH_KEY_ID + "="
				+ Long.parseLong(bean.getId()), null) > 0;
	}

	/**
	 * 更新文章收藏相关的数据
	 * 
	 * @param id
	 * @param name
	 * @param ftype
	 * @param stype
	 * @param contentUrl
	 * @param imageUrl
	 * @return 是否有数据被更新
	 */
	public boolean updateArticle(long id, String name, String ftype,
			String stype, String contentUrl, String imageUrl) {
		ContentValues values = new ContentValues();
		values.put(ARTICLE_KEY_TITLE, name);
		values.put(ARTICLE_KEY_FTYPE, ftype);
		values.put(ARTICLE_KEY_STYPE, stype);
		values.put(ARTICLE_KEY_DETAIL_URL, contentUrl);
		values.put(ARTICLE_KEY_IMAGE_URL, imageUrl);
		// The id is joined into the clause as a number, so no bind arguments are needed; all five
		// text columns are replaced, so passing null for one clears it.
		return mDb.update(DATABASE_TABLE_ARTICLE, values, ARTICLE_KEY_ID + "="
				+ id, null) > 0;
	}

	/**
	 * 将该用户所有健康数据的完成状态重置为0
	 * 
	 * @param userid
	 * @return 是否有数据被更新
	 */
	public boolean refreshMyHealthState(String userid) {

		ContentValues values = new ContentValues();
		// Sets finish_status to "0" on every row of the user, whatever its add_state; the result
		// is false when the user has no rows.
		values.put(HEALTH_KEY_FINISH_STATUS, "0");
		// String.valueOf turns a null userid into the text "null", so a null argument matches rows
		// holding that literal text instead of throwing.
		return mDb.update(DATABASE_TABLE_HEALTH, values, HEALTH_KEY_USERID
				+ "=?", new String[] { String.valueOf(userid) }) > 0;
	}

	/**
	 * 删除一条健康项目数据
	 * 
	 * @param rowId
	 * @return 是否有数据被删除
	 */
	public boolean deleteHealth(long rowId) {
		// _id is the primary key, so at most one row goes; an id that no longer exists just
		// returns false.
		return mDb.delete(DATABASE_TABLE_HEALTH, HEALTH_KEY_ID + "=" + rowId,
				null) > 0;
	}

	/**
	 * 根据相应的条件删除健康数据
	 * 
	 * @param userId
	 * @param type
	 * @param title
	 * @return 是否有数据被删除
	 */
	public boolean deleteHealthByParams(String userId, String type, String title) {
		// String.valueOf maps each null argument to the literal "null"; a row is removed only when
		// all three conditions hold, and every row that meets them is removed.
		return mDb.delete(DATABASE_TABLE_HEALTH, HEALTH_KEY_USERID + "=? and "
				+ HEALTH_KEY_TYPE + "=? and " + HEALTH_KEY_TITLE + "=?",
				new String[] { String.valueOf(userId), String.valueOf(type),
						String.valueOf(title) }) > 0;
	}

	/**
	 * 查询一条文章数据
	 * 
	 * @param id
	 */
	public Cursor queryArticleById(long id) {
		// distinct is true and _id is unique, so the cursor holds zero or one row. The caller owns
		// the returned cursor and must close it.
		Cursor mCursor = mDb.query(true, DATABASE_TABLE_ARTICLE, new String[] {
				ARTICLE_KEY_ID, ARTICLE_KEY_TITLE, ARTICLE_KEY_FTYPE,
				ARTICLE_KEY_DETAIL_URL, ARTICLE_KEY_STYPE ,ARTICLE_KEY_IMAGE_URL }, ARTICLE_KEY_ID
				+ "=" + id, null, null, null, null, null);
		// moveToFirst leaves the cursor on the row when one exists; for an unknown id it returns
		// false and the cursor stays empty, so callers should check getCount() before reading
		// columns.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * 查询所有文章收藏信息
	 */
	public Cursor queryAllArticles() {
		// Returns an unpositioned cursor over every favourite, without ordering; the caller must
		// move it before reading and must close it.
		return mDb.query(DATABASE_TABLE_ARTICLE, new String[] { ARTICLE_KEY_ID,
				ARTICLE_KEY_TITLE, ARTICLE_KEY_FTYPE, ARTICLE_KEY_DETAIL_URL,
				ARTICLE_KEY_STYPE , ARTICLE_KEY_IMAGE_URL }, null, null, null, null, null);
	}

	/**
	 * 删除一条吃药提醒数据
	 * 
	 * @param rowId
	 * @return 是否有数据被删除
	 */
	public boolean deleteTakeMedicine(long rowId) {
		// Touches only the medicremind table; rows in the alarm table are left as they are.
		return mDb.delete(DATABASE_TABLE_MEDICREMIND, MEDICINEREMIND_KEY_ID
				+ "=" + rowId, null) > 0;
	}

	/**
	 * 创建一条吃药提醒数据
	 * 
	 * @param bean
	 * @return 新行的id
	 */
	public long insertMedicRemind(MedicineRemindBean bean) {
		// All four dose times and the remark go in as text and may be null; medicremind has no NOT
		// NULL column, so this insert returns -1 only on a database error.
		ContentValues initialValues = new ContentValues();
		initialValues.put(MEDICINEREMIND_KEY_NAME, bean.getName());
		initialValues.put(MEDICINEREMIND_KEY_USENUM, bean.getUsenum());
		initialValues.put(MEDICINEREMIND_KEY_STATE, bean.getState());
		initialValues.put(MEDICINEREMIND_KEY_PERIOD, bean.getPeriod());
		initialValues.put(MEDICINEREMIND_KEY_FIRSTTIME, bean.getFirsttime());
		initialValues.put(MEDICINEREMIND_KEY_SECTIME, bean.getSectime());
		initialValues.put(MEDICINEREMIND_KEY_THIRTIME, bean.getThirtime());
		initialValues.put(MEDICINEREMIND_KEY_FOURTHTIME, bean.getFourthtime());
		initialValues.put(MEDICINEREMIND_KEY_REMARK, bean.getRemark());

		return mDb.insert(DATABASE_TABLE_MEDICREMIND, null, initialValues);
	}

	/**
	 * 查询一条吃药提醒数据
	 * 
	 * @param id
	 */
	public Cursor queryTakeMedicRemindById(long id) {
		// Same contract as queryArticleById: at most one row, already moved to first when present,
		// and closed by the caller.
		Cursor mCursor = mDb.query(true, DATABASE_TABLE_MEDICREMIND,
				new String[] { MEDICINEREMIND_KEY_ID,
						MEDICINEREMIND_KEY_NAME, MEDICINEREMIND_KEY_USENUM,
						MEDICINEREMIND_KEY_STATE, MEDICINEREMIND_KEY_PERIOD,
						MEDICINEREMIND_KEY_FIRSTTIME,
						MEDICINEREMIND_KEY_SECTIME,
						MEDICINEREMIND_KEY_THIRTIME,
						MEDICINEREMIND_KEY_FOURTHTIME,
						MEDICINEREMIND_KEY_REMARK }, MEDICINEREMIND_KEY_ID
						+ "=" + id, null, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * 根据名称查询吃药的信息
	 * 
	 * @param name
	 * @return 最后一条匹配的数据,没有则为null
	 */
	public MedicineRemindBean getMedicRemindByParams(String name) {
		MedicineRemindBean bean = null;
		Cursor cursor = null;
		// Matching is by exact name only; the schema does not make names unique, so several rows
		// may match and the loop below keeps the one visited last.
		cursor = mDb.rawQuery("select * from medicremind where name=?",
				new String[] { name });
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				bean = new MedicineRemindBean();
				bean.setFirsttime(cursor.getString(cursor
						.getColumnIndex("first_time")));
				bean.setFourthtime(cursor.getString(cursor
						.getColumnIndex("fourth_time")));
				bean.setId(cursor.getString(cursor.getColumnIndex("_id")));
				bean.setName(cursor.getString(cursor.getColumnIndex("name")));
				bean.setPeriod(cursor.getString(cursor.getColumnIndex("period")));
				bean.setPeriod(cursor.getString(cursor.getColumnIndex("period")));
				bean.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
				bean.setSectime(cursor.getString(cursor.getColumnIndex("sec_time")));
				bean.setState(cursor.getString(cursor.getColumnIndex("state")));
				bean.setThirtime(cursor.getString(cursor.getColumnIndex("thirth_time")));
				bean.setUsenum(cursor.getString(cursor.getColumnIndex("use_num")));
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return bean;
	}

	/**
	 * 更新吃药提醒的数据
	 * 
	 * @param bean
	 * @return 是否有数据被更新
	 */
	public boolean updateMedicineRemind(MedicineRemindBean bean) {

		ContentValues values = new ContentValues();
		values.put(MEDICINEREMIND_KEY_NAME, bean.getName());
		values.put(MEDICINEREMIND_KEY_USENUM, bean.getUsenum());
		values.put(MEDICINEREMIND_KEY_STATE, bean.getState());
		values.put(MEDICINEREMIND_KEY_PERIOD, bean.getPeriod());
		values.put(MEDICINEREMIND_KEY_FIRSTTIME, bean.getFirsttime());
		values.put(MEDICINEREMIND_KEY_SECTIME, bean.getSectime());
		values.put(MEDICINEREMIND_KEY_THIRTIME, bean.getThirtime());
		values.put(MEDICINEREMIND_KEY_FOURTHTIME, bean.getFourthtime());
		values.put(MEDICINEREMIND_KEY_REMARK, bean.getRemark());

		// As in updateHealth, the id must parse as a long or NumberFormatException is thrown;
		// every column except _id is overwritten from the bean.
		return mDb.update(DATABASE_TABLE_MEDICREMIND, values,
				MEDICINEREMIND_KEY_ID + "=" + Long.parseLong(bean.getId()),
				null) > 0;
	}

	/**
	 * 返回吃药提醒相关的所有数据
	 */
	public ArrayList<MedicineRemindBean> queryAllMedicineRemind() {
		ArrayList<MedicineRemindBean> beans = new ArrayList<MedicineRemindBean>();
		MedicineRemindBean bean = null;
		// No selection and no ORDER BY, so every reminder is read in whatever order SQLite
		// returns. Columns are looked up through the key constants, which keeps this method in
		// step with the schema if a name changes.
		Cursor cursor = mDb.query(DATABASE_TABLE_MEDICREMIND, new String[] {
				MEDICINEREMIND_KEY_ID, MEDICINEREMIND_KEY_NAME,
				MEDICINEREMIND_KEY_USENUM, MEDICINEREMIND_KEY_STATE,
				MEDICINEREMIND_KEY_PERIOD, MEDICINEREMIND_KEY_FIRSTTIME,
				MEDICINEREMIND_KEY_SECTIME, MEDICINEREMIND_KEY_THIRTIME,
				MEDICINEREMIND_KEY_FOURTHTIME, MEDICINEREMIND_KEY_REMARK },
				null, null, null, null, null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				bean = new MedicineRemindBean();
				bean.setName(cursor.getString(cursor
						.getColumnIndex(MEDICINEREMIND_KEY_NAME)));
				bean.setFirsttime(cursor.getString(cursor
						.getColumnIndex(MEDICINEREMIND_KEY_FIRSTTIME)));
				bean.setPeriod(cursor.getString(cursor
						.getColumnIndex(MEDICINEREMIND_KEY_PERIOD)));
				bean.setRemark(cursor.getString(cursor
						.getColumnIndex(MEDICINEREMIND_KEY_REMARK)));
				bean.setSectime(cursor.getString(cursor
						.getColumnIndex(MEDICINEREMIND_KEY_SECTIME)));
				bean.setThirtime(cursor.getString(cursor
						.getColumnIndex(MEDICINEREMIND_KEY_THIRTIME)));
				bean.setUsenum(cursor.getString(cursor
						.getColumnIndex(MEDICINEREMIND_KEY_USENUM)));
				bean.setState(cursor.getString(cursor
						.getColumnIndex(MEDICINEREMIND_KEY_STATE)));
				bean.setFourthtime(cursor.getString(cursor
						.getColumnIndex(MEDICINEREMIND_KEY_FOURTHTIME)));
				bean.setId(cursor.getString(cursor
						.getColumnIndex(MEDICINEREMIND_KEY_ID)));
				beans.add(bean);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return beans;
	}

	/**
	 * 创建一条提醒数据
	 * 
	 * @param bean
	 * @return 新行的id
	 */
	public long insertAlarm(AlarmRemindTimeBean bean) {
		// f_type and name are NOT NULL in the alarm table, so a bean with either unset makes
		// insert return -1 instead of a row id. The column's text affinity stores a numeric dist
		// as its text form, so 60000 is kept as "60000".
		ContentValues initialValues = new ContentValues();
		initialValues.put(ALARM_KEY_FTYPE, bean.getFtype());
		initialValues.put(ALARM_KEY_STYPE, bean.getStype());
		initialValues.put(ALARM_KEY_NAME, bean.getName());
		initialValues.put(ALARM_KEY_TIME, bean.getTime());
		initialValues.put(ALARM_KEY_PERIOD, bean.getPeriod());
		initialValues.put(ALARM_KEY_DIST, bean.getDist());
		initialValues.put(ALARM_KEY_STATE, bean.getState());
		initialValues.put(ALARM_KEY_UER_ID, bean.getUserid());

		return mDb.insert(DATABASE_TABLE_ALARM, null, initialValues);
	}

	/**
	 * 更新提醒的数据
	 * 
	 * @param bean
	 * @return 是否有数据被更新
	 */
	public boolean updateAlarm(AlarmRemindTimeBean bean) {

		ContentValues values = new ContentValues();
		// dist is not written here, so the stored distance stays as it was, and
		// queryAllOpenAlarmDatas keeps using it. The id must parse as a long or
		// NumberFormatException is thrown.
		values.put(ALARM_KEY_FTYPE, bean.getFtype());
		values.put(ALARM_KEY_STYPE, bean.getStype());
		values.put(ALARM_KEY_NAME, bean.getName());
		values.put(ALARM_KEY_TIME, bean.getTime());
		values.put(ALARM_KEY_PERIOD, bean.getPeriod());
		values.put(ALARM_KEY_STATE, bean.getState());
		values.put(ALARM_KEY_UER_ID, bean.getUserid());
		return mDb.update(DATABASE_TABLE_ALARM, values,
				ALARM_KEY_ID + "=" + Long.parseLong(bean.getId()), null) > 0;
	}

	/**
	 * 通过参数获取所有的提醒信息,小类型为null时不按小类型过滤
	 * 
	 * @param ftype
	 * @param stype
	 * @param name
	 */
	public ArrayList<AlarmRemindTimeBean> getAlarmByParams(String ftype,
			String stype, String name) {
		ArrayList<AlarmRemindTimeBean> beans = new ArrayList<AlarmRemindTimeBean>();
		AlarmRemindTimeBean bean = null;
		Cursor cursor = null;
		// A null stype selects the two-condition query, so no null is ever bound; any s_type,
		// including NULL, then matches.
		if (stype != null) {
			cursor = mDb.rawQuery(
					"select * from alarm where f_type=? and s_type=? and name=?",
					new String[] { ftype, stype, name });
		} else {
			cursor = mDb.rawQuery("select * from alarm where f_type=? and name=?",
					new String[] { ftype, name });
		}

		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				bean = new AlarmRemindTimeBean();
				// dist is read as text and parsed back to a long; a NULL column becomes 0 and
				// non-numeric text throws NumberFormatException. Example: "90000" gives 90000.
				if (cursor.getString(cursor.getColumnIndex("dist")) != null) {
					bean.setDist(Long.parseLong(cursor.getString(cursor
							.getColumnIndex("dist"))));
				} else {
					bean.setDist(0);
				}
				bean.setFtype(cursor.getString(cursor.getColumnIndex("f_type")));
				bean.setId(cursor.getString(cursor.getColumnIndex("_id")));
				bean.setName(cursor.getString(cursor.getColumnIndex("name")));
				bean.setPeriod(cursor.getString(cursor.getColumnIndex("period")));
				bean.setState(cursor.getString(cursor.getColumnIndex("state")));
				bean.setStype(cursor.getString(cursor.getColumnIndex("s_type")));
				bean.setTime(cursor.getString(cursor.getColumnIndex("time")));
				bean.setUserid(cursor.getString(cursor.getColumnIndex("user_id")));
				beans.add(bean);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return beans;
	}

	/**
	 * 查询所有已启用的记事提醒信息
	 */
	public ArrayList<AlarmRemindTimeBean> queryAllOpenAlarmDatas() {
		ArrayList<AlarmRemindTimeBean> bean_ret = new ArrayList<AlarmRemindTimeBean>();
		AlarmRemindTimeBean bean;
		String time;
		String period;
		String ftype;// 大类型
		String dist;
		// state is compared with the literal 'true', so rows saved with any other text, such as
		// '1' or 'TRUE', are treated as off and never read.
		Cursor cursor = mDb.rawQuery("select * from "
				+ DATABASE_TABLE_ALARM + " where state='true'", null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				bean = new AlarmRemindTimeBean();
				period = cursor.getString(cursor.getColumnIndex(ALARM_KEY_PERIOD));
				time = cursor.getString(cursor.getColumnIndex(ALARM_KEY_TIME));
				ftype = cursor.getString(cursor.getColumnIndex(ALARM_KEY_FTYPE));// 大类型
				bean.setId(cursor.getString(cursor.getColumnIndex(ALARM_KEY_ID)));
				bean.setName(cursor.getString(cursor
						.getColumnIndex(ALARM_KEY_NAME)));

				bean.setState(cursor.getString(cursor
						.getColumnIndex(ALARM_KEY_STATE)));
				bean.setPeriod(period);
				bean.setTime(time);
				bean.setUserid(cursor.getString(cursor
						.getColumnIndex(ALARM_KEY_UER_ID)));
				bean.setFtype(ftype);
				bean.setStype(cursor.getString(cursor
						.getColumnIndex(ALARM_KEY_STYPE)));
				// 对提醒时间距离重新赋值
				dist = cursor.getString(cursor.getColumnIndex(ALARM_KEY_DIST));
				// Any dist other than "-1" is taken as a stored distance: "120000" keeps the alarm
				// with dist 120000, while "0" or a negative value drops it. A NULL dist also takes
				// this branch, where Long.parseLong(null) throws NumberFormatException.
				if (!"-1".equals(dist)) {// 之前是重新设置过的闹钟
					if (Long.parseLong(dist) > 0) {// 距离为正时才加入
						bean.setDist(Long.parseLong(dist));
						bean_ret.add(bean);
					}
				} else {// 之前没有过设置
					// A one-shot medicine alarm has period "-1" and time holding an absolute
					// epoch-millisecond instant; the distance is that instant minus now, so time =
					// now + 300000 gives dist 300000, and a time already past gives a negative
					// value and the row is skipped.
					if ("medic".equals(ftype) && "-1".equals(period)) {// 是一次性的吃药提醒
						long dist2time = Long.parseLong(time)
								- System.currentTimeMillis();
						if (dist2time > 0) {
							bean.setDist(dist2time);
							bean_ret.add(bean);
						}
					} else {
						// 设置时间距离
						long dis = PublicUtil.getDistTime(time, period, ftype);
						// PublicUtil.getDistTime receives the raw time, period and ftype strings;
						// whatever it returns is stored and the bean is always added, with no sign
						// check on this path.
						bean.setDist(dis);
						bean_ret.add(bean);
					}
				}

			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return bean_ret;
	}

	// ------------------------------------------------吃药提醒相关
	/**
	 * 查询所有可提醒的吃药提醒信息
	 */
	public Cursor queryAllTakeMedicineAlarmTime() {
		// The medic alarms that are on; c is the time in ms since each one's time last came round
		// in its period.
		return mDb
				.rawQuery(
						"select _id, ((?-time)%period) as c from alarm where f_type=? and state=?",
						new String[] { String.valueOf(System.currentTimeMillis()), "medic", "true" });
	}

	// /------------------------------------搜索历史详情-----------------------
	public long insertHistory(String contnet) {
		// content is NOT NULL, so a null argument makes insert return -1; duplicates are not
		// checked, so searching the same text twice stores two rows.
		ContentValues initialValues = new ContentValues();
		initialValues.put(HISTORY_KEY_CONTENT, contnet);
		return mDb.insert(DATABASE_TABLE_HISTORY, null, initialValues);
	}

	/**
	 * 查询最近的10条搜索历史
	 */
	public ArrayList<String> queryAllHistory() {
		ArrayList<String> bean_ret = new ArrayList<String>();
		// _id is autoincrement, so descending _id puts the newest search first; limit 10 caps the
		// list, so with ids 1 to 15 stored only 15 down to 6 come back.
		Cursor cursor = mDb.rawQuery("select * from "
				+ DATABASE_TABLE_HISTORY + " order by _id desc limit 10 offset 0",
				null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				bean_ret.add(cursor.getString(cursor
						.getColumnIndex(HISTORY_KEY_CONTENT)));
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return bean_ret;
	}

	/**
	 * 清除搜索历史
	 * 
	 * @return 是否有数据被删除
	 */
	public boolean deleteAllHistory() {
		// A null where clause deletes every row; the result is true only when there was history to
		// remove.
		return mDb.delete(DATABASE_TABLE_HISTORY, null, null) > 0;
	}

	/**
	 * 删除一条搜索历史数据
	 * 
	 * @param content
	 * @return 是否有数据被删除
	 */
	public boolean deleteHistory(String content) {
		// Removes every row with exactly this content, so duplicate entries of one search all go
		// at once.
		return mDb.delete(DATABASE_TABLE_HISTORY, HISTORY_KEY_CONTENT + "=?",
				new String[] { String.valueOf(content) }) > 0;
	}

	/**
	 * 查询所有可提醒的健康基金项目
	 */
	public Cursor queryAllHealthAlarmTime() {
		// remind_state is compared as the text '1'; the returned cursor is unpositioned and must
		// be closed by the caller.
		return mDb.rawQuery("select * from health where remind_state='1'", null);
	}

	/**
	 * 根据大小类型及name删除数据
	 * 
	 * @param ftype
	 * @param stype
	 * @param name
	 * @return 是否有数据被删除
	 */
	public boolean deleteAlarmByParams(String ftype, String stype, String name) {
		// For "medic" alarms s_type is ignored and every medic alarm with that name is removed;
		// other types need f_type, s_type and name all to match. String.valueOf turns a null stype
		// into "null", which never matches a NULL s_type.
		if ("medic".equals(ftype)) {// 吃药提醒
			return mDb.delete(DATABASE_TABLE_ALARM, ALARM_KEY_FTYPE + "=?"
					+ " and " + ALARM_KEY_NAME + "=?", new String[] {
					String.valueOf(ftype), String.valueOf(name) }) > 0;
		} else {
			return mDb.delete(DATABASE_TABLE_ALARM, ALARM_KEY_FTYPE + "=?"
					+ " and " + ALARM_KEY_STYPE + "=?" + " and "
					+ ALARM_KEY_NAME + "=?", new String[] {
					String.valueOf(ftype), String.valueOf(stype),
					String.valueOf(name) }) > 0;
		}

	}

	/**
	 * 根据ID删除一条数据
	 * 
	 * @param id
	 * @return 是否有数据被删除
	 */
	public boolean deleteAlarmById(long id) {
		// Deletes by primary key, so at most one row is removed.
		return mDb.delete(DATABASE_TABLE_ALARM, ALARM_KEY_ID + "=" + id, null) > 0;
	}

	/**
	 * 删除所有提醒数据
	 * 
	 * @return 是否有数据被删除
	 */
	public boolean deleteAllAlarm() {
		// Removes every alarm row of every type and every user.
		return mDb.delete(DATABASE_TABLE_ALARM, null, null) > 0;
	}

	/**
	 * 向数据库插入一条秒杀提醒数据
	 * 
	 * @param productId
	 * @param productName
	 * @param remind
	 * @return 新行的id
	 */

	public long insertSeckill(String productId, String productName, String remind) {
		// product_id is NOT NULL, so a null productId makes insert return -1; description is left
		// NULL, and the same product can be inserted more than once.
		ContentValues initialValues = new ContentValues();
		initialValues.put(SECKILL_PRODUCT_ID, productId);
		initialValues.put(SECKILL_PRODUCT_NAME, productName);
		initialValues.put(SECKILL_IS_REMIND, remind);
		return mDb.insert(DATABASE_TABLE_SECKILL, null, initialValues);
	}
	/**
	 * 删除所有秒杀提醒
	 * 
	 * @return 是否有数据被删除
	 */
	public boolean deleteSeckill() {
		// A null where clause makes delete remove all seckill rows.
		String where = null;
		return mDb.delete(DATABASE_TABLE_SECKILL, where, null) > 0;
	}

	/**
	 * 删除一条秒杀提醒
	 * 
	 * @param productId
	 * @return 是否有数据被删除
	 */
	public boolean deleteSeckillByProductId(String productId) {
		// Deletes by product_id, not _id, so every row inserted for the same product is removed
		// together.
		String where = SECKILL_PRODUCT_ID + "=?";
		String[] whereValue = { productId };
		return mDb.delete(DATABASE_TABLE_SECKILL, where, whereValue) > 0;
	}

	/**
	 * 根据商品编号更新秒杀提醒状态
	 * 
	 * @param productId
	 * @param remind
	 * @return 是否有数据被更新
	 */

	public boolean updateSeckillRemind(String productId, String remind) {
		ContentValues args = new ContentValues();
		args.put(SECKILL_IS_REMIND, remind);
		String where = SECKILL_PRODUCT_ID + "=?";
		String[] whereValue = { productId };
		// Changes only the remind flag, on every row with this product_id; the row count is
		// printed to standard output before it is turned into the boolean.
		int whereNum = mDb.update(DATABASE_TABLE_SECKILL, args, where,
				whereValue);
		System.out.println("--------updateSeckillRemind--" + whereNum);
		return whereNum > 0;
	}
	
	
	/**
	 * 从数据库中查询所有的秒杀提醒的数据
	 */
	public ArrayList<SeckillEntity> queryAllSeckillData() {
		ArrayList<SeckillEntity> bean_ret = new ArrayList<SeckillEntity>();
		SeckillEntity bean;
		String productId;
		String isRemind;
		String productName;
		// _id and description are in the projection but are not copied into the entity; only
		// product id, name and remind flag are.
		Cursor cursor = mDb.query(DATABASE_TABLE_SECKILL, new String[] {
				SECKILL_KEY_ID, SECKILL_PRODUCT_NAME, SECKILL_PRODUCT_ID,
				SECKILL_IS_REMIND, SECKILL_DESCRIPTION }, null, null, null,
				null, null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				bean = new SeckillEntity();
				productId = cursor.getString(cursor
						.getColumnIndex(SECKILL_PRODUCT_ID));
				productName = cursor.getString(cursor
						.getColumnIndex(SECKILL_PRODUCT_NAME));
				isRemind = cursor.getString(cursor
						.getColumnIndex(SECKILL_IS_REMIND));
				bean.setProductId(productId);
				bean.setProductName(productName);
				bean.setIsAlarmRemind(isRemind);
				bean_ret.add(bean);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return bean_ret;
	}

	/**
	 * 以'/'为转义符转义SQLite中的特殊字符
	 * 
	 * @param aString
	 * @return 转义后的字符串
	 */
	public static String sqliteEscape(String aString) {
		// Slashes are doubled first so that the slashes added by the later replacements are not
		// doubled again; moved lower, this line would turn "a_b" into "a//_b" instead of "a/_b". A
		// null argument throws NullPointerException here.
		aString = aString.replace("/", "//");
		// Single quotes are doubled, the SQL string-literal rule, rather than prefixed with a
		// slash. Example: it's_50% becomes it''s/_50/%.
		aString = aString.replace("'", "''");
		aString = aString.replace("[", "/[");
		aString = aString.replace("]", "/]");
		aString = aString.replace("%", "/%");
		aString = aString.replace("&", "/&");
		aString = aString.replace("_", "/_");
		aString = aString.replace("(", "/(");
		aString = aString.replace(")", "/)");
		return aString;
	}

}
