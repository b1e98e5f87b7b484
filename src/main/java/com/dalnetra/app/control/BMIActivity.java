/*
 * Lets the user pick a height in centimetres and a weight in kilograms on two tuning wheels and
 * computes a BMI from them. Each wheel mirrors its value into a label as a whole number, and those
 * labels, not the wheels, are what gets submitted. On submit, onClick copies both labels into
 * hValue and wValue. countData then divides weight by height squared in BigDecimal, puts the
 * result into one of four bands and works out a cursor x-position for it. It starts
 * BMIResultActivity with the extras valueWidth, index, height and weight. A guide popup is created
 * only on a visit where the preference key HASBMIGUIDE has not yet been stored.
 */
package com.dalnetra.app.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.SPUtils;
import com.dalnetra.app.util.ScreenUtil;
import com.dalnetra.app.util.TextUtil;
import com.dalnetra.app.util.ToastUtil;
import com.dalnetra.app.view.BMIGuidePopWindow;
import com.dalnetra.app.view.TuneWheelView;

import java.math.BigDecimal;

/**
 * BMI风险测试
 */
public class BMIActivity extends BasicActivity implements View.OnClickListener{

    /**
     * 顶部工具条
     */
    private KadToolBar mToolBar;
    /**
     * 身高滑杆的数值
     */
    private TextView value_one;
    /**
     * 体重滑杆的数值
     */
    private TextView value_two;
    /**
     * 身高
     */
    private TuneWheelView tunewheel_one;
    /**
     * 体重
     */
    private TuneWheelView tunewheel_two;

    /**
     * Label text copied on each click; countData parses these strings, and the same unparsed
     * strings travel to the result screen as the height and weight extras.
     */
    private String hValue;
    private String wValue;

