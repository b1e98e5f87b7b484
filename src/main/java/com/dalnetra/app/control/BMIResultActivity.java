/*
 * Shows the outcome of the BMI test from the extras BMIActivity sends: the entered height and
 * weight, a band-specific verdict and a progress line with a cursor. valueWidth is the cursor's
 * x-position and is passed to ProgressLineView1 together with the band index. It is also clamped
 * to an offset that keeps the cursor 12 dp inside either screen edge. initResultBmi turns the
 * index into a range label, which is used both for the visit record and for the extra sent to
 * SharkActivity. The "again" button only finishes this activity, returning to the calculator below
 * it.
 */
package com.dalnetra.app.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.ScreenUtil;
import com.dalnetra.app.util.TextUtil;
import com.dalnetra.app.view.ProgressLineView1;

/**
 * bmi风险评测结果页
 */
public class BMIResultActivity extends BasicActivity implements View.OnClickListener {

    /**
     * Cursor x-position in pixels as computed by BMIActivity.countWidth, ranging from 0 to the
     * screen width.
     */
    private int valueWidth;
    /**
     * 游标
     */
    private ImageView cursor;
    /**
     * 游标偏移量
     */
    private int offset;
    /**
     * 线段项数下标
     */
    private int currrentIndex;
    /**
     * 顶部工具条
     */
    private KadToolBar mToolBar;

    private TextView tv_value_one;
    private TextView tv_value_two;
    private String weightValue;
    private String heightValue;
    /**
     * Band label set by initResultBmi; it stays null for an index outside 1–4.
     */
    private String range;
    private Button btnAgainCount;
    private View btnShark;
    private TextView result_bmi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reslut_bmi);
        initView();
    }

    /**
     * 初始化内容页
     */
    private void initView(){
        if (TextUtil.notNull(getIntent())){
            valueWidth=getIntent().getIntExtra("valueWidth",0);
            // A missing index defaults to band 1 and a missing width to 0, the left edge.
            currrentIndex=getIntent().getIntExtra("index",1);
            heightValue=getIntent().getStringExtra("height");
            weightValue=getIntent().getStringExtra("weight");
        }
        mToolBar=(KadToolBar)findViewById(R.id.toolbar_result_bmi);
        tv_value_one=(TextView)findViewById(R.id.tv_value_one);
        tv_value_two=(TextView)findViewById(R.id.tv_value_two);
        result_bmi=(TextView)findViewById(R.id.tv_result_bmi);
        tv_value_one.setText(heightValue+"CM");
        tv_value_two.setText(weightValue+"KG");
        btnAgainCount=(Button)findViewById(R.id.btn_again_count);
        btnShark=findViewById(R.id.btn_shark);
        btnAgainCount.setOnClickListener(this);
        btnShark.setOnClickListener(this);
        ((ProgressLineView1)findViewById(R.id.lineView)).initParams(valueWidth,currrentIndex);
        offset=valueWidth;
        // The offset is clamped to the range [12 dp, width − 12 dp]; with density 3 and width 1080
        // that is [36, 1044], so 556 passes through unchanged.
        if (offset<(int)(ScreenUtil.getDensity(this)*12)){
            offset=(int)(ScreenUtil.getDensity(this)*12);
        }else if (offset>ScreenUtil.getWidth(this)-(int)(ScreenUtil.getDensity(this)*12)){
            offset=ScreenUtil.getWidth(this)-(int)(ScreenUtil.getDensity(this)*12);
        }
        // InitImageView must run after offset is clamped, and initResultBmi before the visit
        // record, because range is only set there.
        InitImageView();
        initResultBmi();
        MobclickAgentUtil.recordBmiVisit(BMIResultActivity.this,range);
    }

    private void initResultBmi(){
        switch (currrentIndex){
            case 1:
                range="体重过低";
                result_bmi.setText(getString(R.string.bmi_result_small));
                break;
            case 2:
                range="正常";
                result_bmi.setText(getString(R.string.bmi_result_normal));
                break;
            case 3:
                range="超重";
                result_bmi.setText(getString(R.string.bmi_result_abnormal));
                break;
            case 4:
                range="肥胖";
                result_bmi.setText(getString(R.string.bmi_result_over));
                break;
            default:
                break;
        }
    }

    /**
     * 初始化游标
     */
    private void InitImageView() {

        cursor = (ImageView) findViewById(R.id.cursor);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        params.gravity = Gravity.BOTTOM;
        // The cursor shifts left by up to 22 dp in proportion to its position: 3 × 22 × 556 / 1080
        // = 33.97, truncated to 33, giving a left margin of 556 − 33 = 523.
        int cursorX=(int)(ScreenUtil.getDensity(BMIResultActivity.this)*22F*valueWidth/ScreenUtil.getWidth(BMIResultActivity.this));
        params.setMargins(offset-cursorX, 0, 0, 0);
        cursor.setLayoutParams(params);
        cursor.setBackgroundDrawable(getResources().getDrawable(R.drawable.oval_icon));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mToolBar != null) mToolBar.dismissMorePop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_again_count:
                // Finishing returns to the calculator below it with its wheels unchanged.
                BMIResultActivity.this.finish();
                break;
            case R.id.btn_shark:
                Intent intent=new Intent(BMIResultActivity.this,SharkActivity.class);
                intent.putExtra("from","bmi");
                // range is null here if the index fell outside 1–4.
                intent.putExtra("range",range);
                startActivity(intent);
                MobclickAgentUtil.recordBmiVisit(BMIResultActivity.this,"BMI摇一摇更健康点击数");
                break;
            default:
                break;
        }

    }
}
