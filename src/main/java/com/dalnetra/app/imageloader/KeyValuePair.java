/*
 * Maps each request url to the list of ids waiting for it, with the map created lazily on the
 * first put.
 */
package com.dalnetra.app.imageloader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class KeyValuePair {
	private Map<String,List<Long>> pair;
	
	private boolean contains(List<Long> list,long id){
		if(list!=null&&!list.isEmpty()){
			Iterator<Long> iter=list.iterator();
			while(iter.hasNext()){
				long theId=iter.next();
				if(theId==id){
					return true;
				}
			}
		}
		return false;
	}
	
	public void clear(){
		if(pair!=null){
			pair.clear();
		}
	}
	
	/**
	 * Returns the live map itself, or null until the first put.
	 */
	public Map<String, List<Long>> getPair(){
		return pair;
	}
	
	/**
	 * 存放请求url和id的对应关系
	 * @param requestUrl
	 * @param id
	 */
	public void put(String requestUrl,long id){
		if(requestUrl==null){
			return;
		}
		
		if(pair==null){
			pair=new HashMap<String,List<Long>>();
		}
		
		List<Long> list=null;	
		// An existing list gains the id only if it is absent and is kept as is; a null list is
		// replaced by a new one holding the id. Example: put(u,5), put(u,5), put(u,7) leaves u
		// mapped to [5,7].
		if(pair.containsKey(requestUrl)){
			if(pair.get(requestUrl)!=null){
				list=pair.get(requestUrl);
				if(!contains(list,id)){//不添加同一个id
					list.add(id);
				}
				return;
			}else{
				list=new ArrayList<Long>();
			}
		}else{
			list=new ArrayList<Long>();
		}
		
		list.add(id);
		pair.put(requestUrl, list);
	}
}
