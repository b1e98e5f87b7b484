/*
 * Memory cache from url to bitmap, holding each bitmap through a soft reference so the garbage
 * collector may reclaim entries under memory pressure. exists and get treat an entry whose
 * reference was cleared, or whose bitmap was recycled, as absent. put keeps a live entry and
 * replaces only a dead or null one, while remove and clear recycle the bitmaps they drop.
 */
package com.dalnetra.app.imageloader;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 内存缓存管理类
 */
public class CacheManager implements ICacheManager {
	private Map<String,SoftReference<Bitmap>> map;
	
	public CacheManager(){
		super();
	}

	@Override
	public void clear() {
		if(map!=null&&!map.isEmpty()){
			Iterator<String> iter=map.keySet().iterator();
			if(iter!=null){
				while(iter.hasNext()){
					String url=iter.next();
					SoftReference<Bitmap> softReference=map.get(url);
					if(softReference!=null){
						Bitmap bitmap=softReference.get();
						if(bitmap!=null&&!bitmap.isRecycled()){
							bitmap.recycle();
						}
					}
				}
			}
			
			map.clear();
			// Setting map to null makes the next put create a new one.
			map=null;
		}
	}

	@Override
	public boolean exists(String url) {
		// A null url, a missing map or an empty map all answer false without touching the map.
		if(url!=null&&map!=null&&!map.isEmpty()){
			if(map.containsKey(url)){
				SoftReference<Bitmap> softReference=map.get(url);
				if(softReference!=null){
					Bitmap bitmap=softReference.get();
					if(bitmap!=null&&!bitmap.isRecycled()){
						return true;
					}
				}
			}
		}
		
		return false;
	}

	@Override
	public Bitmap get(String url) {
		if(url!=null&&map!=null&&!map.isEmpty()){
			if(map.containsKey(url)){
				SoftReference<Bitmap> softReference=map.get(url);
				if(softReference!=null){
					Bitmap bitmap=softReference.get();
					if(bitmap!=null&&!bitmap.isRecycled()){
						return bitmap;
					}
				}
			}
		}
		return null;
	}

	@Override
	public void put(String url, Bitmap bitmap) {
		if(url==null||bitmap==null){
			return;
		}
		
		if(map==null){
			map=new HashMap<String,SoftReference<Bitmap>>();
		}
		
		// A second put for a url whose bitmap is still alive is ignored, so the first bitmap wins;
		// for example put(u,A) then put(u,B) keeps A until A is collected or recycled.
		if(!map.containsKey(url)){
			map.put(url, new SoftReference<Bitmap>(bitmap));
		}else{
			SoftReference<Bitmap> softReference=map.get(url);
			if(softReference!=null){
				Bitmap temp=softReference.get();
				if(temp==null||temp.isRecycled()){
					map.remove(url);
					map.put(url, new SoftReference<Bitmap>(bitmap));
				}
			}else{
				map.remove(url);
				map.put(url, new SoftReference<Bitmap>(bitmap));
			}
		}
	}

	@Override
	public void remove(String url) {
		if(url!=null&&map!=null&&!map.isEmpty()){
			if(map.containsKey(url)){
				SoftReference<Bitmap> softReference=map.remove(url);
				if(softReference!=null){
					Bitmap bitmap=softReference.get();
					if(bitmap!=null&&!bitmap.isRecycled()){
						bitmap.recycle();
					}
				}
			}
		}
	}


}
