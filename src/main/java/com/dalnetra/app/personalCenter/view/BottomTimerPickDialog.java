/*
 * Bottom-sheet date picker built from three wheels for year, month and day, each backed by a list
 * of labels such as "2017年", "2月" and "28日". The constructor finds the wheels, creates the dialog,
 * and then fills the year, month and day lists in that order. When the year or month wheel moves,
 * it calls updateByChanged, which rebuilds the day list to the length of the chosen month and
 * moves the day selection back if it falls off the end. Confirm passes the joined labels of the
 * three current selections to the listener and closes the dialog.
 */
package com.dalnetra.app.personalCenter.view;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.view.wheelview.AbstractWheelAdapter;
import com.dalnetra.app.view.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

public class BottomTimerPickDialog implements View.OnClickListener{

    private AlertDialog.Builder builder;
    private AlertDialog dialog;

    private Activity mContext;
    private View mContentView;
    private WheelView mDayWheelView;
    private WheelView mMonthWheelView;
    private WheelView mYearWheelView;
    private OnConfromListener mConfirmListener;

    // 年数据
    private List<String> mYearList = new ArrayList<>();
    // 月数据
    private List<String> mMonthList = new ArrayList<>();
    // 日数据
    private List<String> mDayList = new ArrayList<>();

    // 大月情况
    private int[] bigMonth = new int[]{1, 3, 5, 7, 8, 10, 12};

    private BottomTimerPickDialog() { }

    public BottomTimerPickDialog(Activity context) {
        mContext = context;
        mContentView = LayoutInflater.from(context).inflate(R.layout.dialog_timer_pick, null);
        // initView must run before setupData, because setupData uses the wheel views that initView
        // looks up.
        initView();
        initDialog();
        setupData();
    }

    /**
     * Parses the number in a label by dropping its last character, so "2017年" gives 2017 and "2月"
     * gives 2. Empty, null or one-character input returns 0, and a non-numeric prefix would throw
     * NumberFormatException.
     */
    private int getIntegerName(String str){
        int name = 0;
        if(!TextUtils.isEmpty(str) && str.length() > 1){
            name = Integer.parseInt(str.substring(0, str.length() - 1));
        }
        return name;
    }

    /**
     * Rebuilds the shared day list in place with labels 1 through days; each caller then sets a
     * new DayAdapter so the wheel redraws.
     */
    private void initDayList(int days){
        mDayList.clear();
        for (int i = 1; i <= days; i++) {
            mDayList.add(i + "日");
        }
    }

    private void initDayWheelView() {
        // Starts with 31 days before any month is chosen; updateByChanged resizes the list once
        // the month or year wheel moves.
        initDayList(31);

        mDayWheelView.setViewAdapter(new DayAdapter());
    }

    private void initDialog() {
        builder = new AlertDialog.Builder(mContext);
        dialog = builder.create();
    }

    private void initMonthWheelView() {
        for (int i = 1; i <= 12; i++) {
            mMonthList.add(i + "月");
        }
        mMonthWheelView.setViewAdapter(new MonthAdapter());

        mMonthWheelView.setOnCurrentItemChangedListener(new WheelView.OnCurrentItemChangedListener() {
            @Override
            public void onChanged(int currentItem) {
                updateByChanged(false);
            }
        });
    }

    private void initView() {
        mContentView.findViewById(R.id.v_close).setOnClickListener(this);
        mContentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        mContentView.findViewById(R.id.tv_confirm).setOnClickListener(this);
        mYearWheelView = (WheelView) mContentView.findViewById(R.id.wv_year);
        mMonthWheelView = (WheelView) mContentView.findViewById(R.id.wv_month);
        mDayWheelView = (WheelView) mContentView.findViewById(R.id.wv_day);
    }

    private void initYearWheelView() {
        // Years 1960 through 2017 give 58 entries, and the wheel starts on the last one, 2017.
        for (int i = 1960; i <= 2017; i++) {
            mYearList.add(i + "年");
        }
        mYearWheelView.setViewAdapter(new YearAdapter());
        // This is set before the change listener is attached, so the initial selection does not
        // call updateByChanged while the month and day lists are still empty.
        mYearWheelView.setCurrentItem(mYearList.size() - 1);

        mYearWheelView.setOnCurrentItemChangedListener(new WheelView.OnCurrentItemChangedListener() {
            @Override
            public void onChanged(int currentItem) {
                updateByChanged(true);
            }
        });
    }

    private boolean isBigMonth(int month){
        boolean ret = false;
        for(int i = 0; i < bigMonth.length; i++){
            if(bigMonth[i] == month){
                ret = true;
                break;
            }
        }
        return ret;
    }

    private boolean isLeapYear(int year){
        // For 2000, the first test fails because 2000 % 100 == 0, but 2000 % 400 == 0 makes it a
        // leap year; 1961 is not a leap year.
        return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
    }

    private void setupData() {
        initYearWheelView();
        initMonthWheelView();
        initDayWheelView();
    }

