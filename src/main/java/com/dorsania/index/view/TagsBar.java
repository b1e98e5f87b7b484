/*
 * Lays out a row of TagView children from a string array, lets the user drag the row sideways, and
 * tracks which tag is selected. setTagList builds the children, reusing views from a cache. With
 * few tags the children get equal weighted widths; with more than maxWrapContentCount each gets a
 * fixed width. onLayout records the scroll borders that the touch handlers clamp against. A tag
 * click clears the other tags, selects the clicked one, calls the listener and may scroll the tag
 * toward the screen center. Sizes and colors come from styled attributes read in init.
 */
package com.dorsania.index.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.dorsania.index.cache.CacheViewManager;
import com.dorsania.index.cache.ICacheViewManager;
import com.dalnetra.app.R;
import com.dalnetra.app.util.DensityUtil;

/**
 * 标签条
 */
@SuppressWarnings({"AlibabaLowerCamelCaseVariableNaming", "AlibabaClassMustHaveAuthor"})
public class TagsBar extends LinearLayout {

    private int pageCount;
    private Context mContext;
    private String[] tagList;
    private ICacheViewManager cacheViewManager;
    public final static String TAG_ITEM_VIEW = "tag_item_view";
    //容纳多少个后需要偏移
    private int maxWrapContentCount = 3;
    // Tags per screen width: init divides the screen width by it for wrapWidth, and onLayout uses
    // it as the page size.
    private int maxShowTagCount = 6;
    private int screenWidth;
    private int childCount;
    // Left of the first child and right of the last, set in onLayout; they bound scrolling in
    // onTouchEvent and scrollToScreenCenter.
    private float leftBorder;
    private float rightBorder;
    // X of the last ACTION_DOWN, set only in onInterceptTouchEvent, so drag distances are measured
    // from the touch-down point.
    private int lastMoveX;
    private int minTouchSlop;
    private int wrapWidth;
    private LinearLayout.LayoutParams defaultLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.MATCH_PARENT);
    private LinearLayout.LayoutParams weightLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT,
            1.0f);
    private OnTagBarItemClickLisenter tagBarItemClickLisenter;
    private int tagSelectedColor = getResources().getColor(R.color.tag_selected_color);
    private int tagTextColor = getResources().getColor(R.color.tag_default_color);
    private int tagTextSize = 10;
    // Position of the selected tag, -1 before any click; clicking the same tag again does nothing.
    private int currentPosition = -1;
    //最多显示的文字
    private int maxShowTextCount = 6;


    public TagsBar(Context context) {
        this(context, null);
    }

    public TagsBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public TagsBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    // Deselects every child and resets its text color to tagTextColor; it relies on childCount
    // matching the TagViews added by setTagList.
    private void clearAllSelectedState() {
        for (int i = 0; i < childCount; i++) {
            ((TagView) getChildAt(i)).setTagSelected(false, tagTextColor);
        }
    }

    // Creates the cache lazily on first use by setTagList.
    private ICacheViewManager getCacheViewManager() {
        if (cacheViewManager == null) {
            cacheViewManager = new CacheViewManager();
        }
        return cacheViewManager;
    }

    // The width is estimated as character count times tagTextSize; "ABCD" at size 10 gives 40. An
    // empty array gives 0.
    private int getMaxWidth(String... strings) {
        //取最长的字符串长度作为控件的width
        int stringMaxLength = strings.length == 0 ? 0 : strings[0].length();
        int result = stringMaxLength * tagTextSize;
        // Starts from the first string and keeps the largest product, so the longest string sets
        // the width.
        for (int i = 1; i < strings.length; i++) {
            int tempMax = strings[i].length() * tagTextSize;
            if (tempMax > result) {
                result = tempMax;
            }
        }
        return result;
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Twice the system touch slop, so a horizontal drag must pass this distance before the bar
        // takes the gesture from its children.
        minTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
        //获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TagsBar);
        maxWrapContentCount = typedArray.getInt(R.styleable.TagsBar_max_wrap_content_count, maxWrapContentCount);
        maxShowTagCount = typedArray.getInt(R.styleable.TagsBar_max_show_tags_count, maxShowTagCount);
        tagSelectedColor = typedArray.getColor(R.styleable.TagsBar_item_text_selected_color, tagSelectedColor);
        // getDimension returns pixels, so tagTextSize holds pixels when the attribute is set;
        // setTagList converts it to sp for the text size.
        tagTextSize = (int) typedArray.getDimension(R.styleable.TagsBar_item_text_size, tagTextSize);
        tagTextColor = typedArray.getColor(R.styleable.TagsBar_item_text_color, tagTextColor);
        typedArray.recycle();
        // Default cell width when there are many tags: a 1080 px screen with 6 tags per screen
        // gives 180 px.
        wrapWidth = screenWidth / maxShowTagCount;
    }

    //把当前点击的元素移动到中间
    private void scrollToScreenCenter(View v) {
        // v is a child whose tag holds its index, as set in setTagList.
        View childAt = getChildAt((Integer) v.getTag());
        int left = childAt.getLeft();
        int childWidthMid = childAt.getMeasuredWidth() / 2;
        int realCenterX = left + childWidthMid;
        // A tag whose center lies in the left half of the screen leaves the scroll where it is.
        if (realCenterX < screenWidth / 2) {
            return;
        }
        // Also skips when the space from the tag center to the right border is under half a
        // screen, so the row does not scroll past its end. Example: screen 1080, tag left 700 and
        // width 180 give center 790. With right border 1800 the space is 1010, so it scrolls to
        // 250.
        if (rightBorder - left - childWidthMid < (int) (float) (screenWidth / 2)) {
            return;
        }
        scrollTo(realCenterX - screenWidth / 2, 0);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
    }

    public String[] getTagList() {
        return tagList;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int x = (int) e.getX();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMoveX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // Claims the gesture once the finger moves more than minTouchSlop from the down
                // point. Smaller moves and taps stay with the children, so their click listeners
                // fire.
                if (Math.abs(lastMoveX - x) > minTouchSlop) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (childCount > 0) {
            leftBorder = getChildAt(0).getLeft();
            // Uses the actual child count for the last child, while pageCount below uses the
            // childCount field set by setTagList.
            rightBorder = getChildAt(getChildCount() - 1).getRight();
            // pageCount rounds up: 7 tags with 6 per page gives 1 plus remainder 1, so 2 pages.
            int mod = childCount % maxShowTagCount;
            pageCount = childCount / maxShowTagCount;
            if (mod != 0) {
                pageCount++;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                //减我们拖动的距离
                float dx = lastMoveX - x;
                // The clamp checks use the full dx even though the step taken below is 15 percent
                // of it. A clamped event returns without that step. Example: a finger 100 px left
                // of the down point gives dx 100, so each move event scrolls 15 px.
                if (getScrollX() + dx < leftBorder) {
                    scrollTo((int) leftBorder, 0);
                    return true;
                } else if (getScrollX() + getWidth() + dx > rightBorder) {
                    scrollTo((int) rightBorder - getWidth(), 0);
                    return true;
                }
                //每次滑动的距离为手指滑动的距离 移动越远 增速越快
                scrollBy((int) (dx * 0.15), 0);
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        // Every event reaching here, including down and up, is consumed and triggers a redraw.
        postInvalidate();
        return true;
    }

    /**
     * item点击事件回调接口
     */
    public interface OnTagBarItemClickLisenter {

        void onTagItemClick(int position);
    }

    /**
     * 设置标签点击事件
     *
     * @param tagBarItemClickLisenter
     */
    public void setTagBarItemClickLisenter(OnTagBarItemClickLisenter tagBarItemClickLisenter) {
        this.tagBarItemClickLisenter = tagBarItemClickLisenter;
    }

    /**
     * 设置标签列表
     *
     * @param strList
     */
    public void setTagList(@NonNull String... strList) {
        // The old tags are taken out, so their views go back to the cache. childCount follows the
        // new list and is used by onLayout, clearAllSelectedState and the click handler.
        removeAllViews();
        childCount = strList.length;
        tagList = strList;
        // Widest estimated tag width, used below to widen fixed cells when the text would not fit.
        int maxWidth = getMaxWidth(strList);
        for (int i = 0; i < childCount; i++) {
            // A null from the cache means a new TagView is created and registered. Only new views
            // get gravity, text color and size here, so reused views keep their earlier settings.
            TagView child = (TagView) getCacheViewManager().get(TAG_ITEM_VIEW);
            if (child == null) {
                child = new TagView(mContext);
                getCacheViewManager().put(TAG_ITEM_VIEW, child);
                child.setGravity(Gravity.CENTER);
                child.setTextColor(tagTextColor);
                child.setTextSize(DensityUtil.px2sp(tagTextSize, getResources().getDisplayMetrics().density));
            }
            child.setText(strList[i]);
            // The index stored as the view tag is what the click handler and scrollToScreenCenter
            // read back.
            child.setTag(i);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on the already selected tag is ignored.
                    if (currentPosition != (Integer) v.getTag()) {
                        clearAllSelectedState();
                        currentPosition = (Integer) v.getTag();
                        ((TagView) v).setTagSelected(true, tagSelectedColor);
                        if (tagBarItemClickLisenter != null) {
                            tagBarItemClickLisenter.onTagItemClick((Integer) v.getTag());
                        }
                        if (childCount > maxWrapContentCount) {
                            scrollToScreenCenter(v);
                        }
                    }
                }
            });
            // With more tags than maxWrapContentCount, each child gets its own fixed width:
            // wrapWidth, or maxWidth plus 10 dp when wrapWidth is not wider. Example: wrapWidth
            // 180 and a widest text of 210 give 210 plus 10 dp. Otherwise all children share one
            // zero-width, weight-1 params object and split the bar evenly.
            if (childCount > maxWrapContentCount) {
                defaultLayoutParams = new LinearLayout.LayoutParams(wrapWidth <= maxWidth ? maxWidth +
                        DensityUtil.dip2px(mContext, 10) : wrapWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                child.setLayoutParams(defaultLayoutParams);
            } else {
                child.setLayoutParams(weightLayoutParams);
            }
            addView(child);
        }
    }

}
