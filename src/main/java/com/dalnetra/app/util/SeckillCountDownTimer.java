/*
 * Counts down once per second from a given hour, minute and second, passes each new value as a
 * zero-padded "HH:MM:SS" string to a display listener, and calls a time-up listener at zero.
 * startTimer stores the start values and schedules a java.util.Timer task that posts a message
 * each second; the Handler receives it on its own thread and calls countTime, which decrements and
 * formats. The hour, minute and second fields are static, so every instance reads and writes one
 * shared countdown. Reaching zero cancels the timer and task before the time-up listener runs.
 */
package com.dalnetra.app.util;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 倒计时
 *
 */
public class SeckillCountDownTimer {
	/**
	 * Static and shared by all instances; -1 until startTimer sets them.
	 */
	private static int hour = -1;
	private static int minute = -1;
	private static int second = -1;
	/**
	 * Built with no Looper argument, so it binds to the thread that creates this object; that
	 * thread needs a Looper, and both listeners run on it.
	 */
	Handler TimerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			countTime();
		}
	};
	private TimerTask timerTask;
	private Timer timer;

	/**
	 * Each call subtracts one second and borrows as needed: second 0 becomes 59 with minute minus
	 * one, and minute and second both 0 become 59:59 with hour minus one. For example 1:00:00
	 * gives "00:59:59". The string shows the value after the decrement, so a start of 0:00:05
	 * shows 04, 03, 02, 01, 00 and the sixth tick calls isTimeUp.
	 */
	final void countTime() {
		// With hour 0 the hour part is always "00".
		if (hour == 0) {
			if (minute == 0) {
				if (second == 0) {
					isTimeUp();
				} else {
					second--;
					if (second >= 10) {
						showTimer("0" + hour + ":0" + minute + ":" + second);
					} else {
						showTimer("0" + hour + ":0" + minute + ":0" + second);
					}
				}
			} else {
				if (second == 0) {
					second = 59;
					minute--;
					if (minute >= 10) {
						showTimer("0" + hour + ":" + minute + ":" + second);
					} else {
						showTimer("0" + hour + ":0" + minute + ":" + second);
					}
				} else {
					second--;
					if (second >= 10) {
						if (minute >= 10) {
							showTimer("0" + hour + ":" + minute + ":" + second);
						} else {
							showTimer("0" + hour + ":0" + minute + ":" + second);
						}
					} else {
						if (minute >= 10) {
							showTimer("0" + hour + ":" + minute + ":0" + second);
						} else {
							showTimer("0" + hour + ":0" + minute + ":0" + second);
						}
					}
				}
			}
		} else {
			if (minute == 0) {
				if (second == 0) {
					minute = 59;
					second = 59;
					hour--;
					// Hours of 10 or more are printed without padding, and every digit is kept, so
					// 123 shows as "123".
					if (hour >= 10) {
						if (second >= 10) {
							showTimer(hour + ":" + minute + ":" + second);
						} else {
							showTimer(hour + ":" + minute + ":0" + second);
						}
					} else {
						if (second >= 10) {
							showTimer("0" + hour + ":" + minute + ":"+ second);
						} else {
							showTimer("0" + hour + ":" + minute + ":0"+ second);
						}
					}
				} else {
					second--;
					if (hour >= 10) {
						if (second >= 10) {
							showTimer(hour + ":0" + minute + ":" + second);
						} else {
							showTimer(hour + ":0" + minute + ":0" + second);
						}
					} else {
						if (second >= 10) {
							showTimer("0" + hour + ":0" + minute + ":"+ second);
						} else {
							showTimer("0" + hour + ":0" + minute + ":0"+ second);
						}
					}
				}
			} else {
				if (second == 0) {
					second = 59;
					minute--;
					if (hour >= 10) {
						if (second >= 10) {
							if (minute >= 10) {
								showTimer(hour + ":" + minute + ":" + second);
							} else {
								showTimer(hour + ":0" + minute + ":" + second);
							}
						} else {
							if (minute >= 10) {
								showTimer(hour + ":" + minute + ":0" + second);
							} else {
								showTimer(hour + ":0" + minute + ":0" + second);
							}
						}
					} else {
						if (second >= 10) {
							if (minute >= 10) {
								showTimer("0" + hour + ":" + minute + ":"+ second);
							} else {
								showTimer("0" + hour + ":0" + minute + ":"+ second);
							}
						} else {
							if (minute >= 10) {
								showTimer("0" + hour + ":" + minute + ":0"+ second);
							} else {
								showTimer("0" + hour + ":0" + minute + ":0"+ second);
							}
						}
					}
				} else {
					second--;

					if (hour >= 10) {
						if (second >= 10) {
							if (minute >= 10) {
								showTimer(hour + ":" + minute + ":" + second);
							} else {
								showTimer(hour + ":0" + minute + ":" + second);
							}
						} else {
							if (minute >= 10) {
								showTimer(hour + ":" + minute + ":0" + second);
							} else {
								showTimer(hour + ":0" + minute + ":0" + second);
							}
						}
					} else {
						if (second >= 10) {
							if (minute >= 10) {
								showTimer("0" + hour + ":" + minute + ":"+ second);
							} else {
								showTimer("0" + hour + ":0" + minute + ":"+ second);
							}
						} else {
							if (minute >= 10) {
								showTimer("0" + hour + ":" + minute + ":0"+ second);
							} else {
								showTimer("0" + hour + ":0" + minute + ":0"+ second);
							}
						}
					}
				}
			}
		}

	}

	private OnTimeUpListener mTimeUpListener;
	private OnShowTimeListener mShowTimeListener;

	/**
	 * 结束
     */
	private void isTimeUp() {
		cancelTimer();
		if(mTimeUpListener != null){
			mTimeUpListener.onTimeUp();
		}
	}

	/**
	 * Can be called repeatedly; each object is cancelled at most once and then cleared.
	 */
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

	/**
	 * 设置倒计时显示监听
	 */
	public void setShowTimeListener(OnShowTimeListener mShowTimeListener){
		this.mShowTimeListener = mShowTimeListener;
	}
	public void setTimeUpListener(OnTimeUpListener mTimeUpListener){
		this.mTimeUpListener = mTimeUpListener;
	}
	public void showTimer(String text){
		if(mShowTimeListener != null){
			mShowTimeListener.onShowTimer(text);
		}
	}

	/**
	 * 倒计时开始
	 * @param hour
	 * @param minute
	 * @param second
     */
	public void startTimer(int hour,int minute,int second){
		// These assignments write the shared static fields, so starting one instance resets the
		// countdown seen by all others.
		this.hour = hour;
		this.minute = minute;
		this.second = second;
		// Cancels any earlier timer so only one task drives this instance.
		cancelTimer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 0;
				TimerHandler.sendMessage(message);
			}
		};
		timer = new Timer();
		// First tick runs at once, then every 1000 ms with fixed-delay scheduling, so ticks can
		// drift later over time; the timer thread only posts messages, and countTime runs on the
		// Handler's thread.
		timer.schedule(timerTask, 0, 1000);
	}

	/**
	 * Receives each formatted countdown string.
	 */
	public interface OnShowTimeListener {
	    public void onShowTimer(String text);
	}

	/**
	 * Called once when the countdown reaches zero, after the timer is cancelled.
	 */
	public interface OnTimeUpListener {
	    public void onTimeUp();
	}
}
