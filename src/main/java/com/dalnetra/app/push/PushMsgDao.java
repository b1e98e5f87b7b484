/*
 * Stores push messages in a SQLite database whose file and table share one name. The constructor
 * copies a prebuilt database from assets when the file is missing, so the schema comes from that
 * asset. Each method opens the database by name, runs one query or change, and closes it again
 * while holding the instance lock. The read state is kept as 0 or 1 in hasRead, and the receive
 * time is kept as millis in date.
 */
package com.dalnetra.app.push;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnetra.app.util.AppUtil;
import com.dalnetra.app.util.LogUtil;
import com.dorsania.main.push.CustomPushMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PushMsgDao {

	private static final String TABLE_NAME = "message_center_3";// 表名，数据库文件名为 表名 + ".db"

	public PushMsgDao(Context context) {
		// Resolves to the same file that openOrCreateDatabase uses below; if a method opened that
		// name first, an empty file would already exist and the asset copy would be skipped.
		String dbFilePath = context.getDatabasePath(TABLE_NAME + ".db").getParentFile().getAbsolutePath() + File.separator + TABLE_NAME + ".db";
		File dbFile = new File(dbFilePath);
		
		if (!dbFile.exists()) {
			boolean result = AppUtil.retrieveApkFromAssets(context, TABLE_NAME + ".db", dbFilePath);
			LogUtil.info("haha", result ? "解压成功" : "解压失败");
		} else {
			LogUtil.info("haha", TABLE_NAME + ".db" + "数据库已经存在");

		}
	}

	/**
	 * 清除全部
	 */
	public synchronized int clearAll(Context context) {
		SQLiteDatabase database = context.openOrCreateDatabase(TABLE_NAME + ".db", Context.MODE_PRIVATE, null);
		// A null where clause deletes every row and returns how many were removed.
		int result = database.delete(TABLE_NAME, null, null);
		database.close();
		return result;
	}

	/**
	 * 获取全部
	 */
	public synchronized List<CustomPushMessage> getList(Context context) {
		SQLiteDatabase database = context.openOrCreateDatabase(TABLE_NAME + ".db", Context.MODE_PRIVATE, null);
		Cursor cursor = database.query(TABLE_NAME, //
				null, // columns
				null, // selection
				null, // selectionArgs
				null, // groupBy
				null, // having
				"date DESC"// orderBy
		);
		List<CustomPushMessage> msgList = new ArrayList<CustomPushMessage>();
		// An empty table yields an empty list, never null.
		if (cursor != null && cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				CustomPushMessage pushMessage = new CustomPushMessage();
				// Only title, content, link and picUrl are restored; the message item is left
				// unset.
				PushMessage tmp = new PushMessage();
				pushMessage.setId(cursor.getLong(cursor.getColumnIndex("_id")));
				String title = cursor.getString(cursor.getColumnIndex("title"));
				String content = cursor.getString(cursor.getColumnIndex("content"));
				String url = cursor.getString(cursor.getColumnIndex("link"));
				String picUrl = cursor.getString(cursor.getColumnIndex("picUrl"));
				tmp.setTitle(title);
				tmp.setContent(content);
				tmp.setLink(url);
				tmp.setPicUrl(picUrl);
				pushMessage.setMessage(tmp);
				// Any nonzero hasRead counts as read.
				if (cursor.getInt(cursor.getColumnIndex("hasRead")) == 0) {
					pushMessage.setRead(false);
				} else {
					pushMessage.setRead(true);
				}
				msgList.add(pushMessage);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		database.close();
		return msgList;
	}

	/**
	 * 获取未读消息数目
	 */
	public synchronized int getUnreadCount(Context context) {
		SQLiteDatabase database = context.openOrCreateDatabase(TABLE_NAME + ".db", Context.MODE_PRIVATE, null);
		// Counts rows whose hasRead equals the string 0, matching how insert writes it.
		Cursor cursor = database.query(TABLE_NAME, //
				null, // columns
				"hasRead=?", // selection
				new String[] { "0" }, // selectionArgs
				null, // groupBy
				null, // having
				null // orderBy
		);
		int count = 0;
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}
		database.close();
		return count;
	}

	/**
	 * 插入
	 */
	public synchronized long insert(Context context, CustomPushMessage pushMessage) {
		SQLiteDatabase database = context.openOrCreateDatabase(TABLE_NAME + ".db", Context.MODE_PRIVATE, null);
		ContentValues values = new ContentValues();
		PushMessage tmp = pushMessage.getMessage();
		values.put("title", tmp.getTitle());
		values.put("content", tmp.getContent());
		values.put("link", tmp.getLink());
		values.put("picUrl", tmp.getPicUrl());
		values.put("hasRead", pushMessage.isRead() ? "1" : "0");
		// The insert time is stored as text in millis, and getList orders on this column newest
		// first.
		values.put("date", String.valueOf(System.currentTimeMillis()));
		// Returns the new row id, or -1 when the insert fails.
		long result = database.insert(TABLE_NAME, "_id", values);
		database.close();
		return result;
	}

	/**
	 * 修改已读状态
	 */
	public synchronized int modifyHasRead(Context context, long id, boolean isChecked) {
		SQLiteDatabase database = context.openOrCreateDatabase(TABLE_NAME + ".db", Context.MODE_PRIVATE, null);
		ContentValues values = new ContentValues();
		values.put("hasRead", isChecked ? "1" : "0");
		// Returns the number of rows changed, which is 0 when no row has that id.
		int result = database.update(TABLE_NAME, values, "_id=?", new String[] { String.valueOf(id) });
		database.close();
		return result;
	}
}
