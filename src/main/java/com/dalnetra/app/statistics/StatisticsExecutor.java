/*
 * Runs statistics tasks on a lazily built pool with one thread and an unbounded FIFO queue, so
 * tasks run one at a time in submission order.
 */
package com.dalnetra.app.statistics;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 用线程池方式异步
 */
public class StatisticsExecutor {

	private static final int mCorePoolSize = 1;
	private static final int mMaximumPoolSize = 1;
	private static final long mKeepAliveTime = 5L;
	private static ThreadPoolExecutor mPool = null;

	/**
	 * 加入线程池
	 * @param run
	 */
	public static void execute(Runnable run) {
		if (run == null) {
			return;
		}
		// Rebuilds the pool after stop(), so stopping is not permanent. With a 5 ms keep-alive and
		// core timeout, the worker exits 5 ms after the queue empties, and a new one starts on the
		// next task.
		if (mPool == null || mPool.isShutdown()) {
			mPool = new ThreadPoolExecutor(mCorePoolSize, mMaximumPoolSize, mKeepAliveTime, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
			mPool.allowCoreThreadTimeOut(true);
		}
		mPool.execute(run);
	}

	public static void stop() {
		if (mPool != null && (!mPool.isShutdown() || mPool.isTerminating())) {
			mPool.shutdownNow();
		}
	}

	/**
	 * This method and cancel see only queued tasks, not one already running. StatisticsRequest
	 * doesn't override equals, so matching is by identity.
	 */
	public static boolean contains(Runnable run) {
		if (mPool != null && (!mPool.isShutdown() || mPool.isTerminating())) {
			return mPool.getQueue().contains(run);
		}

		return false;
	}

	public static boolean cancel(Runnable run) {
		if (mPool != null && (!mPool.isShutdown() || mPool.isTerminating())) {
			return mPool.getQueue().remove(run);
		}

		return false;
	}
}
