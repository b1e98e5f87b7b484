/*
 * Sets bitmaps on child views of a root view, found by long tag; the url variant fans one bitmap
 * out to every id that the KeyValuePair maps to that url.
 */
package com.dalnetra.app.imageloader;

import android.graphics.Bitmap;
import android.view.View;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BindViewImpl implements IBindView{
	private View view;
	private KeyValuePair pair;
	
	public BindViewImpl(View view,KeyValuePair pair){
		this.view=view;
		this.pair=pair;
	}

	@Override
	public View getViewByTag(long id) {
		// findViewWithTag compares tags with equals, so a view's tag must have been set as a Long
		// for the autoboxed id to match.
		if(view!=null){
			return view.findViewWithTag(id);
		}
		return null;
	}

	@Override
	public void setImageBitmap(long id, Bitmap bitmap) {
		View view=getViewByTag(id);
		if(view!=null){
			ViewInstance instance=new ViewInstance();
			instance.setImageBitmap(view, bitmap);
		}
	}

	@Override
	public void setImageBitmap(String url, Bitmap bitmap) {
		if(pair!=null){
			Map<String,List<Long>> pairMap=pair.getPair();
			if(pairMap!=null){
				List<Long> ids=pairMap.get(url);
				if(ids!=null&&!ids.isEmpty()){
					Iterator<Long> iter=ids.iterator();
					while(iter.hasNext()){
						long id=iter.next();
						setImageBitmap(id, bitmap);
					}
				}
			}
		}
	}
	
}
