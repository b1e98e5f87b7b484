/*
 * Arranges adapter-supplied child views in one of five fixed patterns chosen by the type field.
 * setGridAdapter removes the existing children, stores the adapter and data list, and adds one
 * child per adapter position. setOnItemClickListener then attaches a click handler to each child
 * by index, so it only has an effect after an adapter is set. onMeasure records childCount and
 * sizes the group to its largest visible child. onLayout dispatches on type to a routine that
 * places each child from the group's width, margin and padding, re-measuring the child with
 * EXACTLY specs when its measured size differs.
 */
package com.dorsania.index.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dorsania.index.bean.TypeData;
import com.dalnetra.app.R;

import java.util.ArrayList;

public class FestivalGridLayout extends ViewGroup
{
	/**
	 * Values for the type field. onLayout compares type against them, and a value matching none of
	 * them lays out no child.
	 */
	public static int TYPE_COMMON = 0;
	public static int TYPE_3 = 1;
	public static int TYPE_4 = 2;
	public static int TYPE_7 = 3;
	public static int TYPE_11 = 4;
	/**
	 * Gap in pixels between neighbouring cells, used both horizontally and vertically. The common
	 * layout also puts one margin above the first row.
	 */
	int margin = 0;
	/**
	 * Read only by the common layout and by callers through getColums.
	 */
	int columns = 2;
	GridAdatper listAdapter;
	private int mMaxChildWidth = 0;
	private int mMaxChildHeight = 0;
	/**
	 * Assigned from getChildCount in onMeasure and read by every layout routine, so layout uses
	 * the count from the latest measure pass.
	 */
	int childCount = 0;
	private int type = TYPE_COMMON;
	/**
	 * When true, the first child is inset by the padding fields. When false, it is placed from
	 * (0,0) across the full width and down to padding top plus its height.
	 */
	private boolean mFirstImgHasLine = true;
	/**
	 * These four insets are used by the type-specific layouts, not by the common one.
	 * setDefaultPadding sets them to zero.
	 */
	private int parentPaddingTop = 0;
	private int parentPaddingBottom = 0;
	private int parentPaddingLeft = 0;
	private int parentPaddingRight = 0;
	
	/**
	 * Replaced by setGridAdapter and handed out by getData.
	 */
	private ArrayList<TypeData> datas = new ArrayList<TypeData>();

	public FestivalGridLayout(Context context)
	{
		this(context, null);
	}

	public FestivalGridLayout(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public FestivalGridLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		if (attrs != null)
		{
			// Reads the CommonGridLayout styleable by index: index 1 gives the column count
			// (default 2) and index 0 the margin (default 0), both as integers.
			TypedArray a = getContext().obtainStyledAttributes(attrs,
					R.styleable.CommonGridLayout);
			columns = a.getInteger(1, 2);
			margin = a.getInteger(0, 0);
			a.recycle();
		}
		setDefaultPadding(context);
	}

	
	
	/**
	 * Splits the width into columns equal cells and the height into rows equal cells. Example: 5
	 * children and 2 columns give rows=3; with width 300, height 330 and margin 10, each cell is
	 * (300-10)/2=145 wide and (330-30)/3=100 high.
	 */
	private void onCommonLayout(int parentWidth, int parentHeight){
		int lastRowCount = childCount % columns;
		int rows = childCount / columns;
		if (lastRowCount != 0) {
			rows += 1;
		}
		
		if(childCount==0){
			return;
		}
		
		int usedX,usedY;
		usedY = margin;
		
		int childWidth = (parentWidth - (columns - 1) * margin) / columns;
		int childHeight =  (parentHeight - (margin * rows))/rows;
		for (int i = 0; i < rows; i++) {
			usedX = 0;
			for (int j = 0; j < columns; j++) {
				View childV = getChildAt(i * columns + j);
				// In an incomplete last row, getChildAt returns null for the first empty slot,
				// which ends the layout.
				if (childV == null) {
					return;
				}
				usedX = (margin * j) + childWidth * j ;
				// Re-measures only when the cell size changed, so repeated layouts don't
				// re-measure children needlessly.
				if (childWidth != childV.getMeasuredWidth() || childHeight != childV.getMeasuredHeight()) {
					childV.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
							MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
				}
				childV.layout(usedX, usedY, usedX + childWidth, usedY + childHeight);
			}
			usedY += margin + childHeight;
		}
	
	}
	
