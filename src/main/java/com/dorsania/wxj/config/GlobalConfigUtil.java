package com.dorsania.wxj.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Keeps the last global config the server sent, so the next start has it before the new one comes.
 */
public class GlobalConfigUtil {
    private static final String SP = "sp_global_config";
    private static final String KEY = "globalConfig";

    public static void saveGlobalConfig(Context context, String json) {
        SharedPreferences sp = context.getSharedPreferences(SP, Context.MODE_PRIVATE);
        sp.edit().putString(KEY, json).commit();
    }

    /** The saved config, or an empty one (all values unset) when none was saved or it can't be read. */
    public static GlobalConfig readGlobalConfig(Context context) {
        String json = context.getSharedPreferences(SP, Context.MODE_PRIVATE).getString(KEY, null);
        GlobalConfig config = null;
        try {
            config = json == null ? null : new Gson().fromJson(json, GlobalConfig.class);
        } catch (Exception e) {
            config = null;
        }
        return config == null ? new GlobalConfig() : config;
    }
}
