/*
 * Keeps per-product notification contacts, an email and a phone number, in a private SQLite
 * database. The constructor creates the table if needed. Each insert, query and update opens the
 * database, does one operation and closes it again, so no connection stays open between calls.
 * productId is unique, so each product has at most one row.
 */
package com.dalnetra.app.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品提醒设置
 */
public class GoodsNotifyUtil {
    private Context context;

    public static final String DATABASE_GOODSNOTIFY = "goodsNotify.db";
    public static final String TABLENAME = "goods_notify";
    public static final String ID = "_id";
    public static final String PRODUCTID = "productId";
    public static final String EMAIL = "email";
    public static final String PHONE = "phone";

    public GoodsNotifyUtil(final Context context) {
        this.context = context;
        initGoodsNotify(context);
    }

    /**
     *商品提醒设置初始化
     */
    public void initGoodsNotify(final Context context) {
        SQLiteDatabase db = context.openOrCreateDatabase(DATABASE_GOODSNOTIFY,
                Context.MODE_PRIVATE,
                null);
        // SQLite does not enforce the varchar lengths, so longer values are still stored.
        String createTable = "create table if not exists " + TABLENAME + "("
                + ID + " integer primary key, "
                + PRODUCTID + " varchar(20) unique, "
                + EMAIL + " varchar(100), "
                + PHONE + " varchar(11))";
        db.execSQL(createTable);
        db.close();
    }

    /**
     *插入
     */
    public void insert(final String productId, final String phone, final String email) {
        SQLiteDatabase db = context.openOrCreateDatabase(DATABASE_GOODSNOTIFY,
                Context.MODE_PRIVATE,
                null);
        ContentValues values = new ContentValues();
        values.put(PRODUCTID, productId);
        values.put(PHONE, phone);
        values.put(EMAIL, email);
        // The unique productId makes a second insert for the same product fail.
        // SQLiteDatabase.insert reports that by returning -1 rather than throwing, and the return
        // value is not checked here; update is the method that changes an existing row.
        db.insert(TABLENAME, EMAIL, values);
        LogUtil.verbose("商品提醒插入", "插入");
        db.close();
    }

    /**
     *查询
     */
    public Map<String, String> quary(String productId) {
        SQLiteDatabase db = context.openOrCreateDatabase(DATABASE_GOODSNOTIFY,
                Context.MODE_PRIVATE,
                null);
        String[] arr = {productId};
        if (productId == null) {
            // Selection arguments cannot be null, so a null id is replaced by a fixed placeholder
            // that only matches a row stored under that same text.
            arr = new String[]{"逗比"};
        }
        Cursor cursor = db.query(TABLENAME
                , null
                , PRODUCTID + "=?"
                , arr
                , null
                , null
                , null);
        HashMap<String, String> map = null;
        // The map stays null when no row matches; since productId is unique, the loop sees at most
        // one row.
        if (cursor != null && cursor.getCount() > 0) {
            map = new HashMap<>();
            while (cursor.moveToNext()) {
                map.put(PRODUCTID, cursor.getString(cursor.getColumnIndex(PRODUCTID)));
                map.put(EMAIL, cursor.getString(cursor.getColumnIndex(EMAIL)));
                map.put(PHONE, cursor.getString(cursor.getColumnIndex(PHONE)));
            }
        }
        if (cursor != null)
            cursor.close();
        db.close();
        return map;
    }


    /**
     *更新
     */
    public void update(final String productId, final String phone, final String email) {
        SQLiteDatabase db = context.openOrCreateDatabase(DATABASE_GOODSNOTIFY,
                Context.MODE_PRIVATE,
                null);
        ContentValues values = new ContentValues();
        values.put(PRODUCTID, productId);
        values.put(PHONE, phone);
        values.put(EMAIL, email);
        // All three columns are rewritten for the matching row. If no row matches, nothing changes
        // and no row is added.
        db.update(TABLENAME, values, PRODUCTID
                + "=?", new String[]{productId});
        LogUtil.verbose("商品提醒更改", "更改");
        db.close();
    }

}