	/**
	 * Places a banner, then two side-by-side cells, then rows of four. Anything except three plus
	 * a multiple of four children (for example 7 or 11, but not 8) lays nothing out.
	 */
	private void onType11Layout(int parentWidth, int parentHeight){
		
		int usedX,usedY;
		usedY = parentPaddingTop;
		int count = childCount;
		
		if(count == 0){
			return;
		}
		count = count -3;
		if(count % 4 != 0){
			return;
		}
		
		int childWidth = parentWidth - parentPaddingLeft - parentPaddingRight;
		
		// The banner height is 40% of the full parent width, not of the padded width.
		int childHeight = (int) (parentWidth * 0.4);
		View childV = getChildAt(0);
		if (childV != null) {
			if (childWidth != childV.getMeasuredWidth() || childHeight != childV.getMeasuredHeight()) {
				childV.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
			}
			
			if(mFirstImgHasLine){
				childV.layout(parentPaddingLeft, parentPaddingTop, parentPaddingLeft + childWidth, parentPaddingTop + childHeight);
			}
			else{
				childV.layout(0, 0, parentWidth, parentPaddingTop + childHeight);
			}
			usedY += childHeight + margin;
		}
		
		// Second row, example with width 300, margin 10 and zero padding: the left cell is
		// (300-10)/2=145 wide and (int)(145*0.71)=102 high.
		childWidth = (parentWidth - margin - parentPaddingLeft - parentPaddingRight) / 2;
		childHeight = (int) (childWidth * 0.71);
		usedX = parentPaddingLeft;
		View sideChildV = getChildAt(1);
		if (sideChildV != null) {
			if (childWidth != sideChildV.getMeasuredWidth() || childHeight != sideChildV.getMeasuredHeight()) {
				sideChildV.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
			}
			sideChildV.layout(usedX, usedY, usedX + childWidth, usedY + childHeight);
		}
		
		
		usedX = parentPaddingLeft + margin + childWidth;
		// The right cell takes the remaining width, so an odd available width still fills the row:
		// 300-10-145=145.
		childWidth = parentWidth - margin - childWidth - parentPaddingLeft - parentPaddingRight;
		
		sideChildV = getChildAt(2);
		if (sideChildV != null) {
			// 高度与第一个view比较
			if (childV != null && (childWidth != sideChildV.getMeasuredWidth() || childHeight != childV.getMeasuredHeight())) {
				sideChildV.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
			}
			// The right edge is pinned to the inner right edge rather than computed from usedX
			// plus the width.
			sideChildV.layout(usedX, usedY, parentWidth - parentPaddingRight, usedY + childHeight);
		}
		
		usedY = usedY + childHeight + margin;
		
		count = childCount - 3;
		int rows = count / 4;
		// Quarter cells in the same example: (300-30)/4=67 wide and (int)(67/0.9)=74 high.
		childWidth = (parentWidth - margin * 3 - parentPaddingLeft - parentPaddingRight)  / 4;
		childHeight = (int) (childWidth / 0.9);
		for(int i = 0; i < rows; i++){
			for(int j = 0; j < 4; j++){
				// The +3 skips the banner and the two side-by-side cells.
				childV = getChildAt(i * 4 + j + 3);
				if(childV == null){
					return;
				}
				usedX = margin * j + childWidth * j + parentPaddingLeft;
				if (childWidth != childV.getMeasuredWidth() || childHeight != childV.getMeasuredHeight()) {
					childV.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
							MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
				}
				childV.layout(usedX, usedY, usedX + childWidth, usedY + childHeight);
				
			}
			usedY += childHeight + margin;
		}
		
	
	}
	
