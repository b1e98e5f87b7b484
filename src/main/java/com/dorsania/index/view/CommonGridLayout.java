/*
 * Arranges its child views in one of several fixed grid patterns picked by the type field, with
 * the children built by a GridAdatper and clicks routed to an OnItemClickListener. onMeasure
 * measures each non-GONE child with no constraint and sizes the group to the largest child. It
 * also caches childCount, which every layout routine reads. onLayout then sends work to one
 * routine per type. Each routine works out cell sizes from the laid-out width and height, measures
 * a child again with EXACTLY specs only when its size differs, and places it. setGridAdapter must
 * run before setOnItemClickListener, because the listener loop walks the adapter's count over the
 * current children.
 */
package com.dorsania.index.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dorsania.index.bean.TypeData;
import com.dorsania.index.util.DensityUtil;
import com.dalnetra.app.R;

import java.util.ArrayList;

public class CommonGridLayout extends ViewGroup {

	private final String TAG = "CommonGridLayout";
    /**
     * Gap in pixels between and around cells. It is used by the common, dacu and health layouts,
     * and the constructor may override it from the styled attribute at index 0.
     */
    int margin = 1;
    /**
     * Column count. It is a divisor in the common layout and sets the child indexing in the
     * hot-keshi and quick-bar layouts, so it must be positive where those run.
     */
    int columns = 2; 

	private int mMaxChildWidth = 0;
	private int mMaxChildHeight = 0;
	/**
	 * Set only by onMeasure, so each layout routine sees the child count from the last measure
	 * pass.
	 */
	int childCount = 0;
	
	/**
	 * Picks the routine onLayout calls. A value matching none of the constants leaves every child
	 * unpositioned.
	 */
	private int type = TYPE_COMMON;
	public static int TYPE_COMMON = 0;		// 普通的排列 行列按照给定
	public static int TYPE_DACU = 1;		//大粗排列
	public static int TYPE_HOT_KESHI = 3;		// 热门科室
	public static int TYPE_QUICKBAR = 5;		// 快捷入口 5列 2行 
	public static int TYPE_HOT_ZHUANTI_TUIJIAN = 4;	//推荐的专题
	public static int TYPE_HEALTH_TUIJIAN = 2;		// 健康推荐
	public static int TYPE_SIMPLE_AD = 6;	
	
	
	
	/**
	 * Only stored by setGridAdapter and returned by getData. No layout routine reads it.
	 */
	private ArrayList<TypeData> datas = new ArrayList<TypeData>();
	GridAdatper gridAdapter = null;

    /**
     * @param type
     *              类型
     */
    public void setType(int type){
    	this.type = type;
    }
    
    /**
     * 设置间距
     * @param margin
     *          子View之间的间距, 单位是像素
     */
    public void setMargin(int margin){
        this.margin = margin;
    }
    
    /**
     * 
     * @param columns
     *           列数
     */
    public void setColums(int columns){
        this.columns = columns;
    }
    
    public int getColums(){
        return columns;
    }

    public int getMargin(){
        return margin;
    }
    
    public ArrayList<TypeData> getData(){
    	return datas;
    }
    
    public CommonGridLayout(Context context) {
        this(context, null);
    }

    public CommonGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if(attrs != null){
        	// Index 1 gives columns (default 2) and index 0 gives margin (default 1). The array is
        	// recycled right after reading.
        	TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.CommonGridLayout); 
        	columns = array.getInteger(1, 2);
        	margin = array.getInteger(0, 1);
        	array.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// Children are measured UNSPECIFIED so they report their preferred size, whether or not the
    	// parent constrains a dimension.
    	int widthMode = MeasureSpec.UNSPECIFIED;
    	final int heightMode = MeasureSpec.UNSPECIFIED;

    	// The parent's sizes are kept but their modes are dropped, so a child receives them only
    	// as a hint under UNSPECIFIED.
    	int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
    	int maxHeight = MeasureSpec.getSize(heightMeasureSpec);

