/*
 * Holds bitmaps by long id in a lazily created map and recycles all of them or just one. A put
 * under an existing id replaces the stored bitmap without recycling it.
 */
package com.dalnetra.app.basic;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BitmapManager implements IBitmapManager {
	private Map<Long, Bitmap> map;
	
	@Override
	public void put(long resId, Bitmap bitmap) {
		if(map == null) {
			map = new HashMap<Long, Bitmap>();
		}
		
		map.put(resId, bitmap);
	}

	@Override
	public void recycle() {
		if(map != null && !map.isEmpty()) {
			Iterator<Long> iterator = map.keySet().iterator();
			if(iterator != null) {
				while(iterator.hasNext()) {
					long id = iterator.next();
					Bitmap bitmap = map.get(id);
					if(bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
			}
			
			// Dropping the map after recycling everything lets a later put start with a fresh one.
			map.clear();
			map = null;
		}
	}

	@Override
	public void recycle(long resId) {
		if(map != null && !map.isEmpty() && map.containsKey(resId)) {
			Bitmap bitmap = map.remove(resId);
			if(bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}
}
