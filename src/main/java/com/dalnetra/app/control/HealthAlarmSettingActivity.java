/*
 * Edits the reminder time, repeat days and on/off state of a Healthy record passed in as the
 * "data" extra, then writes it back and rebuilds its Alarm rows. onCreate reads the extra, binds
 * the views and fills them from the record. The text in tvrepeat is the shared state.
 * getResultData builds it from the day numbers returned by HealthSettingPeriodActivity, onClick
 * parses it back into numbers to reopen that screen, and saveData parses it again to choose
 * between one-off, daily and weekly alarms. The toolbar's right text runs doFinish, which saves,
 * calls AlarmUtil and returns the updated record to the caller.
 */
package com.dalnetra.app.control;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dorsania.db.entity.Alarm;
import com.dorsania.db.entity.Healthy;
import com.dorsania.db.service.AlarmDbService;
import com.dorsania.db.service.HealthyDbService;
import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.request.WebViewCookieManager;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.AlarmUtil;
import com.dalnetra.app.util.DateUtil;
import com.dalnetra.app.util.HideSoftInputUtil;
import com.dalnetra.app.view.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class HealthAlarmSettingActivity extends BasicActivity implements View.OnClickListener {

    private KadToolBar mToolBar;
    private LinearLayout llrepeat;
    private LinearLayout lltime;
    private LinearLayout llparent;
    private LinearLayout llstate;
    private TextView tvrepeat;
    private TextView tvselecttime;
    /**
     * The popup currently open for picking a time, if any; kept so a second tap can dismiss it
     * before a new one is made.
     */
    private PopupWindow timePop;
    /**
     * Selected time as "HH:mm"; it seeds the time popup and is replaced when the popup is
     * confirmed.
     */
    private String time;
    /**
     * Record being edited; null when the intent carried no "data" extra, in which case nothing is
     * loaded or saved.
     */
    private Healthy healthBean;
    private ToggleButton tgbtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_setting);
        getDataFromIntent();
        initView();
        setupData();
    }

    private void getDataFromIntent() {
        // getSerializableExtra yields null when the extra is missing, which leaves healthBean
        // null.
        healthBean = (Healthy) getIntent().getSerializableExtra("data");
    }

    private void setupData() {
        if (healthBean != null) {
            // The record's time is epoch milliseconds held as a string; if parsing fails, the time
            // and repeat views keep their layout text.
            try {
                long t = Long.parseLong(healthBean.getTime());
                time = DateUtil.longToString(t, "HH:mm");
                tvselecttime.setText(time);
                if (!TextUtils.isEmpty(healthBean.getPeriod())) {
                    tvrepeat.setText(healthBean.getPeriod());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The checked state is set before the listener is attached, so loading the record does
            // not trigger a database update.
            if (healthBean.getIsRemind()) {
                tgbtn.setChecked(true);
            } else {
                tgbtn.setChecked(false);
            }
            tgbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each toggle is written to the database at once, separately from the save in
                    // doFinish.
                    healthBean.setIsRemind(isChecked);
                    HealthyDbService.getInstance(getApplicationContext()).update(healthBean);
                }
            });
        }
    }

    private void initView() {
        mToolBar = (KadToolBar) findViewById(R.id.toolbar_alarm_setting);
        llrepeat = (LinearLayout) findViewById(R.id.ll_alarm_repeat);
        lltime = (LinearLayout) findViewById(R.id.ll_alarm_time);
        llparent = (LinearLayout) findViewById(R.id.ll_alarm_setting);
        tvrepeat = (TextView) findViewById(R.id.tv_repeat_time);
        tvselecttime = (TextView) findViewById(R.id.tv_select_time);
        tgbtn = (ToggleButton) findViewById(R.id.togbtn_state);
        llstate = (LinearLayout) findViewById(R.id.ll_state);
        // Clicks on the toggle itself fall to the default case in onClick; its state change is
        // handled by the listener set in setupData.
        tgbtn.setOnClickListener(this);
        llstate.setOnClickListener(this);
        llparent.setOnClickListener(this);
        llrepeat.setOnClickListener(this);
        lltime.setOnClickListener(this);
        mToolBar.setOnRightTextListener(new KadToolBar.OnRightTextListener() {
            @Override
            public void onClick() {
                doFinish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3 is the request code used when opening HealthSettingPeriodActivity.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            ArrayList<String> list = data.getStringArrayListExtra("datas");
            getResultData(list);
        }
    }

    /**
     * 选择不同的点数对应不同的文字显示
     *
     * @param list
     */
    private void getResultData(ArrayList<String> list) {
        // Maps the chosen day numbers to display text: none gives un_repeat, one gives that
        // weekday's name, seven gives everyday, and any other count gives "每星期" followed by the
        // days joined with "、".
        if (list.size() > 0) {
            if (1 == list.size()) {
                if ("1".equals(list.get(0))) {
                    tvrepeat.setText(getResources().getString(R.string.monday));
                } else if ("2".equals(list.get(0))) {
                    tvrepeat.setText(getResources().getString(R.string.tuesday));
                } else if ("3".equals(list.get(0))) {
                    tvrepeat.setText(getResources().getString(R.string.wednesday));
                } else if ("4".equals(list.get(0))) {
                    tvrepeat.setText(getResources().getString(R.string.thursday));
                } else if ("5".equals(list.get(0))) {
                    tvrepeat.setText(getResources().getString(R.string.friday));
                } else if ("6".equals(list.get(0))) {
                    tvrepeat.setText(getResources().getString(R.string.saturday));
                } else if ("7".equals(list.get(0))) {
                    tvrepeat.setText(getResources().getString(R.string.sunday));
                }
            } else if (7 == list.size()) {
                tvrepeat.setText(getResources().getString(R.string.everyday));
            } else {
                // The outer loop over 1..7 already emits days in weekday order, so the sort does
                // not change the output. For example, ["3","1"] becomes "每星期一、三、" here and
                // "每星期一、三" after the trim.
                Collections.sort(list);
                String result = "每星期";
                for (int i = 0; i < 7; i++) {
                    for (int j = 0; j < list.size(); j++) {
                        if (String.valueOf(i + 1).equals(list.get(j))) {
                            if ("1".equals(list.get(j))) {
                                result += "一、";
                            } else if ("2".equals(list.get(j))) {
                                result += "二、";
                            } else if ("3".equals(list.get(j))) {
                                result += "三、";
                            } else if ("4".equals(list.get(j))) {
                                result += "四、";
                            } else if ("5".equals(list.get(j))) {
                                result += "五、";
                            } else if ("6".equals(list.get(j))) {
                                result += "六、";
                            } else if ("7".equals(list.get(j))) {
                                result += "日、";
                            }
                        }
                    }
                }
                // Drops the "、" added after the last day.
                result = result.substring(0, result.length() - 1);
                tvrepeat.setText(result);
            }
        } else {
            tvrepeat.setText(getResources().getString(R.string.un_repeat));
        }
    }


    private void doFinish() {
        // The failure text stays when there is no record; in that case no result is set before
        // finish, so the caller sees a cancelled result.
        String tips = "保存失败，请重新设置";
        if (healthBean != null) {//保存完成之后返回数据
            // saveData runs first so the Alarm rows are rewritten before AlarmUtil.setAlarm is
            // called.
            saveData();
            AlarmUtil.getInstance().setAlarm(HealthAlarmSettingActivity.this);
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", healthBean);
            data.putExtras(bundle);
            setResult(RESULT_OK, data);
            // The analytics counter is bumped only when the reminder is switched on.
            if (tgbtn.isChecked()){
                MobclickAgentUtil.recordTinyHealthCount(this,"成功设置提醒计数");
            }
            tips = "保存成功";
        }
        toastCenter(tips);
        finish();
    }

    /**
     * 保存数据
     */
    private void saveData() {
        // Removes every existing alarm row for this health type and title, so each save replaces
        // the record's alarms instead of adding to them.
        AlarmDbService.getInstance(getApplicationContext()).deleteByParams("health",healthBean.getType(), healthBean.getTitle());
        String selectTime = tvselecttime.getText().toString();
        String repeat = tvrepeat.getText().toString();
        // Today's date plus the chosen "HH:mm", parsed back to milliseconds; if parsing fails,
        // time stays 0.
        String link = DateUtil.getStringDateShort("yyyy-MM-dd") + " " + selectTime;
        long time = 0;
        try {
            time = DateUtil.stringToLong(link, "yyyy-MM-dd HH:mm");
        } catch (Exception e) {
        }
        healthBean.setTime(time + "");
        healthBean.setPeriod(repeat);
        HealthyDbService.getInstance(getApplicationContext()).update(healthBean);
        // One-off case: a row is stored only if the chosen time is still ahead today. For example,
        // a time ten minutes from now gives distTime 600000, and period "-1" marks it as
        // non-repeating.
        if (repeat.equals("不重复")) {//判断一次性闹铃
            long distTime = time - System.currentTimeMillis();
            if (distTime > 0) {
                Alarm alarm = new Alarm();
                alarm.setDistTime(distTime);
                alarm.setFTypeName("health");
                alarm.setName(healthBean.getTitle());
                alarm.setSTypeName(healthBean.getType());
                alarm.setPeriod("-1");
                alarm.setUserId(WebViewCookieManager.getUserIdFromCookies());
                alarm.setTime(time + "");
                alarm.setIsRemind(tgbtn.isChecked());
                AlarmDbService.getInstance(getApplicationContext()).insert(alarm);
            }
        } else if (repeat.equals(getResources().getString(R.string.everyday))) {//每天执行对应一条数据库表数据
            Alarm alarm = new Alarm();
            alarm.setDistTime(-1L);
            alarm.setFTypeName("health");
            alarm.setName(healthBean.getTitle());
            alarm.setSTypeName(healthBean.getType());
            alarm.setUserId(WebViewCookieManager.getUserIdFromCookies());
            alarm.setPeriod(24 * 60 * 60 * 1000 + "");
            alarm.setTime(time + "");
            alarm.setIsRemind(tgbtn.isChecked());
            AlarmDbService.getInstance(getApplicationContext()).insert(alarm);
        } else {//每周判断选择天数添加多条数据库表数据
            // Weekly case: each day character in the text yields its own row. For example,
            // "每星期一、三" gives two rows with period "1" and "3".
            char[] week = repeat.toCharArray();
            for (int i = 0; i < week.length; i++) {
                String result = "";
                if ("一".equals(String.valueOf(week[i]))) {
                    result = "1";
                } else if ("二".equals(String.valueOf(week[i]))) {
                    result = "2";
                } else if ("三".equals(String.valueOf(week[i]))) {
                    result = "3";
                } else if ("四".equals(String.valueOf(week[i]))) {
                    result = "4";
                } else if ("五".equals(String.valueOf(week[i]))) {
                    result = "5";
                } else if ("六".equals(String.valueOf(week[i]))) {
                    result = "6";
                } else if ("日".equals(String.valueOf(week[i]))) {
                    result = "7";
                }
                if (result.isEmpty()) {// "每星期"、"、" are no days
                    continue;
                }
                Alarm alarm = new Alarm();
                alarm.setDistTime(-1L);
                alarm.setFTypeName("health");
                alarm.setName(healthBean.getTitle());
                alarm.setSTypeName(healthBean.getType());
                alarm.setUserId(WebViewCookieManager.getUserIdFromCookies());
                alarm.setPeriod(24 * 60 * 60 * 1000 + "");
                alarm.setTime(time + "");
                alarm.setIsRemind(tgbtn.isChecked());
                // This overwrites the 24-hour period set a few lines above, so weekly rows store
                // the day number as their period.
                alarm.setPeriod(result);
                AlarmDbService.getInstance(getApplicationContext()).insert(alarm);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_state:
                if (tgbtn.isChecked()) {
                    tgbtn.setChecked(false);
                } else {
                    tgbtn.setChecked(true);
                }
                break;
            case R.id.ll_alarm_time:
				// The keyboard is hidden and any open popup is closed before a new one is made;
				// the popup shows itself in its constructor.
				HideSoftInputUtil.hideSoftInput(this);
                if (timePop != null && timePop.isShowing()) {
                    timePop.dismiss();
                }
                timePop = new SelectTimePopup(HealthAlarmSettingActivity.this, llparent, time);
                break;
            case R.id.ll_alarm_repeat:
                // Turns the repeat text back into day numbers so HealthSettingPeriodActivity opens
                // with the current choice: everyday gives 1..7, "不重复" gives an empty list, and
                // otherwise each day character is mapped.
                ArrayList<String> list = new ArrayList<>();
                String result = tvrepeat.getText().toString().trim();
                if (result.equals(getResources().getString(R.string.everyday))) {
                    list.add("1");
                    list.add("2");
                    list.add("3");
                    list.add("4");
                    list.add("5");
                    list.add("6");
                    list.add("7");
                } else if (!"不重复".equals(tvrepeat.getText().toString())) {
                    char[] c = result.toCharArray();
                    for (int i = 0; i < c.length; i++) {
                        String temp = String.valueOf(c[i]);
                        if ("一".equals(temp)) {
                            list.add("1");
                        } else if ("二".equals(temp)) {
                            list.add("2");
                        } else if ("三".equals(temp)) {
                            list.add("3");
                        } else if ("四".equals(temp)) {
                            list.add("4");
                        } else if ("五".equals(temp)) {
                            list.add("5");
                        } else if ("六".equals(temp)) {
                            list.add("6");
                        } else if ("日".equals(temp)) {
                            list.add("7");
                        }
                    }
                }
                Intent intent = new Intent(this, HealthSettingPeriodActivity.class);
                intent.putExtra("datas", list);
                startActivityForResult(intent, 3);
                break;
            default:
                break;
        }
    }

    /**
     * A full-screen popup with a wheel of the times in R.array.times. firstItem holds the current
     * choice; confirming writes it to tvselecttime and time, while cancelling discards it.
     */
    private class SelectTimePopup extends PopupWindow {
        String firstItem = "08:00";
        int selectPosition = 0;

        public SelectTimePopup(Context context, View parentview, String value) {
            super(context);
            firstItem = value;
            View view = View.inflate(context, R.layout.popup_health_select_time, null);
            int w = ViewGroup.LayoutParams.MATCH_PARENT;
            int h = ViewGroup.LayoutParams.MATCH_PARENT;
            setWidth(w);
            setHeight(h);
            // A non-null background together with focusable and outside-touchable lets an outside
            // touch or the back key dismiss the popup.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parentview, Gravity.BOTTOM, 0, 0);
            update();
            List<String> times = Arrays.asList(getResources().getStringArray(R.array.times));
            // Finds the wheel position of the passed time; if it is not in the list, including
            // when it is null, the selection stays at 0.
            for (int i = 0; i < times.size(); i++) {
                if (times.get(i).equals(firstItem)) {
                    selectPosition = i;
                    break;
                }
            }
            final TextView tvcancel = (TextView) view.findViewById(R.id.tv_cancel);
            final TextView tvfinish = (TextView) view.findViewById(R.id.tv_finish);
            WheelView wv1 = (WheelView) view.findViewById(R.id.wv_first_pop);
            wv1.setOffset(1);
            wv1.setSeletion(selectPosition);
            wv1.setItems(times);
            wv1.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                    firstItem = item;
                }
            });
            tvcancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            tvfinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvselecttime.setText(firstItem);
                    // Writes the enclosing activity's time field so a later popup opens at the
                    // confirmed value.
                    outerActivity().time = firstItem;
                    dismiss();
                }
            });
        }

        final HealthAlarmSettingActivity outerActivity() {
            return HealthAlarmSettingActivity.this;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the record reference once the activity is destroyed.
        healthBean = null;
    }


}
