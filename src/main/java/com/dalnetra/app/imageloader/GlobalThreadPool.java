package com.dalnetra.app.imageloader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide executor with five fixed threads; extra tasks wait in its queue.
 */
public class GlobalThreadPool {
	private static final int THREAD_COUNT=5;
	private ExecutorService service;
	private static GlobalThreadPool INSTANCE;
	private GlobalThreadPool(){
		service=Executors.newFixedThreadPool(THREAD_COUNT);
	}
	
	public static GlobalThreadPool getInstance(){
		if(INSTANCE==null){
			INSTANCE=new GlobalThreadPool();
		}
		return INSTANCE;
	}
	
	
	public void exe(Runnable task){
		// Null tasks are ignored silently.
		if(task==null){
			return;
		}
		service.execute(task);
	}
	
	public void recycle(){
		// Shuts down this pool and clears the singleton reference; the next getInstance builds a new pool.
		service.shutdown();
		INSTANCE=null;
	}
}