    /**
     * Receives true when the year wheel moves and false when the month wheel moves. A year change
     * matters only in February, where it switches between 28 and 29 days; a month change sets 28,
     * 29, 30 or 31 days. The day index is kept when it still fits, and otherwise moves to the last
     * day.
     */
    private void updateByChanged(boolean yearChanged){
        int year = getIntegerName(mYearList.get(mYearWheelView.getCurrentItem()));
        int month = getIntegerName(mMonthList.get(mMonthWheelView.getCurrentItem()));
        // All three values are read before initDayList clears the day list, so the clamp checks
        // compare the old day number.
        int day = getIntegerName(mDayList.get(mDayWheelView.getCurrentItem()));

        if(yearChanged){
            if(month == 2){
                if(isLeapYear(year)){
                    initDayList(29);
                    mDayWheelView.setViewAdapter(new DayAdapter());
                }else{
                    initDayList(28);
                    mDayWheelView.setViewAdapter(new DayAdapter());

                    // A February list is at most 29 long, so 29 is the only day that can fall off;
                    // for example, 29 Feb 2016 changed to 2017 moves the wheel to index 27, which
                    // shows 28.
                    if(day == 29){
                        mDayWheelView.setCurrentItem(mDayList.size() - 1);
                    }
                }
            }
        }else{
            if(month == 2){
                if(isLeapYear(year)){
                    initDayList(29);
                    mDayWheelView.setViewAdapter(new DayAdapter());
                    if(day > 29){
                        mDayWheelView.setCurrentItem(mDayList.size() - 1);
                    }
                }else{
                    initDayList(28);
                    mDayWheelView.setViewAdapter(new DayAdapter());
                    if(day > 28){
                        mDayWheelView.setCurrentItem(mDayList.size() - 1);
                    }
                }
            }else{
                if(isBigMonth(month)){
                    initDayList(31);
                    mDayWheelView.setViewAdapter(new DayAdapter());
                }else{
                    initDayList(30);
                    mDayWheelView.setViewAdapter(new DayAdapter());
                    // For example, 31 January switched to April gives day 31 > 30, so the wheel
                    // moves to index 29, which shows 30.
                    if(day > 30){
                        mDayWheelView.setCurrentItem(mDayList.size() - 1);
                    }
                }
            }
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() { return dialog.isShowing(); }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_confirm:
                if(mConfirmListener != null){
                    // Joins the labels directly, giving for example "2017年2月28日"; no break
                    // follows, so confirm falls through to dismiss.
                    StringBuffer result = new StringBuffer()
                            .append(mYearList.get(mYearWheelView.getCurrentItem()))
                            .append(mMonthList.get(mMonthWheelView.getCurrentItem()))
                            .append(mDayList.get(mDayWheelView.getCurrentItem()));

                    mConfirmListener.onConfirm(result.toString());
                }
            case R.id.v_close:
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setOnConfirmListener(OnConfromListener listener){
        mConfirmListener = listener;
    }

    public void show() {
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(mContentView);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimationPreview);
            window.setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        }
    }

    public interface OnConfromListener{
        void onConfirm(String value);
    }

    // 年份适配器
    private final class YearAdapter extends AbstractWheelAdapter {
        private LayoutInflater inflater;

        public YearAdapter() {
            this.inflater = LayoutInflater.from(mContext);
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            // Inflates a new row on each call and shows the label at index from the outer list, so
            // it reflects the list's current contents.
            convertView = inflater.inflate(R.layout.layout_simple_item, null);
            TextView simpleText = (TextView) convertView.findViewById(R.id.tv_simple_text);
            simpleText.setText(mYearList.get(index));

            return convertView;
        }

        @Override
        public int getItemsCount() {
            // The count is read from the live list on each call; the list fields are only assigned
            // at their declarations, so they are not null here.
            return mYearList == null ? 0 : mYearList.size();
        }
    }

    // 月份适配器
    private final class MonthAdapter extends AbstractWheelAdapter {
        private LayoutInflater inflater;

        public MonthAdapter() {
            this.inflater = LayoutInflater.from(mContext);
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            convertView = inflater.inflate(R.layout.layout_simple_item, null);
            TextView simpleText = (TextView) convertView.findViewById(R.id.tv_simple_text);
            simpleText.setText(mMonthList.get(index));

            return convertView;
        }

        @Override
        public int getItemsCount() {
            return mMonthList == null ? 0 : mMonthList.size();
        }
    }

    // 日期适配器
    private final class DayAdapter extends AbstractWheelAdapter {
        private LayoutInflater inflater;

        public DayAdapter() {
            this.inflater = LayoutInflater.from(mContext);
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            convertView = inflater.inflate(R.layout.layout_simple_item, null);
            TextView simpleText = (TextView) convertView.findViewById(R.id.tv_simple_text);
            simpleText.setText(mDayList.get(index));

            return convertView;
        }

        @Override
        public int getItemsCount() {
            // Because the count and labels come from mDayList at call time, a resize by
            // initDayList shows up the next time the wheel asks.
            return mDayList == null ? 0 : mDayList.size();
        }
    }

}
