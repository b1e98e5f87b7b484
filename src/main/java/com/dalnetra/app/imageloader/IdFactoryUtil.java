/*
 * Generates increasing long ids in three ways: a static in-memory counter, a per-instance counter
 * on the singleton, and counters persisted in SharedPreferences under a shared default key or a
 * caller-given key. Each counter wraps from Long.MAX_VALUE back to 0 before incrementing, so the
 * call after the maximum returns 1.
 */
package com.dalnetra.app.imageloader;

import android.content.Context;
import android.content.SharedPreferences;

public class IdFactoryUtil {
	private long myId;
	private static long id;
	private static IdFactoryUtil idFactoryUtil;
	private static final String DEFAULT_NAME="sp_id";
	private static final String DEFAULT_KEY="_id";
	private IdFactoryUtil(){
		//以随机值作为起始id
		int i=(int)(Math.random()*Integer.MAX_VALUE);
		id=i;
		
		int j=(int)(Math.random()*Integer.MAX_VALUE);
		myId=j;
	}
	
	/**
	 * Until getInstance first runs the constructor, id is 0 and the first call returns 1; after
	 * that, counting continues from the random seed.
	 */
	public static long gen(){
		if(id==Long.MAX_VALUE){
			id=0;
		}
		return ++id;
	}
	
	public static long gen(Context context){
		//所有调用者共用同一个key
		SharedPreferences sp=context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE);
		long spId=sp.getLong(DEFAULT_KEY, 0);
		if(spId==Long.MAX_VALUE){
			spId=0;
		}
		spId++;
		
		SharedPreferences.Editor editor=sp.edit();
		editor.putLong(DEFAULT_KEY, spId);
		editor.commit();
		
		return spId;
	}
	
	public static long gen(Context context,String key){
		//按key分别计数
		SharedPreferences sp=context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE);
		long spId=sp.getLong(key, 0);
		if(spId==Long.MAX_VALUE){
			spId=0;
		}
		spId++;
		
		SharedPreferences.Editor editor=sp.edit();
		editor.putLong(key, spId);
		editor.commit();
		
		return spId;
	}
	
	/**
	 * 内存中的单例，其id不做持久化<br>
	 * 需要持久化的id使用gen(Context)或gen(Context,String)
	 * @return
	 */
	public static IdFactoryUtil getInstance(){
		if(idFactoryUtil==null){
			idFactoryUtil=new IdFactoryUtil();
		}
		return idFactoryUtil;
	}
	
	public long genId(){
		if(myId==Long.MAX_VALUE){
			myId=0;
		}
		return ++myId;
	}
}
