/*
 * Keeps bitmaps by long id in a lazily created map so they can be recycled one at a time or all at
 * once.
 */
package com.dalnetra.app.imageloader;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 图片管理类
 */
public class BitmapManager implements IBitmapManager {

	private Map<Long,Bitmap> map;
	
	public BitmapManager(){
		super();
	}
	
	@Override
	public void put(long id, Bitmap bitmap) {
		if(map==null){
			map=new HashMap<Long,Bitmap>();
		}
		map.put(id, bitmap);
	}

	@Override
	public void recycle() {
		if(map!=null&&!map.isEmpty()){
			Iterator<Long> iter=map.keySet().iterator();
			if(iter!=null){
				while(iter.hasNext()){
					long key=iter.next();
					Bitmap bitmap=map.get(key);
					if(bitmap!=null&&!bitmap.isRecycled()){
						bitmap.recycle();
					}
				}
			}
			
			map.clear();
			// Dropping the map after clearing it lets the next put start a fresh one.
			map=null;
		}
		
	}

	@Override
	public void recycle(long id) {
		if(map!=null&&!map.isEmpty()){
			// An unknown id or an empty map does nothing; a known id is removed even when its
			// bitmap was already recycled.
			if(map.containsKey(id)){
				Bitmap bitmap=map.remove(id);
				if(bitmap!=null&&!bitmap.isRecycled()){
					bitmap.recycle();
				}
			}
		}
	}

}
