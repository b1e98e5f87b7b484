/*
 * Lazily created singleton that forwards non-null runnables to StatisticsExecutor and drops null
 * ones.
 */
package com.dalnetra.app.statistics;

public class StatisticsManger {

	private static StatisticsManger instance;

	private StatisticsManger() {

	}

	public static StatisticsManger getInstance() {
		if (instance == null) {
			instance = new StatisticsManger();
		}
		return instance;
	}

	public void recordStatistcs(Runnable runnable) {
		if (runnable == null) {
			return;
		}
		StatisticsExecutor.execute(runnable);
	}
}
