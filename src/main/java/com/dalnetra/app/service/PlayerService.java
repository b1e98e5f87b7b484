/*
 * Plays a bundled sound on a loop for about 20 seconds per start command. On Android 8.0 and later
 * it runs as a foreground service with a default notification. A Timer fires after the delay and
 * posts to handler, whose dispatchMessage stops and releases the player on the handler's thread.
 */
package com.dalnetra.app.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.dalnetra.app.R;
import com.dalnetra.app.push.NotificationUtil;

import java.util.Timer;
import java.util.TimerTask;

public class PlayerService extends Service {

    private MediaPlayer mediaPlayer;

    /**
     * Overrides dispatchMessage, so any message posted here stops the sound, whatever its what
     * value.
     */
    private Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            stopSoundPlayer();
        }
    };

    //音频加载完成后，调用该方法
    private void startSoundPlayer(){
         // The player is null after stopSoundPlayer releases it, so a later start builds a new
         // one.
         if (mediaPlayer == null) {
             mediaPlayer = MediaPlayer.create(this, R.raw.medic_sound);
         }
         mediaPlayer.start();
         mediaPlayer.setLooping(true);
    }

    private void stopSoundPlayer(){
        if(mediaPlayer != null){
            if(mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        mediaPlayer = MediaPlayer.create(this, R.raw.medic_sound);;

        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(108, NotificationUtil.getDefaultNotification(getApplicationContext()));
        }
    }

    @Override
    public void onDestroy() {
        stopSoundPlayer();

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startSoundPlayer();

        // Each start schedules its own one-shot timer of 20000 ms, and the timer stops only the
        // sound, not the service.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 20000);

        return super.onStartCommand(intent, flags, startId);
    }
}
