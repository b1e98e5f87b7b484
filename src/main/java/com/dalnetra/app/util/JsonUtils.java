package com.dalnetra.app.util;

import com.dorsania.index.util.KadJsonUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON text to objects with Gson; a text that doesn't parse gives null (or an empty list).
 */
public class JsonUtils {

	/** Reads one value by the type of the default, as KadJsonUtil.parseJson. */
	public static Object parseJson(JSONObject json, String key, Object defaultValue) {
		return KadJsonUtil.parseJson(json, key, defaultValue);
	}

	public static Object parseJson2Obj(String json, Class<?> clazz) {
		try {
			return new Gson().fromJson(json, clazz);
		} catch (Exception e) {
			return null;
		}
	}

	public static <T> List<T> parseJson2List(String json, Class<T> clazz) {
		List<T> list = new ArrayList<T>();
		try {
			Gson gson = new Gson();
			JsonArray array = new JsonParser().parse(json).getAsJsonArray();
			for (JsonElement element : array) {
				list.add(gson.fromJson(element, clazz));
			}
		} catch (Exception e) {
			LogUtil.error("JsonUtils", "not a JSON array of " + clazz.getSimpleName());
		}
		return list;
	}
}
