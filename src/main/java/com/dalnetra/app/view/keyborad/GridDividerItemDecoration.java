package com.dalnetra.app.view.keyborad;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lines of the given width and colour below and to the right of every cell of a grid.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

	private final int dividerWidth;
	private final Paint paint = new Paint();

	public GridDividerItemDecoration(int dividerWidth, int color) {
		this.dividerWidth = Math.max(1, dividerWidth);
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(0, 0, dividerWidth, dividerWidth);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + dividerWidth,
					child.getBottom() + dividerWidth, paint);
			c.drawRect(child.getRight(), child.getTop(), child.getRight() + dividerWidth, child.getBottom(), paint);
		}
	}
}
