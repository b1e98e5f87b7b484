/*
 * Counts down a number of seconds in tenth-second steps and reports "dd:hh:mm:ss:t"-style text to
 * a listener. A java.util.Timer fires every 100 ms on its own thread and only sends a message, so
 * countTime and both listeners run on the looper of the thread that built the Handler. dist holds
 * whole seconds and mdist the tenths digit, from 9 down to 0; when dist reaches 0, the next tick
 * cancels the timer and calls onTimeUp. startTimer cancels any running timer first, so only one
 * counts at a time.
 */
package com.dorsania.productdetail.util;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class MenDianCountDownTimer {

	public interface OnShowTimeListener {

		public void onShowTimer(String time);
	}

	public interface OnTimeUpListener {

		public void onTimeUp();
	}

	private OnShowTimeListener mShowTimeListener;
	private OnTimeUpListener mTimeUpListener;

	private Timer timer;
	private TimerTask timerTask;
	private long dist = 0;
	/**
	 * Tenths digit shown last; it counts 9 down to 0, then dist drops by one second.
	 */
	private long mdist = 9;

	private Handler TimerHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			countTime();
		}
	};

	private void countTime() {

		// startTimer(2) shows ...:02:09 through ...:02:00, then ...:01:09; after 20 ticks dist is
		// 0, and the 21st tick, about 2 s in, fires time-up.
		if (dist > 0) {
			showTimer(getTimeFormat(dist));
			if (mdist == 0) {
				dist--;
				mdist = 9;
			} else {
				mdist--;
			}
		}
		else {
			isTimeUp();
		}
	}

	private String getTimeFormat(long sumSecond) {

		StringBuffer builder = new StringBuffer();
		long day = 0, hour = 0, minute = 0, second = 0;
		// 90061 seconds splits into 1 day, 1 hour, 1 minute and 1 second, giving "01:01:01:01:"
		// followed by the tenths digit.
		day = sumSecond / (24 * 60 * 60);
		hour = sumSecond % (24 * 60 * 60) / (60 * 60);
		minute = sumSecond % (60 * 60) / (60);
		second = sumSecond % 60;
		builder.append(getTwoLength(day)).append(":")
				.append(getTwoLength(hour)).append(":")
				.append(getTwoLength(minute)).append(":")
				.append(getTwoLength(second)).append(":")
				.append(getTwoLength(mdist));
		return builder.toString();
	}

	private String getTwoLength(long data) {

		// Pads only values under 10, so 100 days or more prints three digits.
		return (data < 10 ? "0" : "") + data;
	}

	private void isTimeUp() {

		cancelTimer();
		if (mTimeUpListener != null) {
			mTimeUpListener.onTimeUp();
		}
	}

	public void cancelTimer() {

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	public void setShowTimeListener(OnShowTimeListener mShowTimeListener) {

		this.mShowTimeListener = mShowTimeListener;
	}

	public void setTimeUpListener(OnTimeUpListener mTimeUpListener) {

		this.mTimeUpListener = mTimeUpListener;
	}

	public void showTimer(String time) {

		if (mShowTimeListener != null) {
			mShowTimeListener.onShowTimer(time);
		}
	}

	/**
	 * @param dist 剩余秒数
	 */
	public void startTimer(long dist) {

		this.dist = dist;
		mdist = 9;
		// Any earlier timer is cancelled before the new one is built, so two timers never tick the
		// same counter.
		cancelTimer();
		timerTask = new TimerTask() {

			@Override
			public void run() {

				Message msg = new Message();
				msg.what = 0;
				TimerHandler.sendMessage(msg);
			}
		};
		timer = new Timer();
		// First tick at once, then every 100 ms.
		timer.schedule(timerTask, 0, 100);
	}
}
