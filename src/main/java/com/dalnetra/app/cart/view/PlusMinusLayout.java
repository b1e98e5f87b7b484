package com.dalnetra.app.cart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 购物车条目的数量控件：减号、数量、加号。点击减号/加号把新数量交给监听者（1 到 999），
 * 点击数量交出当前数量（用于弹出修改数量的对话框）；显示的数量以 setNumber 为准。
 */
public class PlusMinusLayout extends LinearLayout implements View.OnClickListener {

    public interface OnTypeClickListener {
        void onMinusAction(int qty);

        void onPlusAction(int qty);

        void onEditClickAction(int qty);
    }

    private static final int MIN_QUANTITY = 1;
    private static final int MAX_QUANTITY = 999;

    private TextView mTvMinus;
    private TextView mTvNumber;
    private TextView mTvPlus;
    private int mNumber = MIN_QUANTITY;
    private OnTypeClickListener mListener;

    public PlusMinusLayout(Context context) {
        this(context, null);
    }

    public PlusMinusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mTvMinus = addCell(context, "-");
        mTvNumber = addCell(context, String.valueOf(mNumber));
        mTvPlus = addCell(context, "+");
        mTvMinus.setOnClickListener(this);
        mTvNumber.setOnClickListener(this);
        mTvPlus.setOnClickListener(this);
    }

    private TextView addCell(Context context, String text) {
        TextView cell = new TextView(context);
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        cell.setPadding(padding, 0, padding, 0);
        addView(cell, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return cell;
    }

    public void setNumber(int number) {
        mNumber = number;
        mTvNumber.setText(String.valueOf(number));
        mTvMinus.setEnabled(number > MIN_QUANTITY);
        mTvPlus.setEnabled(number < MAX_QUANTITY);
    }

    public int getNumber() {
        return mNumber;
    }

    public void setOnTypeClickListener(OnTypeClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        if (v == mTvMinus && mNumber > MIN_QUANTITY) {
            mListener.onMinusAction(mNumber - 1);
        } else if (v == mTvPlus && mNumber < MAX_QUANTITY) {
            mListener.onPlusAction(mNumber + 1);
        } else if (v == mTvNumber) {
            mListener.onEditClickAction(mNumber);
        }
    }
}
