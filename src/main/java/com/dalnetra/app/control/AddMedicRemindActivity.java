/*
 * Drives a screen that creates or edits one medicine reminder and stores it with its alarms.
 * onCreate reads an optional serialized MedicRemind and a name from the Intent, binds the views,
 * then fills them in edit mode. Three popups with wheel pickers write the chosen times, repeat
 * label and dose into shared activity fields and labels. The save button checks the name against
 * stored reminds, replaces any old remind and its alarms, and inserts the new remind plus one
 * Alarm per chosen time. It then asks AlarmUtil to schedule and finishes with RESULT_OK.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorsania.db.entity.Alarm;
import com.dorsania.db.entity.MedicRemind;
import com.dorsania.db.service.AlarmDbService;
import com.dorsania.db.service.MedicRemindDbService;
import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.AlarmUtil;
import com.dalnetra.app.util.DateUtil;
import com.dalnetra.app.util.HideSoftInputUtil;
import com.dalnetra.app.view.WheelView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class AddMedicRemindActivity extends BasicActivity implements View.OnClickListener {

    /**
     * Remind being edited, or null when creating. It selects the duplicate-name rule, which old
     * rows saveData deletes, and whether setupData prefills the form.
     */
    private MedicRemind mBean;

    private TextView tvrepeat;
    private TextView tvusenum;
    private TextView tvselecttime;
    private KadToolBar mToolBar;
    private EditText etmedicinename;
    private EditText etremark;
    private LinearLayout llrepeat;
    private LinearLayout lltimes;
    private LinearLayout llusenum;
    private LinearLayout llparent;
    private PopupWindow repeatPop;
    private PopupWindow timePop;
    private PopupWindow useNumPop;

    /**
     * The four time slots hold an HH:mm string or the placeholder 无 for an unused slot.
     * showSelectTime keeps the set slots sorted and packed at the front, and saveData inserts one
     * alarm per slot that is not the placeholder.
     */
    private String firstTime = "08:00";
    private String secondTime ="无";
    private String thirdTime  ="无";
    private String fourthTime ="无";
    private String name = "";
    /**
     * Follows the repeat wheel as it moves. saveData reads the tvrepeat label instead, and that
     * label changes only when the popup's finish button is pressed.
     */
    private String repeatTime = "每天";
    /**
     * Count and unit are shown joined in tvusenum. For example, "1" and "粒" give "1粒", which
     * setupData later splits back into the same two parts.
     */
    private String useNumFirstItem = "1";
    private String useNumSecondItem = "粒";

    /**
     * A blank name or a duplicate name stops with a toast and saves nothing. Otherwise saveData
     * runs before setAlarm, so scheduling sees the newly inserted alarm rows.
     */
    private void doSave() {
        String medicName = etmedicinename.getText().toString().trim();
        if (TextUtils.isEmpty(medicName)) {
            toastCenter("很抱歉，药品名称不能为空!");
            return;
        } else {
            // Every stored remind is loaded so the trimmed name can be compared against each one.
            List<MedicRemind> list = MedicRemindDbService.getInstance(getApplicationContext()).loadAll();
            boolean flag = false;
            // A duplicate name blocks saving when creating (no mBean) or when the edited
            // remind has id 0. Editing a remind with a non-zero id may keep its own name but
            // may not take another remind's name.
            if (null != list && list.size() > 0) {

                for (MedicRemind bean : list) {
                    if (bean.getName().equals(medicName)) {
                        if (null == mBean) {
                            flag = true;
                            break;
                        } else if (0 == mBean.getId() || !medicName.equals(mBean.getName())) {
                            flag = true;
                            break;
                        }
                    }
                }

            }
            if (flag) {
                toastCenter("很抱歉，该药品名称已存在");
                return;
            }
        }

        saveData();
        AlarmUtil.getInstance().setAlarm(this);
        // RESULT_OK tells the calling screen that the data changed. The left toolbar arrow returns
        // RESULT_CANCELED instead.
        setResult(RESULT_OK);
        toastCenter("保存成功");
        MobclickAgentUtil.recordMedicRemindCount(this,etmedicinename.getText().toString().trim());
        finish();
    }

    /**
     * Both extras are optional. A missing "data" means create mode, and "name" is used only in
     * create mode to prefill the name field.
     */
    private void getDataFromIntent() {
        Intent intent = getIntent();
        mBean = (MedicRemind) intent.getSerializableExtra("data");
        name = intent.getStringExtra("name");
    }

    /**
     * The "medic" type, the empty second type and the medicine name match the three values
     * saveData passes to deleteByParams. A later edit can therefore find and remove these alarms.
     */
    private Alarm getNewAlarm(){
        Alarm alarm = new Alarm();
        alarm.setFTypeName("medic");
        alarm.setSTypeName("");
        alarm.setUserId("");
        alarm.setIsRemind(true);
        alarm.setName(etmedicinename.getText().toString().trim());
        alarm.setDistTime(-1L);
        return alarm;
    }

    /**
     * Binds the views and the click targets. The toolbar's right text saves, and its left arrow
     * leaves without saving.
     */
    private void initView() {
        mToolBar = (KadToolBar) findViewById(R.id.toolbar_add_medic_remind);
        tvusenum = (TextView) findViewById(R.id.tv_use_num);
        tvrepeat = (TextView) findViewById(R.id.tv_medic_repeat);
        etmedicinename = (EditText) findViewById(R.id.et_medic_name);
        etremark = (EditText) findViewById(R.id.et_medic_remark);
        llrepeat = (LinearLayout) findViewById(R.id.ll_medic_repeat);
        llusenum = (LinearLayout) findViewById(R.id.ll_use_num);
        lltimes = (LinearLayout) findViewById(R.id.ll_medic_time);
        tvselecttime = (TextView) findViewById(R.id.tv_medic_times);
        llparent = (LinearLayout) findViewById(R.id.ll_medic_parent);


        lltimes.setOnClickListener(this);
        llrepeat.setOnClickListener(this);
        llusenum.setOnClickListener(this);
        llparent.setOnClickListener(this);

        mToolBar.setOnRightTextListener(new KadToolBar.OnRightTextListener() {
            @Override
            public void onClick() {
                doSave();
            }
        });
        mToolBar.setOnLeftArrowListener(new KadToolBar.OnLeftArrowListener() {
            @Override
            public void onClick() {
                setResult(RESULT_CANCELED);
                back();
            }
        });
    }

    // 去重，保持原有顺序
    public static ArrayList<String> removeDuplicate(ArrayList<String> list) {

        // HashSet.add returns false for a string already seen, so only first occurrences are kept,
        // in their original order. For example, [12:00, 08:00, 12:00] becomes [12:00, 08:00]. The
        // passed list itself is cleared and refilled, then returned.
        HashSet<String> set = new HashSet<String>();
        ArrayList<String> newList = new ArrayList<String>();
        for (String s : list) {
            if (set.add(s)) {
                newList.add(s);
            }
        }
        list.clear();
        list.addAll(newList);

        // 返回结果
        return list;
    }

    /**
     * Editing is done as delete and reinsert. The old alarms and the old remind row are removed,
     * and the new remind is inserted as a fresh row.
     */
    private void saveData() {

        if(null != mBean) {
            // Alarms are deleted by mBean's stored name, not the edited text, so renaming a
            // medicine still removes the alarms saved under the old name.
            AlarmDbService.getInstance(getApplicationContext()).deleteByParams("medic","",mBean.getName());
            MedicRemindDbService.getInstance(getApplicationContext()).deleteByKey(mBean.getId());
        }
        MedicRemind remind = new MedicRemind();
        remind.setFirstRemindTime(firstTime);
        remind.setSecRemindTime(secondTime);
        remind.setThirthRemindTime(thirdTime);
        remind.setFourthRemindTime(fourthTime);
        remind.setName(etmedicinename.getText().toString().trim());
        remind.setIsRemind(true);
        remind.setUseNum(tvusenum.getText().toString());
        remind.setPeriod(tvrepeat.getText().toString());
        remind.setRemark(etremark.getText().toString().trim());
        MedicRemindDbService.getInstance(getApplicationContext()).insert(remind);

        // The repeat label maps to milliseconds. 86400000 is 24*60*60*1000, one day, and the other
        // three values are 7, 15 and 30 days. Any label not listed leaves "-1".
        String periodLabel = tvrepeat.getText().toString();
        String period = "-1";
        if("每天".equals(periodLabel)){
            period = String.valueOf(86400000L);
        }else if("每周".equals(periodLabel)){
            period = String.valueOf(604800000L);
        }else if("每半月".equals(periodLabel)){
            period = String.valueOf(1296000000L);
        }else if("每月".equals(periodLabel)){
            period = String.valueOf(2592000000L);
        }

        // Every alarm is anchored to today's date. For example, today's date plus " 08:00" is
        // parsed with the matching "yyyy-MM-dd HH:mm" pattern, even when that time has already
        // passed today.
        String date = DateUtil.getStringDateShort("yyyy-MM-dd");

        // Each slot is checked against the placeholder separately. A ParseException skips only
        // that slot's alarm, and the remind row inserted above stays in the database.
        if(!"无".equals(firstTime)){
            try {
                String dateTime = date + " " + firstTime;
                Alarm  al = getNewAlarm();
                al.setPeriod(period);
                al.setTime(String.valueOf(DateUtil.stringToLong(dateTime,"yyyy-MM-dd HH:mm")));
                AlarmDbService.getInstance(getApplicationContext()).insert(al);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if(!"无".equals(secondTime)){
            try {
                String dateTime = date + " " + secondTime;
                Alarm al = getNewAlarm();
                al.setPeriod(period);
                al.setTime(String.valueOf(DateUtil.stringToLong(dateTime,"yyyy-MM-dd HH:mm")));
                AlarmDbService.getInstance(getApplicationContext()).insert(al);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if(!"无".equals(thirdTime)){
            try {
                String dateTime = date + " " + thirdTime;
                Alarm al = getNewAlarm();
                al.setPeriod(period);
                al.setTime(String.valueOf(DateUtil.stringToLong(dateTime,"yyyy-MM-dd HH:mm")));
                AlarmDbService.getInstance(getApplicationContext()).insert(al);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if(!"无".equals(fourthTime)){
            try {
                String dateTime = date + " " + fourthTime;
                Alarm al = getNewAlarm();
                al.setPeriod(period);
                al.setTime(String.valueOf(DateUtil.stringToLong(dateTime,"yyyy-MM-dd HH:mm")));
                AlarmDbService.getInstance(getApplicationContext()).insert(al);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * In edit mode this copies the bean's fields into the views and the time slots. In create mode
     * it only prefills the name.
     */
    private void setupData() {
        if (null != mBean) {
            etmedicinename.setText(mBean.getName());
            tvrepeat.setText(mBean.getPeriod());
            etremark.setText(mBean.getRemark());
            tvusenum.setText(mBean.getUseNum());
            firstTime = mBean.getFirstRemindTime();
            secondTime = mBean.getSecRemindTime();
            thirdTime = mBean.getThirthRemindTime();
            fourthTime = mBean.getFourthRemindTime();
            StringBuffer sb = new StringBuffer();

            // The chain stops at the first placeholder slot, so the label shows the leading run of
            // set times separated by full-width spaces. If the first slot is the placeholder, the
            // label is empty.
            if("无".equals(firstTime)){
                sb.append("");
            }else if("无".equals(secondTime)) {
                sb.append(mBean.getFirstRemindTime());
            }else if("无".equals(thirdTime)){
                sb.append(mBean.getFirstRemindTime()).append("　").append(mBean.getSecRemindTime());
            }else if("无".equals(fourthTime)){
                sb.append(mBean.getFirstRemindTime()).append("　").append(mBean.getSecRemindTime());
                sb.append("　").append(mBean.getThirthRemindTime());
            }else{
                sb.append(mBean.getFirstRemindTime()).append("　").append(mBean.getSecRemindTime());
                sb.append("　").append(mBean.getThirthRemindTime());
                sb.append("　").append(mBean.getFourthRemindTime());
            }


            tvselecttime.setText(sb.toString());
            // Seeding repeatTime lets RepeatPopup preselect the stored period when it opens.
            repeatTime = mBean.getPeriod();
            // The last character is taken as the unit and the rest as the count. For example, "1粒"
            // has length 2 and splits into "1" and "粒". An empty string keeps the defaults.
            String s = mBean.getUseNum();
            int length = s.length();
            if(length > 0){
                useNumFirstItem = s.substring(0,length-1);
                useNumSecondItem = s.substring(length-1,length);
            }

        } else {
            // In create mode the name extra is shown as given and may be null.
            etmedicinename.setText(name);
        }
    }

    // 选择时间
    private void showSelectTime(String first,String second,String third,String fourth){


        // Collects the chosen times that are not the placeholder. It then drops duplicates, sorts
        // them and packs them into the slots in order, so two wheels set to the same time produce
        // one alarm.
        List<String> list = new ArrayList<String>();
        if(!"无".equals(first)){
            list.add(first);
        }
        if(!"无".equals(second)) {
            list.add(second);
        }
        if(!"无".equals(third)) {
            list.add(third);
        }
        if(!"无".equals(fourth)) {
            list.add(fourth);
        }
        // With nothing chosen, the first slot also becomes the placeholder, and the fourth slot is
        // reset at the end. saveData then inserts no alarms.
        if(list.size() == 0){
            tvselecttime.setText("");
            firstTime = "无";
            secondTime = "无";
            thirdTime = "无";
        }
        else {
            // The cast holds because the list was built as an ArrayList above. The lexical sort
            // orders zero-padded HH:mm strings by time. For example, [12:00, 08:00] sorts to
            // [08:00, 12:00], which sets the first slot to 08:00 and the second to 12:00.
            list = removeDuplicate((ArrayList<String>) list);
            Collections.sort(list);
            if(1 == list.size()) {
                tvselecttime.setText(list.get(0));
                firstTime = list.get(0);
                secondTime = "无";
                thirdTime = "无";
            }
            else if(2 == list.size()){
                tvselecttime.setText(list.get(0)+"　"+list.get(1));
                firstTime = list.get(0);
                secondTime = list.get(1);
                thirdTime = "无";
            }
            else if(3 == list.size()){
                tvselecttime.setText(list.get(0)+"　"+list.get(1)+"　"+list.get(2));
                firstTime = list.get(0);
                secondTime = list.get(1);
                thirdTime = list.get(2);
            }
            else if(4 == list.size()){
                tvselecttime.setText(list.get(0)+"　"+list.get(1)+"　"+list.get(2) +"　"+list.get(3));
                firstTime = list.get(0);
                secondTime = list.get(1);
                thirdTime = list.get(2);
                fourthTime = list.get(3);
                // Returning here keeps the fourth slot. Every other path falls through and clears
                // it.
                return;
            }
        }
        fourthTime = "无";
    }

    /**
     * A full-screen popup that shows itself from the constructor, anchored to the bottom of the
     * parent. Its single wheel lists the labels from R.array.period.
     */
    private class RepeatPopup extends PopupWindow {
        /**
         * Field initializers run after super(context) and before the rest of the constructor, so
         * this list is ready when init(period) is called below.
         */
        List<String> list = Arrays.asList(getResources().getStringArray(R.array.period));

        public RepeatPopup(Context context, View parent,String period) {
            super(context);
            View view = View.inflate(context, R.layout.popup_repeat, null);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            // 绑定事件
            TextView tvC = (TextView) view.findViewById(R.id.tv_cancel);
            TextView tvF = (TextView) view.findViewById(R.id.tv_finish);
            WheelView wv = (WheelView) view.findViewById(R.id.wv_pop);

            wv.setOffset(1);
            // The index comes from init. Selection and items are set with offset 1, following the
            // same pattern as the other wheels.
            wv.setSeletion(init(period));
            wv.setItems(list);
            wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                    repeatTime = item;
                }
            });

            tvC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            tvF.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the finish button copies the wheel value into the label that saveData
                    // stores and maps to a millisecond period. Cancel leaves the label unchanged.
                    tvrepeat.setText(repeatTime);
                    dismiss();
                }
            });
        }

        /**
         * Returns the index of the label equal to name, or 1 when no label matches.
         */
        private int init(String name) {
            for (int i = 0; i < list.size(); i++) {
                String temp = list.get(i);
                if (name.equals(temp)) {
                    return i;
                }
            }
            return 1;
        }
    }

    /**
     * Four wheels share one list of times. Each wheel writes only to the popup's own fields until
     * the finish button passes all four to showSelectTime.
     */
    private class SelectTimePopup extends PopupWindow {

        /**
         * These are local copies of the slots. Cancel discards them, so the activity's slots
         * change only on finish.
         */
        private String firstStr = "08:00";
        private String secondStr = "无";
        private String thirdStr = "无";
        private String fourthStr = "无";
        private int firstPosition = 0;
        private int secondPosition = 0;
        private int thirdPosition = 0;
        private int fourthPosition = 0;
        List<String> list = new ArrayList<String>();

        public SelectTimePopup(Context context, View parent) {
            super(context);
            // Must run before the wheels are built, because it loads the list and the starting
            // positions they use.
            init();
            View view = View.inflate(context, R.layout.popup_medic_select_time, null);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            // 绑定事件
            TextView tvC = (TextView) view.findViewById(R.id.tv_cancel);
            TextView tvF = (TextView) view.findViewById(R.id.tv_finish);
            WheelView wv1 = (WheelView) view.findViewById(R.id.wv_first_pop);

            wv1.setOffset(1);
            wv1.setSeletion(firstPosition);
            wv1.setItems(list);
            wv1.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                    firstStr = item;
                }
            });

            WheelView wv2 = (WheelView) view.findViewById(R.id.wv_sec_pop);

            wv2.setOffset(1);
            wv2.setSeletion(secondPosition);
            wv2.setItems(list);
            wv2.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                    secondStr = item;
                }
            });


            WheelView wv3 = (WheelView) view.findViewById(R.id.wv_third_pop);

            wv3.setOffset(1);
            wv3.setSeletion(thirdPosition);
            wv3.setItems(list);
            wv3.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                    thirdStr = item;
                }
            });


            WheelView wv4 = (WheelView) view.findViewById(R.id.wv_four_pop);

            wv4.setOffset(1);
            wv4.setSeletion(fourthPosition);
            wv4.setItems(list);
            wv4.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                    fourthStr = item;
                }
            });


            tvC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            tvF.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelectTime(firstStr,secondStr,thirdStr,fourthStr);
                    dismiss();
                }
            });
        }

        /**
         * Finds each current slot in R.array.times to set its starting wheel position. A slot
         * whose value is not in the array keeps position 0 and its default string.
         */
        private void init() {
            list = Arrays.asList(getResources().getStringArray(R.array.times));
            for (int i = 0; i < list.size(); i++) {
                String temp = list.get(i);
                if (temp.equals(firstTime)) {
                    firstPosition = i;
                    firstStr = firstTime;
                }
                if (temp.equals(secondTime)) {
                    secondPosition = i;
                    secondStr = secondTime;
                }
                if (temp.equals(thirdTime)) {
                    thirdPosition = i;
                    thirdStr = thirdTime;
                }
                if (temp.equals(fourthTime)) {
                    fourthPosition = i;
                    fourthStr = fourthTime;
                }
            }
        }
    }

    /**
     * Two wheels pick the count from R.array.use_num and the unit from R.array.name_of_units.
     * Scrolling writes straight into the activity's useNumFirstItem and useNumSecondItem fields.
     */
    private class UseNumPopup extends  PopupWindow {

        private List<String> firstList = Arrays.asList(getResources().getStringArray(R.array.use_num));
        private List<String> secondList = Arrays.asList(getResources().getStringArray(R.array.name_of_units));

        public UseNumPopup(Context context, View parent,String count,String unit) {
            super(context);
            View view = View.inflate(context, R.layout.popup_use_num, null);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            // 绑定事件
            TextView tvC = (TextView) view.findViewById(R.id.tv_cancel);
            TextView tvF = (TextView) view.findViewById(R.id.tv_finish);
            WheelView wv1 = (WheelView) view.findViewById(R.id.wv_use_num);

            wv1.setOffset(1);
            wv1.setSeletion(getFirstSelection(count));
            wv1.setItems(firstList);
            wv1.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                    useNumFirstItem = item;
                }
            });

            WheelView wv2 = (WheelView) view.findViewById(R.id.wv_unit);

            wv2.setOffset(1);
            wv2.setSeletion(getSecondSelection(unit));
            wv2.setItems(secondList);
            wv2.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                    useNumSecondItem = item;
                }
            });

            tvC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            tvF.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The joined count and unit become the label text that saveData stores as the
                    // use number.
                    tvusenum.setText(useNumFirstItem+useNumSecondItem);
                    dismiss();
                }
            });

        }

        /**
         * Returns the index of the matching count, or 1 when none matches. getSecondSelection
         * applies the same rule to units.
         */
        private int getFirstSelection(String count) {
            for (int i = 0; i < firstList.size(); i++) {
                String item = firstList.get(i);
                if (count.equals(item)) {
                    return i;
                }
            }
            return 1;
        }

        private int getSecondSelection(String unit) {
            for (int i = 0; i < secondList.size(); i++) {
                if (unit.equals(secondList.get(i))) {
                    return i;
                }
            }
            return 1;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.ll_medic_time:
                HideSoftInputUtil.hideSoftInput(this);
                // Dismissing a time popup that is still showing keeps two from stacking.
                if(null != timePop && timePop.isShowing()){
                    timePop.dismiss();
                }
                timePop = new SelectTimePopup(this,llparent);
                break;
            case R.id.ll_use_num:
                HideSoftInputUtil.hideSoftInput(this);
                if(null != timePop && null != useNumPop && useNumPop.isShowing()){
                    timePop.dismiss();
                }
                useNumPop = new UseNumPopup(this,llparent,useNumFirstItem,useNumSecondItem);
                break;
            case R.id.ll_medic_repeat:
                HideSoftInputUtil.hideSoftInput(this);
                if(null != repeatPop && repeatPop.isShowing()){
                    repeatPop.dismiss();
                }
                repeatPop = new RepeatPopup(this,llparent,repeatTime);
                break;
            default:
                break;
        }
    }

    /**
     * The order matters: the Intent extras must be read and the views bound before setupData uses
     * mBean and writes into those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_medic_remind);
        getDataFromIntent();
        initView();
        setupData();
    }

}