    /**
     * 身高滑杆初始值
     */
    private int defultValueOne= 170;
    /**
     * 身高滑杆最小值
     */
    private int minValueOne= 30;
    /**
     * 身高滑杆最大值
     */
    private int maxValueOne= 300;
    /**
     * 体重滑杆初始值
     */
    private int defultValueTwo= 70;
    /**
     * 体重滑杆最小值
     */
    private int minValueTwo= 0;
    /**
     * 体重滑杆最大值
     */
    private int maxValueTwo= 300;
    /**
     * 引导图pop
     */
    private PopupWindow popGuide;
    /**
     * 引导图缓存键
     */
    private final static String HASBMIGUIDE= "MBIGuide";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bmi);
        initView();
        MobclickAgentUtil.recordBmiVisit(BMIActivity.this,"BMI访问计数");
    }

    /**
     * 初始化页面
     */
    private void initView(){
        mToolBar=(KadToolBar)findViewById(R.id.toolbar_bmi);
        value_one=(TextView)findViewById(R.id.tv_value_one);
        ((TextView)findViewById(R.id.category_one)).setText("身高");
        ((TextView)findViewById(R.id.attach_info_one)).setText("CM");
        tunewheel_one=(TuneWheelView)findViewById(R.id.tunewheel_one);
        tunewheel_one.initViewParam(defultValueOne, minValueOne, maxValueOne, 10);
        value_two=(TextView)findViewById(R.id.tv_value_two);
        ((TextView)findViewById(R.id.category_two)).setText("体重");
        ((TextView)findViewById(R.id.attach_info_two)).setText("KG");
        tunewheel_two=(TuneWheelView)findViewById(R.id.tunewheel_two);
        tunewheel_two.initViewParam(defultValueTwo, minValueTwo, maxValueTwo, 10);
        findViewById(R.id.btn_bmi_summit).setOnClickListener(this);
        // The labels are seeded with the defaults because the change listeners only update them
        // when a wheel moves; otherwise submitting untouched wheels would send the layout's own
        // label text.
        value_one.setText(String.valueOf(defultValueOne));
        value_two.setText(String.valueOf(defultValueTwo));
        setValueChangeListener();

        // Posting through the toolbar defers showGuide until after onCreate returns and the view
        // is attached, which a popup anchored to the window needs.
        mToolBar.post(new Runnable() {
            @Override
            public void run() {
                showGuide();
            }
        });
    }

    private void setValueChangeListener(){
        tunewheel_one.setValueChangeListener(new TuneWheelView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                // The float is truncated, so 172.9 shows and is submitted as 172.
                value_one.setText(String.valueOf((int)value));
            }
        });

        tunewheel_two.setValueChangeListener(new TuneWheelView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                value_two.setText(String.valueOf((int)value));
            }
        });
    }

    /**
     * 显示向导图
     */
    private void showGuide(){
        // Only the presence of the key is tested; the stored boolean is never read.
        if(!SPUtils.contains(BMIActivity.this, HASBMIGUIDE)){
            popGuide = new BMIGuidePopWindow(this);
        }
        // Written on every visit, so the guide is created only while the key has never been
        // stored.
        SPUtils.put(BMIActivity.this, HASBMIGUIDE, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mToolBar != null) mToolBar.dismissMorePop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guide is dismissed here so it does not outlive the activity's window.
        if(popGuide != null && popGuide.isShowing()){
            popGuide.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Both labels are read at click time, so the values are whatever the wheels last reported.
        hValue=value_one.getText().toString();
        wValue=value_two.getText().toString();
        switch (v.getId()){
            case R.id.btn_bmi_summit:
                if (TextUtil.isEmpty(hValue)){
                    ToastUtil.showCenter("输入身高",this);
                }else if (TextUtil.isEmpty(wValue)){
                    ToastUtil.showCenter("输入体重",this);
                }else {
                    countData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 计算下BMI值
     */
    private void countData(){
        try {
            // Height goes from centimetres to metres, e.g. 170 becomes 1.7.
            Double validHValue = Double.parseDouble(hValue)/100;
            Double validWValue = Double.parseDouble(wValue);
            Intent intent=new Intent(BMIActivity.this,BMIResultActivity.class);

                // A non-positive height starts nothing, which also keeps the divisor non-zero. BMI
                // is weight divided by height squared, rounded up to two decimals: 70 / (1.7 ×
                // 1.7) = 70 / 2.89 = 24.221… becomes 24.23.
                if (validHValue > 0){
                    //测算BMI值
                    BigDecimal validBMI = BigDecimal.valueOf(validWValue).divide(BigDecimal.valueOf(validHValue).multiply(BigDecimal.valueOf(validHValue)),2,BigDecimal.ROUND_UP);

                    /**
                     * 重量过低
                     */
                   if (BigDecimal.valueOf(15).compareTo(validBMI)>=0){
                       // A BMI of 15 or less is clamped to 15, so the cursor sits at the very
                       // start of the first quarter (x = 0).
                       intent.putExtra("valueWidth",countWidth(BigDecimal.valueOf(15),15,3.5,0));
                       intent.putExtra("index",1);
                       intent.putExtra("height",hValue);
                       intent.putExtra("weight",wValue);
                   }else if (BigDecimal.valueOf(15).compareTo(validBMI)<0&&BigDecimal.valueOf(18.5).compareTo(validBMI)>0){
                       // Strictly between 15 and 18.5: underweight, first quarter, with a band
                       // width of 3.5.
                       intent.putExtra("valueWidth",countWidth(validBMI,15,3.5,0));
                       intent.putExtra("index",1);
                       intent.putExtra("height",hValue);
                       intent.putExtra("weight",wValue);
                   }else if (BigDecimal.valueOf(18.5).compareTo(validBMI)<=0&&BigDecimal.valueOf(24).compareTo(validBMI)>0) {
                    /**
                     * 重量正常
                     */
                      intent.putExtra("valueWidth",countWidth(validBMI,18.5,5.5,1));
                      // From 18.5 up to but not including 24: normal, second quarter (addIndex 1),
                      // band width 5.5.
                      intent.putExtra("index",2);
                      intent.putExtra("height",hValue);
                      intent.putExtra("weight",wValue);
                      /**
                       * 超重
                       */
                   }else if (BigDecimal.valueOf(24).compareTo(validBMI)<=0&&BigDecimal.valueOf(28).compareTo(validBMI)>0){

                       // From 24 up to but not including 28: overweight, third quarter. For 24.23
                       // on a 1080-pixel screen, countWidth returns 556.
                       intent.putExtra("valueWidth",countWidth(validBMI,24,4,2));
                       intent.putExtra("index",3);
                       intent.putExtra("height",hValue);
                       intent.putExtra("weight",wValue);
                       /**
                        * 肥胖
                        */
                   }else if (BigDecimal.valueOf(28).compareTo(validBMI)<=0&&BigDecimal.valueOf(36).compareTo(validBMI)>=0) {
                       // From 28 through 36 inclusive: obese, fourth quarter, band width 8.
                       intent.putExtra("valueWidth",countWidth(validBMI,28,8,3));
                       intent.putExtra("index",4);
                       intent.putExtra("height",hValue);
                       intent.putExtra("weight",wValue);
                   }else if (BigDecimal.valueOf(28).compareTo(validBMI)<=0&&BigDecimal.valueOf(36).compareTo(validBMI)>=0) {
                       intent.putExtra("valueWidth",countWidth(validBMI,28,8,3));
                       intent.putExtra("index",4);
                       intent.putExtra("height",hValue);
                       intent.putExtra("weight",wValue);
                   }else if (BigDecimal.valueOf(36).compareTo(validBMI)<0){
                           // Above 36 the BMI is clamped to 36, giving 3/4 + (8/8) × 1/4 of the
                           // width, i.e. the right edge.
                           intent.putExtra("valueWidth",countWidth(BigDecimal.valueOf(36),28,8,3));
                           intent.putExtra("index",4);
                           intent.putExtra("height",hValue);
                           intent.putExtra("weight",wValue);
                       }else {
                       ToastUtil.showCenter("输入数据有误",BMIActivity.this);
                       return;
                       }
                    // The activity starts only after one of the band branches has filled every
                    // extra.
                    startActivity(intent);
                }

            }catch (Exception e){
                // A parse failure, such as non-numeric label text, is only printed, so the user
                // sees no result and no message.
                e.printStackTrace();
            }
    }

    /**
     * 根据指数计算指针出线
     * @param validBMI bmi数值
     * @param originRange 已知线段起点
     * @param moveRange 已知线段长度
     * @param addIndex cursor自动移动增量的倍数
     * @return 游标位置
     */
    private int countWidth(BigDecimal validBMI,double originRange,double moveRange,int addIndex){
        // Each band maps onto one quarter of the screen width. addIndex picks the quarter's left
        // edge, and the BMI's fraction of the band, rounded up to two decimals, moves the cursor
        // across that quarter. Example for 24.23 with width 1080: left edge 1080 × 2 / 4 = 540;
        // (24.23 − 24) / 4 = 0.0575, which rounds up to 0.06.
        BigDecimal floatIndex= BigDecimal.valueOf(ScreenUtil.getWidth(this)*addIndex/4);
        BigDecimal subBMI=validBMI.subtract(BigDecimal.valueOf(originRange));
        BigDecimal calculateIndex=subBMI.divide(BigDecimal.valueOf(moveRange),2,BigDecimal.ROUND_UP);
        // 0.06 × 270.0 = 16.2 is added to 540, and intValue truncates 556.2 to 556.
        return floatIndex.add(calculateIndex.multiply(BigDecimal.valueOf((double) ScreenUtil.getWidth(this)*1.0/4))).intValue();
    }
}
