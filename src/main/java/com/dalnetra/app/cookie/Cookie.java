/*
 * Holds one row of the cookies table as a Serializable bean. CookieDao.query fills an instance
 * from a cursor through the setters, and CookieDao.insert writes one back through toContentValues.
 * The getters and setters only copy fields, with no checks or conversion.
 */
package com.dalnetra.app.cookie;

import android.content.ContentValues;

import java.io.Serializable;

public class Cookie implements Serializable {
    /**
     * Fixed stream version for Java serialization; changing it makes previously serialized Cookie
     * objects fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Read from the _id column by CookieDao.query; toContentValues leaves it out, so an insert
     * never sets _id from this field.
     */
    private long   id;
    private long   creationUtc;
    private String hostKey;
    private String name;
    private String value;
    private String path;
    private long   expiresUtc;
    private boolean secure;
    private boolean httponly;
    private long   lastAccessUtc;

    public long getCreationUtc() {
        return creationUtc;
    }

    public long getExpiresUtc() {
        return expiresUtc;
    }

    public String getHostKey() {
        return hostKey;
    }

    public long getId() {
        return id;
    }

    public long getLastAccessUtc() {
        return lastAccessUtc;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getValue() {
        return value;
    }

    public boolean isHttponly() {
        return httponly;
    }

    public boolean isSecure() {
        return secure;
    }

    public void setCreationUtc(long creationUtc) {
        this.creationUtc = creationUtc;
    }

    public void setExpiresUtc(long expiresUtc) {
        this.expiresUtc = expiresUtc;
    }

    public void setHostKey(String hostKey) {
        this.hostKey = hostKey;
    }

    public void setHttponly(boolean httponly) {
        this.httponly = httponly;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastAccessUtc(long lastAccessUtc) {
        this.lastAccessUtc = lastAccessUtc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Maps each field except id to the same column names CookieDao.query reads back. SQLite stores
     * the two booleans as 1 or 0, and query turns them back into booleans with getInt != 0.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("creation_utc", creationUtc);
        cv.put("host_key", hostKey);
        cv.put("name", name);
        cv.put("value", value);
        cv.put("path", path);
        cv.put("expires_utc", expiresUtc);
        cv.put("secure", secure);
        cv.put("httponly", httponly);
        cv.put("last_access_utc", lastAccessUtc);
        return cv;
    }
}
