/*
 * Shows a shake screen that picks recommended products from a bundled text file. onCreate runs
 * initView, which reads the "from" and "range" extras and arms a shake listener. It then runs
 * readDataFromFile, which fills entityList with the lines whose range field matches. A shake plays
 * a two-second rotation and a vibration, then opens ProductDialogActivity with the list and closes
 * this screen.
 */
package com.dalnetra.app.control;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.entity.RecommendProductEntity;
import com.dalnetra.app.util.TextUtil;
import com.dalnetra.app.view.ShakeListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SharkActivity extends BasicActivity implements View.OnClickListener{

    private Vibrator mVibrator;
    
    private RelativeLayout shake_toy;
    
    private List<RecommendProductEntity> entityList;
    
    ShakeListener mShakeListener = null;
    
    /**
     * Defaults to "bmi", so the BMI product file is used unless the intent supplies a non-empty
     * "from" extra.
     */
    private String from ="bmi";
    
    private String range;
    
    private void initView(){
        // range is read only when "from" is present; otherwise it stays null and no product line
        // will match.
        if(TextUtil.notNull(getIntent()) && !TextUtil.isEmpty(getIntent().getStringExtra("from"))){
            from = getIntent().getStringExtra("from");
            range = getIntent().getStringExtra("range");
        }
        findViewById(R.id.btn_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.activity_title)).setText("摇一摇");
         shake_toy = (RelativeLayout) findViewById(R.id.shake_toy);
        /*
         * 震动信息 
         */
        mVibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);

        mShakeListener = new ShakeListener(this);
        // 调动摇动时的监听
        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {

            @Override
            public void onShake() {
                startAnim(); // 开始 摇一摇动画
                // The listener is stopped so that further shakes during the two-second sequence do
                // not restart it.
                mShakeListener.stop();// 取消监听
                startVibrato(); // 开始 震动
                // The 2000 ms delay matches the animation's total length of two one-second
                // rotations.
                getMessageHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mVibrator.cancel();// 取消震动
                        mShakeListener.start();
                        Intent intent = new Intent(SharkActivity.this,ProductDialogActivity.class);
                        // The list is sent as an ArrayList, which is Serializable. It may be empty
                        // if no line matched.
                        intent.putExtra("entityList", (Serializable) entityList);
                        startActivity(intent);
                        finish();
                    }
                }, 2000);

            }
        });
    
    }
    
    private void readDataFromFile(){
        try {
            InputStream is = null;
            // Only "blood" selects the blood product file; any other value uses the BMI file.
            if(!TextUtil.isEmpty(from) && from.equals("blood"))
                 is = getResources( ).openRawResource(R.raw.bloodproduct);
             else
                 is = getResources( ).openRawResource(R.raw.bmiproduct);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String temp;
            entityList = new ArrayList<RecommendProductEntity>();
            while ((temp = reader.readLine()) != null) {
                // Each line is a ';'-separated record that needs at least eight fields. Field 5 is
                // the range that must equal the range extra, and lines that do not match are
                // skipped.
                String[] item = temp.split(";");
                RecommendProductEntity entity = new RecommendProductEntity();
                if(item != null && range != null && range.equals(item[5])){
                entity.setProductId(item[0]);
                entity.setProductUrl(item[1]);
                entity.setId(item[2]);
                entity.setProductName(item[3]);
                entity.setTool(item[4]);
                entity.setRange(item[5]);
                entity.setSlogan(item[6]);
                entity.setUrl(item[7]);
                entityList.add(entity);
                }
            }
            // The reader is closed only when reading finishes without an IOException.
            reader.close();
        } catch (IOException e) {
            e.printStackTrace( );
        } 
    
    }
    
    private void startAnim() {
        // 定义一个动画
        AnimationSet animationSet = new AnimationSet(true);

        // The first rotation swings from -90 to 90 degrees about the view's centre over the first
        // second.
        RotateAnimation myRotateAnimation = new RotateAnimation(-90f, 90f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        myRotateAnimation.setDuration(1000);
        RotateAnimation myRotateAnimation1 = new RotateAnimation(0f, -90f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        myRotateAnimation1.setDuration(1000);
        // This second rotation starts once the first has finished, so the whole set lasts two
        // seconds.
        myRotateAnimation1.setStartOffset(1000);// 设置一个动画开始的时间

        animationSet.addAnimation(myRotateAnimation);
        animationSet.addAnimation(myRotateAnimation1);
        // 开始执行动画
        shake_toy.startAnimation(animationSet);
    }  
    
    private void startVibrato() {
        // The pattern waits 500 ms, vibrates 200 ms, pauses 500 ms and vibrates 200 ms again,
        // about 1.4 seconds in all.
        mVibrator.vibrate(new long[] { 500, 200, 500, 200 }, -1); // 第一个参数为动静的具体时间
        // 第二个参数为重复开始的下标，-1为不重复
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.btn_back:
            finish();
            break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shark);
        initView();
        readDataFromFile();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shake listener is stopped here, since the delayed shake callback is the only other
        // place that stops it, and that happens only after a shake.
        if(mShakeListener != null){
            mShakeListener.stop();
        }
        if(entityList != null){
            entityList.clear();
            entityList = null;
        }
    }
}
