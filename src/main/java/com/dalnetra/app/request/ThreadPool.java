package com.dalnetra.app.request;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared pool for requests and other background work.
 */
public class ThreadPool {

	private static ThreadPool instance;
	private final ExecutorService executor = Executors.newCachedThreadPool();

	private ThreadPool() {
	}

	public static synchronized ThreadPool getInstance() {
		if (instance == null) {
			instance = new ThreadPool();
		}
		return instance;
	}

	public void execute(Runnable runnable) {
		executor.execute(runnable);
	}

	public void exe(Runnable runnable) {
		execute(runnable);
	}
}
