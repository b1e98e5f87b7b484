/*
 * Reads and writes typed values in one private SharedPreferences file named by SP_NAME, reached
 * through a single lazily created instance. Every getter and put opens the file again from the
 * Context passed in, so callers need nothing beyond getInstance() and any Context of the app.
 * Getters without a default fall back to the DEFAULT_ constants, so an absent key yields null, 0
 * or false. Each put commits its one value before returning.
 */
package com.dalnetra.app.config;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigDao {
	public static final String SP_NAME = "kad_config";
    /**
     * Returned by getString(c, key) when the key is absent, so callers must expect null rather
     * than an empty string.
     */
    private static final String DEFAULT_STRING = null;
    private static final int DEFAULT_INT = 0;
    private static final long DEFAULT_LONG = 0L;
    private static final float DEFAULT_FLOAT = 0f;
    private static final boolean DEFAULT_BOOLEAN = false;
    private static ConfigDao INSTANCE;

    private ConfigDao(){}

    /**
     * Creates the instance on the first call and returns that same object afterwards; the class
     * keeps no state of its own between calls.
     */
    public static ConfigDao getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ConfigDao();
        }
        return INSTANCE;
    }

    /**
     * A key must be read with the type it was stored as: if put(c, "n", 5) stored an int,
     * getLong(c, "n") makes SharedPreferences throw ClassCastException.
     */
    public boolean getBoolean(Context c, String key) {
        return c.getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE).getBoolean(key, DEFAULT_BOOLEAN);
    }

    public boolean getBoolean(Context c, String key, boolean def) {
        return c.getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE).getBoolean(key, def);
    }

    public float getFloat(Context c, String key) {
        return c.getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE).getFloat(key, DEFAULT_FLOAT);
    }

    public float getFloat(Context c, String key, float def) {
        return c.getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE).getFloat(key, def);
    }

    public int getInt(Context c, String key)  {
        return c.getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE).getInt(key, DEFAULT_INT);
    }

    public int getInt(Context c, String key, int def) {
        return c.getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE).getInt(key, def);
    }

    public long getLong(Context c, String key) {
        return c.getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE).getLong(key, DEFAULT_LONG);
    }

    public long getLong(Context c, String key, long def) {
        return c.getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE).getLong(key, def);
    }

    public String getString(Context c, String key) {
        return c.getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE).getString(key, DEFAULT_STRING);
    }

    public String getString(Context c, String key, String def) {
        return c.getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE).getString(key, def);
    }

    /**
     * Java picks the overload from the static type of v: put(c, k, 5) calls the int version, 5L
     * the long one, 5f this float one, and true is boxed into the Boolean version.
     */
    public void put (Context c, String key, float v) {
        SharedPreferences sp = c.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(key, v);
        // commit() writes on the calling thread before returning, so a later getFloat for the same
        // key sees the new value.
        editor.commit();
    }

    public void put (Context c, String key, int v) {
        SharedPreferences sp = c.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, v);
        editor.commit();
    }

    public void put (Context c, String key, long v) {
        SharedPreferences sp = c.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, v);
        editor.commit();
    }

    public void put (Context c, String key, Boolean v) {
        SharedPreferences sp = c.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // v is unboxed here, so a null Boolean throws NullPointerException before anything is
        // written.
        editor.putBoolean(key, v);
        editor.commit();
    }

    public void put (Context c, String key, String v) {
        SharedPreferences sp = c.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Storing null removes the key, after which getString(c, key) returns its default again.
        editor.putString(key, v);
        editor.commit();
    }
}
