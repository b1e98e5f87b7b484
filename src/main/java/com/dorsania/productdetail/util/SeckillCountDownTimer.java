/*
 * Counts down whole seconds and reports each tick as a dd:hh:mm:ss string. startTimer schedules a
 * java.util.Timer that fires every second on a background thread; each firing sends a message to a
 * Handler, so countTime and both listeners run on the thread that created this object. When the
 * count is already zero at a tick, the timer is cancelled and OnTimeUpListener fires.
 */
package com.dorsania.productdetail.util;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class SeckillCountDownTimer {

    private Timer timer;
    private TimerTask timerTask;
    private OnTimeUpListener mTimeUpListener;
    private OnShowTimeListener mShowTimeListener;
    /**
     * Seconds left; set by startTimer and lowered by one per tick.
     */
    private long dist = 0 ;

    public interface OnTimeUpListener{
        void onTimeUp();
    }

    public interface OnShowTimeListener{
        void onShowTimer(String time);
    }

    /**
     * Built with the no-argument constructor, so it uses the looper of the creating thread.
     */
    private Handler TimerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            countTime();
        }
    };

    /**
     * With dist at 1 a tick shows 00:00:00:00; only the next tick sees 0, so time-up arrives one
     * second after zero is shown.
     */
    private void countTime(){
        if (dist > 0){
            dist -- ;
            showTimer(getTimeFormat(dist));
        }else{
            isTimeUp();
        }
    }

    private String getTimeFormat(long mLong){
        StringBuffer sb = new StringBuffer();
        // Example: 90061 seconds is 1 day, 1 hour, 1 minute and 1 second, shown as 01:01:01:01;
        // 100 or more days print three digits.
        long day = mLong / (24 * 60 * 60);
        long hour = (mLong % (24 * 60 * 60)) / (60 * 60);
        long minute = (mLong % (60 * 60)) / 60;
        long second = mLong % 60;
        sb.append(getTwoLength(day));
        sb.append(":");
        sb.append(getTwoLength(hour));
        sb.append(":");
        sb.append(getTwoLength(minute));
        sb.append(":");
        sb.append(getTwoLength(second));
        return sb.toString();
    }

    private String getTwoLength(long mLong){
        return mLong< 10? "0" + mLong : "" + mLong;
    }


    private void isTimeUp(){
        cancelTimer();
        if (mTimeUpListener != null){
            mTimeUpListener.onTimeUp();
        }
    }

    public void cancelTimer(){
        if (timer != null){
            timer.cancel();
            timer = null;
        }
        if (timerTask != null){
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

    public void showTimer(String data){
        if (mShowTimeListener != null){
            mShowTimeListener.onShowTimer(data);
        }
    }

    public void startTimer(long time){
        dist = time ;
        // Cancelling first means a second startTimer restarts the count instead of running two
        // timers on the same dist.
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
        // Delay 0 makes the first tick come right away, so startTimer(5) shows 00:00:00:04 at
        // once.
        timer.schedule(timerTask, 0, 1000);
    }
}