	/**
	 * Places a banner, then rows of two. An even number of children lays nothing out, because
	 * childCount-1 must be even.
	 */
	private void onType3Layout(int parentWidth, int parentHeight){
		int usedX = 0,usedY;
		usedY = parentPaddingTop;
		int count = childCount;
		
		if(count == 0){
			return;
		}
		count = count -1;
		if(count % 2 != 0){
			return;
		}
		
		int childWidth = parentWidth - parentPaddingLeft - parentPaddingRight;
		
		// The banner height here is 40% of the padded width.
		int childHeight = (int) (childWidth * 0.4);
		View childV = getChildAt(0);
		if (childV != null) {
			if (childWidth != childV.getMeasuredWidth() || childHeight != childV.getMeasuredHeight()) {
				childV.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
			}
			if(mFirstImgHasLine){
				childV.layout(parentPaddingLeft, usedY, parentWidth - parentPaddingRight, usedY + childHeight);
			}
			else{
				childV.layout(0, 0, parentWidth, usedY + childHeight);
			}
			usedY += childHeight + margin;
		}
		// Kept so that the right-hand cells are checked against the banner height rather than
		// their own.
		int top_childHeight = childHeight;
		
		int left_childWidth = (parentWidth - parentPaddingLeft - parentPaddingRight - margin) / 2;
		int left_childHeight = (int) (left_childWidth * 0.71);
		
		// The right cell takes the remainder of the width, so both cells plus the margin exactly
		// fill the padded width.
		int right_childWidth = parentWidth - left_childWidth - margin - parentPaddingLeft - parentPaddingRight;
		
		int countRow = (childCount - 1) / 2;
		for (int i = 0; i < countRow; i++) {
			for (int j = 0; j < 2; j++) {
				int index = i * 2 + j + 1;
				if (j == 0) {
					usedX = parentPaddingLeft;
					childWidth = left_childWidth;
					childHeight = left_childHeight;
				} else if (j == 1) {
					usedX = parentPaddingLeft + margin + left_childWidth;
					childWidth = right_childWidth;
				}

				childV = getChildAt(index);
				if (childV == null) {
					// A missing child is skipped, but its slot is still left empty in the row.
					continue;
				}
				// 右侧的view与顶部view的高度比较
				if (childWidth != childV.getMeasuredWidth() || (j == 0 ? childHeight : top_childHeight) != childV.getMeasuredHeight()) {
					childV.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
							MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
				}
				childV.layout(usedX, usedY, usedX + childWidth, usedY + childHeight);
			}

			usedY += margin + childHeight;

		}
	}
	
	
	/**
	 * Places a banner, then rows of three: one tall left cell and two cells stacked on the right.
	 * childCount-1 must be a multiple of 3, or nothing is laid out.
	 */
	private void onType4Layout(int parentWidth, int parentHeight){
		int usedX = 0,usedY;
		usedY = parentPaddingTop;
		int count = childCount;
		
		if(count == 0){
			return;
		}
		count = count -1;
		if(count % 3 != 0){
			return;
		}
		
		int childWidth = parentWidth - parentPaddingLeft - parentPaddingRight;
		int childHeight = (int) (childWidth * 0.4);
		View childV = getChildAt(0);
		if (childV != null) {
			if (childWidth != childV.getMeasuredWidth() || childHeight != childV.getMeasuredHeight()) {
				childV.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
			}

			if (mFirstImgHasLine) {
				childV.layout(parentPaddingLeft, usedY, parentWidth - parentPaddingRight, usedY + childHeight);
			} else {
				childV.layout(0, 0, parentWidth, usedY + childHeight);
			}

			usedY += childHeight + margin;
		}
		int top_childHeight = childHeight;
		
		// Multiplying before dividing keeps integer precision. With 290 pixels available:
		// 290*94/194 = 140 for the left cell, (int)(140/0.87) = 160 for its height, and 290-140 =
		// 150 for the right column.
		int left_childWidth = (parentWidth - margin - parentPaddingLeft - parentPaddingRight) * 94/194;
		int left_childHeight = (int) (left_childWidth / 0.87);
		
		int right_childWidth = parentWidth - left_childWidth - margin - parentPaddingLeft - parentPaddingRight;
		
		// With margin 10: upper = (160-10)/2 = 75 and lower = 160-10-75 = 75. The lower cell takes
		// any odd pixel, so the stack plus the margin always equals the left height.
		int right_upper_childHeight = (left_childHeight - margin) / 2;
		
		int right_lower_childHeight = left_childHeight - margin - right_upper_childHeight;
		
		int countRow = (childCount - 1) / 3;
		for (int i = 0; i < countRow; i++) {
			
			//本行起始的y
			int tempUsedY = usedY;
			
			for (int j = 0; j < 3; j++) {
				int index = i * 3 + j + 1;
				if (j == 0) {
					usedX = parentPaddingLeft;
					childWidth = left_childWidth;
					childHeight = left_childHeight;
				} else if (j == 1) {
					usedX = parentPaddingLeft + margin + left_childWidth;
					childWidth = right_childWidth;
					childHeight = right_upper_childHeight;
				} else if(j == 2){
					usedX = parentPaddingLeft + margin + left_childWidth;
					childWidth = right_childWidth;
					childHeight = right_lower_childHeight;
				}

				childV = getChildAt(index);
				if (childV == null) {
					continue;
				}
				// 右侧的view与顶部view的高度比较
				if (childWidth != childV.getMeasuredWidth() || (j == 0 ? childHeight : top_childHeight) != childV.getMeasuredHeight()) {
					childV.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
							MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
				}
				childV.layout(usedX, usedY, usedX + childWidth, usedY + childHeight);
				if (j == 1) {
					//下边的view 重设 y
					usedY += margin + right_upper_childHeight;
				}
				
			}
			// Starting again from tempUsedY drops the offset added for the lower right cell, so
			// the next row starts below the tall left cell.
			usedY = tempUsedY + margin + left_childHeight;
			
		}
	}
	
	
	/**
	 * Places a banner, then rows of three equal cells that share the remaining height. rows is the
	 * ceiling of (childCount-1)/3: 7 children give 2 rows, 8 give 3.
	 */
	private void onType7Layout(int parentWidth, int parentHeight){
		int usedX,usedY;
		
		
		int lastRowCount = (childCount - 1) % 3;
		int rows = 0;
		if(childCount - 1 > 0){
			rows = (childCount - 1) / 3;
			if (lastRowCount != 0) {
				rows += 1;
			}
		}
		
		if(childCount==0){
			return;
		}
		
		
		
		usedY = parentPaddingTop;
		int childWidth = parentWidth - parentPaddingLeft - parentPaddingRight;
		int childHeight = (int) (childWidth * 0.4);
		
		int bottomChildWidth = (parentWidth - margin * 2 - parentPaddingLeft - parentPaddingRight) / 3;
		
		// Example: height 500, margin 10, 2 rows, banner 120 and zero padding give (500-20-120)/2
		// = 180. The value is 0 when only the banner exists.
		int bottomChildHeight = rows > 0 ? (parentHeight - (margin * rows) -  childHeight - parentPaddingTop - parentPaddingBottom )/rows : 0;
		
		int count = childCount;
		for (int i = 0; i < count; i ++) {
			// Each child's y is recomputed from the top rather than carried over from the previous
			// child.
			usedY = parentPaddingTop;
			View childV = getChildAt(i);
			if (childV == null) {
				return;
			}
			if(i == 0){
				usedX = parentPaddingLeft;
				if (childWidth != childV.getMeasuredWidth() || childHeight != childV.getMeasuredHeight()) {
					childV.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
							MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
				}
				if(mFirstImgHasLine){
					childV.layout(usedX, usedY, usedX + childWidth, usedY + childHeight);
				}
				else{
					childV.layout(0, 0, parentWidth, usedY + childHeight);
				}
			}
			else{
				
				// temp is the row index below the banner and (i-1)%3 the column. For example, i=5
				// is row 1, column 1, at y = top + banner + margin + (margin + cell height).
				int temp = (i - 1) / 3;
				
				// 顶部view下方的行
				usedY += childHeight + margin + (margin + bottomChildHeight ) * temp;
				
				usedX = (bottomChildWidth + margin) * ((i - 1) % 3) + parentPaddingLeft;
				
				if(bottomChildWidth != childV.getMeasuredWidth() || bottomChildHeight != childV.getMeasuredHeight()){
					childV.measure(MeasureSpec.makeMeasureSpec(bottomChildWidth, MeasureSpec.EXACTLY),
							MeasureSpec.makeMeasureSpec(bottomChildHeight, MeasureSpec.EXACTLY));
				}
				childV.layout(usedX, usedY, usedX + bottomChildWidth, usedY + bottomChildHeight);
			}
		}
	
		
	}
	
	
	/**
	 * Resets the four padding fields read by the type-specific layouts to zero.
	 */
	private void setDefaultPadding(Context context){
		parentPaddingTop = 0;
		parentPaddingBottom = 0;
		parentPaddingLeft = 0;
		parentPaddingRight = 0;
	}
	

