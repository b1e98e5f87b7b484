package com.dalnetra.app.refund.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Quantity of a product to return: minus, number, plus, kept between the minimum and the maximum
 * given to setNumber; each change is handed to the listener.
 */
public class PlusMinusView extends LinearLayout implements View.OnClickListener {

	public interface OnTypeClickListener {
		void onPlusAction(int number);

		void onMinusAction(int number);

		void onEditClickAction(int number);
	}

	private TextView mTvMinus;
	private TextView mTvNumber;
	private TextView mTvPlus;
	private int mMin = 1;
	private int mMax = 1;
	private int mNumber = 1;
	private OnTypeClickListener mListener;

	public PlusMinusView(Context context) {
		this(context, null);
	}

	public PlusMinusView(Context context, AttributeSet attrs) {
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

	/** Shows number, held between min and max. */
	public void setNumber(int min, int number, int max) {
		mMin = min;
		mMax = Math.max(min, max);
		mNumber = Math.max(mMin, Math.min(number, mMax));
		mTvNumber.setText(String.valueOf(mNumber));
		mTvMinus.setEnabled(mNumber > mMin);
		mTvPlus.setEnabled(mNumber < mMax);
	}

	public int getNumber() {
		return mNumber;
	}

	public void setOnTypeClickListener(OnTypeClickListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v == mTvMinus && mNumber > mMin) {
			setNumber(mMin, mNumber - 1, mMax);
			if (mListener != null) {
				mListener.onMinusAction(mNumber);
			}
		} else if (v == mTvPlus && mNumber < mMax) {
			setNumber(mMin, mNumber + 1, mMax);
			if (mListener != null) {
				mListener.onPlusAction(mNumber);
			}
		} else if (v == mTvNumber && mListener != null) {
			mListener.onEditClickAction(mNumber);
		}
	}
}
