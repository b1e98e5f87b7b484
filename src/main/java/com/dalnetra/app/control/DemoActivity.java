package com.dalnetra.app.control;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;

public class DemoActivity extends BasicActivity {

    private LinearLayout llTop, llBottom;
    private FrameLayout layout;
    private Animation middleToTopAnim;
    private Animation topToMiddleAnim;
    private Animation bottomToMiddleAnim;
    private Animation middleToBottomAnim;
    private float downY, upY;
    private boolean isOut = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);


        llTop = (LinearLayout) findViewById(R.id.ll_top);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        layout = (FrameLayout) findViewById(R.id.fl_content);


        middleToTopAnim = AnimationUtils.loadAnimation(this, R.anim.translate_middle_to_top);
        topToMiddleAnim = AnimationUtils.loadAnimation(this, R.anim.translate_top_to_middle);
        bottomToMiddleAnim = AnimationUtils.loadAnimation(this, R.anim.translate_bottom_to_middle);
        middleToBottomAnim = AnimationUtils.loadAnimation(this, R.anim.translate_middle_to_bottom);

        topToMiddleAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llTop.clearAnimation();
                switchPosition();
                llTop.setVisibility(View.VISIBLE);
                llBottom.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        bottomToMiddleAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llBottom.clearAnimation();
                switchPosition();
                llTop.setVisibility(View.GONE);
                llBottom.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        middleToBottomAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llBottom.clearAnimation();
                switchPosition();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        middleToTopAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llTop.clearAnimation();
                switchPosition();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        findViewById(R.id.ll_top).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    downY = motionEvent.getRawY();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    upY = motionEvent.getRawY();
                    if (upY > downY) {

                        // doNothing

                    } else {
                        if (isOut) {

                            // doNothing
                        } else {
                            isOut = true;
                            llBottom.startAnimation(bottomToMiddleAnim);
                            llTop.startAnimation(middleToTopAnim);
                            
                        }
                    }
                }

                return true;
            }
        });

        findViewById(R.id.ll_bottom).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    downY = motionEvent.getRawY();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    upY = motionEvent.getRawY();
                    if (upY > downY) {
                        if (isOut) {
                            isOut = false;
                            llTop.startAnimation(topToMiddleAnim);
                            llBottom.startAnimation(middleToBottomAnim);

                        } else {
                            // doNothing

                        }

                    } else {
                        // doNothing
                    }
                }

                return true;
            }
        });

    }

    private void switchPosition() {


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();//执行基类的资源释放
    }
}