	public int getColums()
	{
		return columns;
	}

	public ArrayList<TypeData> getData(){
		return datas;
	}
	
	/**
	 * Returns the stored adapter, or null when none is set or it was cleared by
	 * removeAllChildViews.
	 */
	public GridAdatper getGridAdapter()
	{
		if (listAdapter == null)
		{
			return null;
		} else
		{
			return listAdapter;
		}
	}

	public int getMargin()
	{
		return margin;
	}
	
	public int getType(){
		return type;
	}
	
	
	/**
	 * Works in the group's own coordinates, so only the width and height of the given bounds
	 * matter.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		int parentHeight = b - t;
		int parentWidth = r - l;
		
		if(type == TYPE_COMMON){
			onCommonLayout(parentWidth, parentHeight);
		}
		else if(type == TYPE_7){
			

			onType7Layout(parentWidth, parentHeight);
		
		}
		else if(type == TYPE_3){
			onType3Layout(parentWidth, parentHeight);
		}
		else if(type == TYPE_4){
			onType4Layout(parentWidth, parentHeight);
		}
		else if(type == TYPE_11){
			onType11Layout(parentWidth, parentHeight);
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int childWidthMeasureSpec, childHeightMeasureSpec;
		mMaxChildWidth = 0;
		mMaxChildHeight = 0;

		// 父控件不限制尺寸时按AT_MOST测量子控件，否则不限制子控件
		int widthMode = 0;
		if (MeasureSpec.getMode(widthMeasureSpec) == 0) // 0 UNSPECIFIED ,1<<30 EXACTLY(确切的), 2<<30 AT_MOST（至多的）
			widthMode = MeasureSpec.AT_MOST;

		int heightMode = 0;
		if (MeasureSpec.getMode(heightMeasureSpec) == 0)
			heightMode = MeasureSpec.AT_MOST;

		int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
		childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(parentWidth,
				widthMode);
		childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(parentHeight,
				heightMode);

		// The layout routines index children with this stored count, so they depend on a measure
		// pass having run first.
		childCount = getChildCount();
		if (childCount == 0)
		{
			super.onMeasure(childWidthMeasureSpec, childHeightMeasureSpec);
			return;
		}

		for (int i = 0; i < childCount; i++)
		{
			View childV = getChildAt(i);
			// GONE children are left out of the maximum size but still count in childCount and are
			// still placed by the layout routines.
			if (childV.getVisibility() != View.GONE)
			{
				childV.measure(childWidthMeasureSpec, childHeightMeasureSpec);
				// 子控件的最大宽
				mMaxChildWidth = Math.max(mMaxChildWidth,
						childV.getMeasuredWidth());
				// 子控件的最大高
				mMaxChildHeight = Math.max(mMaxChildHeight,
						childV.getMeasuredHeight());
			}
		}
		// 此次测量，返回值的宽和高有共同的取值范围影响
		widthMeasureSpec = resolveSize(mMaxChildWidth, widthMeasureSpec);
		// resolveSize gives the spec size under EXACTLY, the smaller of that and the largest child
		// under AT_MOST, and the largest child under UNSPECIFIED.
		heightMeasureSpec = resolveSize(mMaxChildHeight, heightMeasureSpec);

		// 自定义控件对控件大小的计算
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

	}

	/**
	 * Clearing the adapter makes setOnItemClickListener do nothing until a new adapter is set.
	 */
	public void removeAllChildViews()
	{
		removeAllViews();
		listAdapter = null;
	}

