/*
 * Gives the app one shared object for reading and writing the cookies table of kad_cookie.db. The
 * first time the object is built, the database is copied out of the app assets if the file is not
 * yet on disk. insert and query are synchronized, and each opens the database, does its one
 * operation and closes it again, so no connection is held between calls. The Context from the
 * first getInstance call is kept and used by every later call.
 */
package com.dalnetra.app.cookie;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnetra.app.util.AppUtil;
import com.dalnetra.app.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CookieDao {
    private static CookieDao INSTANCE;
    private        Context   context;

    private CookieDao(Context context) {
        this.context = context;
        // This is the same file that openOrCreateDatabase opens by name below: the parent of
        // getDatabasePath plus the file name.
        String   database             = context.getDatabasePath("kad_cookie.db").getParentFile().getAbsolutePath() + File.separator + "kad_cookie.db";
        // Copy the bundled database out of the assets on first use
        if (!new File(database).exists()) {
            // Copying only when the file is missing keeps rows stored by earlier runs; the boolean
            // result is only logged, not acted on.
            String decompressResult = AppUtil.retrieveApkFromAssets(context, "kad_cookie.db", database) ? "解压成功" : "解压失败";
            LogUtil.info("haha", decompressResult);
        } else {
            LogUtil.info("haha", "kad_cookie.db" + "数据库已经存在");
        }
    }

    public static CookieDao getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new CookieDao(context);
        }
        return INSTANCE;
    }

    public synchronized long insert(Cookie cookie) {
        long     id = -1;
        SQLiteDatabase database = context.openOrCreateDatabase("kad_cookie.db", Context.MODE_PRIVATE, null);
        ContentValues  values   = cookie.toContentValues();
        if (values != null) {
            // The _id column is named only as the null-column hack for an empty row;
            // SQLiteDatabase.insert returns the new row id, or -1 on error.
            id = database.insert("cookies", "_id", values);
        }
        database.close();
        return id;
    }

    public synchronized List<Cookie> query() {
        List<Cookie> cookies = null;
        SQLiteDatabase database    = context.openOrCreateDatabase("kad_cookie.db", Context.MODE_PRIVATE, null);
        Cursor         cursor      = database.query("cookies", null, null, null, null, null, null);
        if (cursor != null) {
            // An empty table or a null cursor leaves cookies as null rather than an empty list, so
            // callers must check for null.
            if (cursor.getCount() > 0) {
                cookies = new ArrayList<>();
                while (cursor.moveToNext()) {
                    Cookie cookie = new Cookie();
                    cookie.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                    cookie.setCreationUtc(cursor.getLong(cursor.getColumnIndex("creation_utc")));
                    cookie.setHostKey(cursor.getString(cursor.getColumnIndex("host_key")));
                    cookie.setName(cursor.getString(cursor.getColumnIndex("name")));
                    cookie.setValue(cursor.getString(cursor.getColumnIndex("value")));
                    cookie.setPath(cursor.getString(cursor.getColumnIndex("path")));
                    cookie.setExpiresUtc(cursor.getLong(cursor.getColumnIndex("expires_utc")));
                    // Booleans come back as integers; any non-zero value counts as true.
                    cookie.setSecure(cursor.getInt(cursor.getColumnIndex("secure")) != 0);
                    cookie.setHttponly(cursor.getInt(cursor.getColumnIndex("httponly")) != 0);
                    cookie.setLastAccessUtc(cursor.getLong(cursor.getColumnIndex("last_access_utc")));
                    cookies.add(cookie);
                }
            }
            cursor.close();
        }
        database.close();
        return cookies;
    }
}
