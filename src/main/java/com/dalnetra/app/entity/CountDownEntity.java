/*
 * Drives an on-screen countdown from a millisecond value, shown either in three two-character
 * views for hours, minutes and seconds or in six one-digit views. Each constructor draws the
 * starting value at once. A java.util.Timer thread then subtracts 1000 from the shared countDown
 * every second and posts an empty message to a Handler, which redraws on the Handler's thread.
 * Once under 1000 remains, the timer stops itself and the handler shows zeros and calls
 * OnCompleted. A start below 1000 creates neither Handler nor Timer, so nothing is drawn and
 * OnCompleted is never called.
 */
package com.dalnetra.app.entity;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.dalnetra.app.util.TextUtil;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

public class CountDownEntity implements Serializable{
	private TextView tvHour;
	private TextView tvMinute;
	private TextView tvSecond;
	private TextView tvHourLeft;
	private TextView tvHourRight;
	private TextView tvMinuteLeft;
	private TextView tvMinuteRight;
	private TextView tvSecondLeft;
	private TextView tvSecondRight;
	/**
	 * Remaining milliseconds; the timer thread writes it, and the handler and the display methods
	 * read it.
	 */
	private long countDown;
	private Handler handler;
	private Timer timer;
	private OnCompleted onCompleted;

	/**
	 * 
	 * @param tvHour
	 * @param tvMinute
	 * @param tvSecond
	 * @param countDown
	 *            毫秒值
	 * @param onCompleted
	 *            完成倒计时执行
	 */
	public CountDownEntity(TextView tvHour, TextView tvMinute,
			TextView tvSecond, long countDown, OnCompleted onCompleted) {
		super();
		this.tvHour = tvHour;
		this.tvMinute = tvMinute;
		this.tvSecond = tvSecond;
		this.countDown = countDown;
		this.onCompleted = onCompleted;

		if (countDown >= 1000) {
			// Built without a Looper argument, so it binds to the constructing thread's Looper;
			// construct on a thread that has one, such as the UI thread, because handleMessage
			// touches views.
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Example with a 3500 ms start: the ticks leave 2500, 1500, then 500; only the
					// last message finds less than 1000 and switches to zeros and the callback.
					if (CountDownEntity.this.countDown < 1000) {
						setZero();
						if (CountDownEntity.this.onCompleted != null) {
							CountDownEntity.this.onCompleted.onCompleted();
						}
					} else {
						setCountDown();
					}
				}
			};

			setCountDown();
			timer = new Timer();
			// The first tick comes one second after the start, so a 5000 ms start first shows
			// 5 seconds.
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					CountDownEntity.this.countDown = CountDownEntity.this.countDown - 1000;
					if (CountDownEntity.this.countDown < 1000) {
						// Stops further ticks before this tick's message is sent, so the message
						// below is the final one.
						CountDownEntity.this.cancel();
					}
					handler.sendEmptyMessage(0);
				}
			}, 1000, 1000);
		}

	}

	public CountDownEntity(TextView tvHourLeft, TextView tvHourRight,
			TextView tvMinuteLeft, TextView tvMinuteRight,
			TextView tvSecondLeft, TextView tvSecondRight, long countDown,
			OnCompleted onCompleted) {
		super();
		this.tvHourLeft = tvHourLeft;
		this.tvHourRight = tvHourRight;
		this.tvMinuteLeft = tvMinuteLeft;
		this.tvMinuteRight = tvMinuteRight;
		this.tvSecondLeft = tvSecondLeft;
		this.tvSecondRight = tvSecondRight;
		this.countDown = countDown;
		this.onCompleted = onCompleted;

		if (countDown >= 1000) {
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (CountDownEntity.this.countDown < 1000) {
						setZero();
						if (CountDownEntity.this.onCompleted != null) {
							CountDownEntity.this.onCompleted.onCompleted();
						}
					} else {
						setCountDownDouble();
					}
				}
			};

			setCountDownDouble();
			timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					CountDownEntity.this.countDown = CountDownEntity.this.countDown - 1000;
					if (CountDownEntity.this.countDown < 1000) {
						CountDownEntity.this.cancel();
					}
					handler.sendEmptyMessage(0);
				}
			}, 1000, 1000);

		}

	}

	public synchronized void cancel() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Unlike cancel, this leaves the field set; a later cancel still calls Timer.cancel again,
	 * which then has no further effect.
	 */
	public void cancelTask() {
		if (timer != null) {
			timer.cancel();
		}
	}

	public void setCountDown() {
		String hour = TextUtil.getHour(this.countDown);
		String minute = TextUtil.getMinute(this.countDown);
		String second = TextUtil.getSecond(this.countDown);
		// Pads any one-character part to two, so a minute value of "5" shows as "05".
		if (hour.length() == 1) {
			hour = "0" + hour;
		}
		if (minute.length() == 1) {
			minute = "0" + minute;
		}
		if (second.length() == 1) {
			second = "0" + second;
		}
		this.tvHour.setText(hour);
		this.tvMinute.setText(minute);
		this.tvSecond.setText(second);

	}

	public void setCountDownDouble() {
		// Splits each part into tens and units with integer arithmetic, so 7 gives "0" and "7" and
		// 42 gives "4" and "2"; each TextUtil result must parse as a decimal integer.
		String hourLeft = Integer.parseInt(TextUtil.getHour(this.countDown)) / 10 + "";
		String minuteLeft = Integer.parseInt(TextUtil.getMinute(this.countDown)) / 10 + "";
		String secondLeft = Integer.parseInt(TextUtil.getSecond(this.countDown)) / 10 + "";
		String hourRight = Integer.parseInt(TextUtil.getHour(this.countDown)) % 10 + "";
		String minuteRight = Integer.parseInt(TextUtil.getMinute(this.countDown)) % 10 + "";
		String secondRight = Integer.parseInt(TextUtil.getSecond(this.countDown)) % 10 + "";
		this.tvHourLeft.setText(hourLeft);
		this.tvHourRight.setText(hourRight);
		this.tvMinuteLeft.setText(minuteLeft);
		this.tvMinuteRight.setText(minuteRight);
		this.tvSecondLeft.setText(secondLeft);
		this.tvSecondRight.setText(secondRight);
	}

	/**
	 * Both handlers call this once under 1000 ms remains; the branch picks whichever group of
	 * views its constructor filled.
	 */
	public void setZero() {
		if (this.tvHour == null) {
			// created with the per-digit constructor: one digit per view
			this.tvHourLeft.setText("0");
			this.tvHourRight.setText("0");
			this.tvMinuteLeft.setText("0");
			this.tvMinuteRight.setText("0");
			this.tvSecondLeft.setText("0");
			this.tvSecondRight.setText("0");
			return;
		}
		this.tvHour.setText("00");
		this.tvMinute.setText("00");
		this.tvSecond.setText("00");
	}

	/**
	 * 倒计时完成后执行
	 */
	public interface OnCompleted {
		public void onCompleted();
	}
}