	public void setColums(int c)
	{
		columns = c;
	}
	public void setFirstImgHasLine(boolean hasLine){
		mFirstImgHasLine = hasLine;
	}

	/**
	 * Children are added in adapter order, so child index equals adapter position, which every
	 * layout pattern and the click listener rely on.
	 */
	public void setGridAdapter(ArrayList<TypeData> datas, GridAdatper listadapter)
	{
		this.removeAllChildViews();
		listAdapter = listadapter;
		this.datas = datas;
		int i = 0;
		int adapterC = listadapter.getCount();
		while (i < adapterC)
		{
			addView(listadapter.getView(i));
			i++;
		}
	}

	/**
	 * 
	 * 列项的距离
	 * 
	 * @param dm
	 */
	public void setMargin(int dm)
	{
		margin = dm;
	}

	/**
	 * Expects a child to exist for each adapter position, which holds straight after
	 * setGridAdapter. Each handler passes on the position captured in index.
	 */
	public void setOnItemClickListener(
			final OnItemClickListener listener)
	{
		if (listAdapter == null)
			return;
		for (int i = 0; i < listAdapter.getCount(); i++)
		{
			final int index = i;
			getChildAt(i).setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					listener.onItemClick(v, index);
				}
			});
		}
	}

	/**
	 * Only stores the value. The new pattern is used on the next layout pass.
	 */
	public void setType(int type){
		this.type = type;
	}
	
	/**
	 * Supplies the view count and one view per position. Both are read once, in setGridAdapter.
	 */
	public static interface GridAdatper
	{
		public int getCount();

		public View getView(int position);
	}

	/**
	 * Receives the clicked child and its adapter position.
	 */
	public static interface OnItemClickListener
	{
		public abstract void onItemClick(View v, int position);
	}
}