    	final int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, widthMode);
    	final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, heightMode);

    	mMaxChildWidth = 0;
    	mMaxChildHeight = 0;

    	childCount = this.getChildCount();
    	// With no children, super.onMeasure gets UNSPECIFIED specs, so the group falls back to its
    	// suggested minimum size.
    	if (childCount == 0) {
    		super.onMeasure(childWidthMeasureSpec, childHeightMeasureSpec);
    		return;
    	}
    	// Only measure the visible ones
    	View measureChild = null;
    	for (int i = 0; i < childCount; i++) {
    		View 	child = getChildAt(i);
    		if (child.getVisibility() != GONE) {
    			measureChild = getChildAt(i);  
    			measureChild.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    			mMaxChildWidth = Math.max(mMaxChildWidth, measureChild.getMeasuredWidth());
    			mMaxChildHeight = Math.max(mMaxChildHeight, measureChild.getMeasuredHeight());
    		}
    	}
    	
    	// resolveSize clamps the largest child size under AT_MOST and replaces it under EXACTLY.
    	// For example, with an exact parent width of 1080 and a widest child of 300, the measured
    	// width is 1080.
    	setMeasuredDimension(resolveSize(mMaxChildWidth, widthMeasureSpec), 
    			resolveSize(mMaxChildHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
       	final int height = b - t;
    	final int width = r - l;
    	if(type == TYPE_COMMON)
    		onCommonLayout(width, height);
    	else if(type == TYPE_DACU)
    		onDaCuLayout(width, height);
    	else if(type == TYPE_HEALTH_TUIJIAN)
    		onHealthTuiJianLayout(width, height);
    	else if(type == TYPE_HOT_KESHI)
    		onHotKeShiLayout(width, height);
    	else if(type == TYPE_HOT_ZHUANTI_TUIJIAN)
    		onHotZhuantiTuiJianLayout(width, height);
    	else if(type == TYPE_QUICKBAR)
    		onQuickBarLayout(width, height);
    	else if(type == TYPE_SIMPLE_AD)
    		onSimpleLayout(width, height);
    }
 
    /**
     * Stretches only the first child over the whole bounds. Any other children are never laid out.
     */
    private void onSimpleLayout(int width, int height){
    	if (childCount == 0) return;
    	
		View child = getChildAt(0);
		if(child == null) return;
		int w = width;
		int h = height;
		
		if (w != child.getMeasuredWidth() || h != child.getMeasuredHeight()) {
			child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), 
					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		}
		
		child.layout(0, 0, width, height);
    }

    /**
     * 普通的布局
     * @param width
     * @param height
     */
    private void onCommonLayout(int width, int height) {
    	// Rows are rounded up, so 5 children in 2 columns give 2 rows plus 1, making 3. With zero
    	// children, rows stays 0 and the method returns before dividing by it.
    	int divide = this.childCount % this.columns;
    	int rows = this.childCount / this.columns;
    	if(divide != 0){
    		rows += 1;
    	}

    	if(this.childCount == 0) return;
    	
    	int outerMargin = margin;
    	int t = outerMargin;
    	// For example, width 1000, margin 1 and 2 columns give (1000 - 3) / 2 = 498. Height 500
    	// with 3 rows gives (500 - 4) / 3 = 165.
    	int childWidth = (width  - outerMargin * (columns + 1)) / columns;
    	int childHeigh = (height - outerMargin * (rows + 1)) / rows;
    	for(int j=0; j<rows; j++){
    		int ll = 0;
        	for(int i=0; i<columns; i++){
        		// In a short last row, the index passes the last child, getChildAt yields null and
        		// the layout ends there.
        		View child = getChildAt(j * columns + i);
        		if(child == null)
        			return;
        		
        		// ll still holds i * childWidth here, so l = i * childWidth + (i + 1) * margin.
        		// For i = 1 with the numbers above, that is 498 + 2 = 500.
        		int l = ll + (i + 1) * outerMargin;
        		ll += childWidth;
        		int w = childWidth;
        		int h = childHeigh;
        		// Children were measured UNSPECIFIED in onMeasure, so each is measured again at
        		// the exact cell size before layout. The extra pass is skipped when the size
        		// already matches.
        		if (w != child.getMeasuredWidth() || h != child.getMeasuredHeight()) {
        			child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), 
        					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        		}
        		
        		child.layout(l, t, l+childWidth, t+childHeigh);
        	}
        	t += childHeigh + outerMargin;
    	}
    }
    
    /**
     * 大粗排列
     * @param width
     * @param height
     */
    private void onDaCuLayout(int width, int height) {
    	// Child 0 becomes a full-width banner and the rest fill rows of three. Rows round up: 7
    	// children leave 6, giving 2 rows, and 8 leave 7, giving 3 rows.
    	int rows = 0;
    	int frist = this.childCount - 1;
    	int firstHeight = 0;
    	if(frist > 0){
	    	int divide = frist % 3;
	    	rows = frist / 3;
	    	if(divide != 0){
	    		rows += 1;
	    	}
    	}

    	
    	if(this.childCount == 0) return;
    	
    	int outerMargin = margin;
    	int t = outerMargin;
    	int mlW = (outerMargin * 2);
    	// Banner height is 0.42 of the inner width. With width 1000 and margin 1, that is 998 *
    	// 0.42 = 419.16, truncated to 419.
    	firstHeight = (int) ((width - mlW) * (0.42));
    	int w = width - mlW;
    	// Three columns with four gaps: (1000 - 4) / 3 = 332.
    	int childWidth = (width  - outerMargin * 4) / 3;
    	// 只有第一个子View时下面没有行
    	int childHeigh = rows > 0 ? (height - outerMargin * (rows + 1) - firstHeight - outerMargin) / rows : 0;
    	for(int count=0; count<childCount; count++){
    		if(count > 0){
    			View child = null;
    			child = getChildAt(count);
        		if(child == null)
        			return;
        		
        		// Grid position among the children after the banner. For count 5, i = 1 and j = 1,
        		// so lef = 332 + 1 + 1 = 334.
        		int i = (count - 1) % 3;
        		int j = (count - 1) / 3;
        		int lef = i * childWidth + i * outerMargin + outerMargin;

        		int minW = childWidth;
        		int minH = childHeigh;

        		if (minW != child.getMeasuredWidth() || minH != child.getMeasuredHeight()) {
        			child.measure(MeasureSpec.makeMeasureSpec(minW, MeasureSpec.EXACTLY), 
        					MeasureSpec.makeMeasureSpec(minH, MeasureSpec.EXACTLY));
        		}
        		
        		// t was already moved past the banner when count 0 ran, so rows start below it.
        		// This relies on child 0 being handled first.
        		child.layout(lef, t + j * (minH + outerMargin), lef+minW, t+ childHeigh + j * (minH + outerMargin));
        	}else{
        		View child = getChildAt(count);
        		if(child == null)
        			return;
        		int lef = outerMargin;
        		int wi = w;
        		int hei = firstHeight;
        		if (wi != child.getMeasuredWidth() || hei != child.getMeasuredHeight()) {
        			child.measure(MeasureSpec.makeMeasureSpec(wi, MeasureSpec.EXACTLY), 
        					MeasureSpec.makeMeasureSpec(hei, MeasureSpec.EXACTLY));
        		}
        		
        		child.layout(lef, t, lef+wi, t+firstHeight);
        		t += firstHeight;
        		t += outerMargin;
    		}
    	}
    	
    }
  
    /**
     * 健康推荐排列
     * @param width
     * @param height
     */
    private void onHealthTuiJianLayout(int width, int height) {
    	// Stacks full-width children from the top, each width / 3.41 tall with margin above each;
    	// width 1080 gives 316. The height argument is not used, so children can run past the
    	// bottom.
    	if(childCount == 0) return;
    	int l = 0;
    	int t = margin;
    	int w = width;
    	double d = width;
    	int h = (int) (d / 3.41);
    	for(int i=0; i<childCount; i++){
    		l = 0;
    		
    		View child = getChildAt(i);
    		if(child == null) return;
    		
    		if (w != child.getMeasuredWidth() || h != child.getMeasuredHeight()) {
    			child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), 
    					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    		}
    		
    		child.layout(l, t, l+w, t+h);
        	t += h;
        	t += margin;
    	}
    }

    /**
     * 热门科室
     * @param width
     * @param height
     */
    private void onHotKeShiLayout(int width, int height) {
    	// Lays out only when there are exactly 6 children. Any other count leaves every child
    	// unpositioned.
    	if(childCount == 0) return;
    	
    	// A 2-pixel gap between columns and rows. t also starts 2 pixels down.
    	int i=2;
    	int t = 2;
    	int l = 0;
    	// Cell width is the view width minus two 10dp insets and one gap, halved. Width 750 at
    	// density 2 gives (750 - 40 - 2) / 2 = 354, and the height is 750 * 290 / 750 = 290.
    	int w = (width - DensityUtil.dip2px(getContext(), 10) * 2 - i) / 2;
    	double d = width;
    	int h = (int) (d * (float)290 / 750);
    	
    	if(childCount == 6){
    		// 6 children over 2 columns give 3 rows.
    		int row = childCount / columns;
    		for(int ii= 0; ii < row; ii ++){
    			for(int j=0; j<columns; j++){
    				View child = getChildAt(ii * columns + j);
    				if(child == null) return;
    				
    				// Columns start at x = 0 with no left inset: the second sits at 354 + 2 = 356
    				// in the example.
    				l = (i + w) * j;

    				if (w != child.getMeasuredWidth() || h != child.getMeasuredHeight()) {
    					child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), 
    							MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    				}
    				
    				child.layout(l, t, l + w, t + h);
    				
    			}
    			t += h + i;
    		}
    	}
    	
    }

    /**
     * 推荐专题
     * @param width
     * @param height
     */
    private void onHotZhuantiTuiJianLayout(int width, int height) {
    	// Six children form two rows: the first two share the top row and the other four share the
    	// second. Top cells are width * 300 / 750 tall.
    	if(childCount == 0) return;
    	
    	int i=2;
    	int t = 2;
    	int l = 0;
    	int w = (width - DensityUtil.dip2px(getContext(), 10) * 2 - i) / 2;
    	double d = width;
    	int h = (int) (d * (float)300 / 750);
    	if(childCount == 6){
			for(int j=0; j<2; j++){
				View child = getChildAt(j);
				if(child == null) return;
				
				l = (j * (i + w));

				if (w != child.getMeasuredWidth() || h != child.getMeasuredHeight()) {
					child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), 
							MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
				}
				
				child.layout(l, t, l+w, t+h);
			}
				
			
			t = t + h + 2;
			// Second-row cells are a quarter of the inset width. Width 750 at density 2 gives (750
			// - 40 - 2) / 4 = 177, with height 750 * 0.4 = 300.
			w =(width - DensityUtil.dip2px(getContext(), 10) * 2 - 2) / 4;
			d = width;
			h = (int) (d * 0.4);
			for(int j=2; j<6; j++){
				View child = getChildAt(j);
				if(child == null) return;
				
				// Offsets start from child 2, so it sits at x = 0 and child 5 at 3 * 179 = 537.
				l = ( j - 2 ) *(i + w);

				if (w != child.getMeasuredWidth() || h != child.getMeasuredHeight()) {
					child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), 
							MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
				}
				
				child.layout(l, t, l+w, t+h);
			}
    	}
    	
    }

    
    /*
     *  快捷入口
     */
    private void onQuickBarLayout(int width, int height) {
    	// Needs exactly ten children, placed as two rows of five. Any other count is left
    	// unpositioned.
    	if(childCount == 0) return;
    	
    	if(childCount != 10) return;
    	
    	int w;
    	int h;
    	double d = width;
    	// Gaps scale with width, based on 750. Width 750 at density 2 gives rowGap 22, dis 45 - 10
    	// = 35, and top inset 28.
    	int rowGap = (int) (22.0 * d / 750);  //两行之间的间距
    	int dis = (int) (45.0 * d / 750); //两个图标的间距
    	dis -= DensityUtil.dip2px(getContext(), 5);
    	int t = (int) (d * 28.0 / 750);
    	int l;
    	// Five cells and six gaps: (750 - 210) / 5 = 108. Row height is the height minus the two
    	// insets and one row gap, halved.
    	w = (width  - dis * 6) / 5;
    	h = (height - 2 * t - rowGap) / 2;
    	for(int j=0; j<2; j++){
        	for(int i=0; i<5; i++){
        		// Indexing uses columns, so the rows map to children 0 to 4 and 5 to 9 when
        		// columns is 5.
        		View child = getChildAt(j * columns + i);
        		if(child == null) return;
        		
        		// Cell i starts at dis + i * (w + dis). With i = 4 that is 35 + 572 = 607 and ends
        		// at 715, leaving a 35-pixel right edge.
        		l = (w + dis) * i + dis;
                
        		if (w != child.getMeasuredWidth() || h != child.getMeasuredHeight()) {
        			child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), 
        					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        		}
        		
        		child.layout(l, t, l+w, t+h);
        	}
        	t += h + rowGap;
    	}
    }
   
    /**
     * Dropping the adapter makes setOnItemClickListener do nothing until a new adapter is set.
     */
    public void removeAllChildViews(){
    	this.removeAllViews();
    	gridAdapter = null;
    }

    /**
     * @param datas 
     * @param adapter GridAdatper
     */
    public void setGridAdapter(ArrayList<TypeData> datas, GridAdatper adapter){
    	// Old children are removed first, then one view per adapter index is added in order. The
    	// adapter must not be null, since its count is read directly.
    	removeAllChildViews();
    	gridAdapter = adapter;
    	this.datas = datas;
    	int count = adapter.getCount();
    	for(int i=0; i<count ; i++){
    		View child = adapter.getView(i);
    		addView(child);
    	}
    }
   
    public GridAdatper getGridAdapter(){
    	return (gridAdapter == null) ? null : gridAdapter;
    }
    
    public interface GridAdatper{
    	public int getCount();
    	public View getView(int index);
    }
    
    /**
    * 添加监听
    */
    public void setOnItemClickListener(OnItemClickListener listener) {
    	// Attaches one handler per adapter index and reports that index. Each replaces any click
    	// listener the child had, and there must be at least getCount children.
    	if(gridAdapter == null) return;
        for(int i=0; i<gridAdapter.getCount(); i++){
    		final int position = i;
    		View 	child = getChildAt(i);
    		final OnItemClickListener l = listener;
    		child.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					l.onItemClick(v, position);
				}
			});
    	}
    }
    
    public interface OnItemClickListener {
        /**
            * 监听接口
            *
            * @param position， 被选中的item的位置, view
            */
           public void onItemClick(View view, int position);
       }
}
