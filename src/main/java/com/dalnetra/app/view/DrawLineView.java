package com.dalnetra.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A centred text with a line on each side of it, e.g. "—— 没有更多了 ——".
 */
public class DrawLineView extends TextView {

	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DrawLineView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
	}

	public DrawLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		linePaint.setColor(getCurrentTextColor());
		float textWidth = getPaint().measureText(getText().toString());
		float gap = getTextSize();
		float centerY = getHeight() / 2f;
		float textLeft = (getWidth() - textWidth) / 2f;
		canvas.drawLine(getPaddingLeft(), centerY, textLeft - gap, centerY, linePaint);
		canvas.drawLine(textLeft + textWidth + gap, centerY, getWidth() - getPaddingRight(), centerY, linePaint);
	}
}
