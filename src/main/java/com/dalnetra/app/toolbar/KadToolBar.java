/*
 * Builds a toolbar from a fixed inflated layout, with optional left arrow and left text, a center
 * title or custom center layout, and a right text or image plus a "more" icon. The constructors
 * first read the XML attributes (handleTypedArray) and then run initView. initView finds each
 * child, routes its clicks to onClick, shows the pieces that were asked for, and styles them from
 * strings saved through SPUtils. It then sets margins that keep the center piece centered and
 * applies the background. Clicks go to the registered listeners. With no listener, the left arrow
 * hides the keyboard and calls back() on a BasicActivity, and the more icon toggles a popup. The
 * background bitmap is held in a static field that every instance shares.
 */
package com.dalnetra.app.toolbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.index.util.ScreenUtil;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.control.HealthScienceAcitivity;
import com.dalnetra.app.control.NewAddressActivity;
import com.dalnetra.app.control.ScannerHistoryActivity;
import com.dalnetra.app.control.SearchResultActivity;
import com.dalnetra.app.control.UseCouponActivity;
import com.dalnetra.app.push.PushMsgUtil;
import com.dalnetra.app.util.FrescoUriUtils;
import com.dalnetra.app.util.HideSoftInputUtil;
import com.dalnetra.app.util.ImageCacheUtil;
import com.dalnetra.app.util.KadColorUtil;
import com.dalnetra.app.imageloader.MD5Util;
import com.dalnetra.app.util.SPUtils;
import com.dalnetra.app.util.UriUtil;
import com.dalnetra.app.view.CheckableImageView;
import com.dalnetra.app.view.HeadPopView;

public class KadToolBar extends FrameLayout implements View.OnClickListener {

    /**
     * The construction context. It is cast to Activity, BasicActivity and specific screen classes,
     * so the toolbar's behaviour depends on which screen inflated it.
     */
    private Context mContext;
    /**
     * The isShow flags and the text, size and id fields are read from XML in handleTypedArray and
     * used only by initView, which runs from the constructors. The setters further down change
     * only what the getters return, not what is on screen.
     */
    private boolean isShowTitle = false;
    private boolean isShowLeftArrow = false;
    private boolean isShowRightMores = false;
    private boolean isShowRightText = false;
    private boolean isShowLeftText = false;
    private boolean isShowRightImageView = false;
    private String mTitleText;
    private String mLeftText;
    private String mRightText;
    private int mRightTextSize;
    private int mRightTextWidth;
    private SimpleDraweeView mLeftArrowView;
    private TextView mRightTextView;
    private TextView mLeftTextView;
    private CheckableImageView mRightImageView;
    private SimpleDraweeView mRightMoreImageView;
    private TextView mTitleTextView;
    private FrameLayout mRightMoresView;
    private FrameLayout mRightFrameLayout;
    private int mCenterResId;
    private FrameLayout mCenterContainView;
    private int mRightImageViewResId;
    /**
     * Static, so it is shared by every KadToolBar. After one toolbar has decoded it from disk,
     * later toolbars reuse it without reading the disk again.
     */
    private static Bitmap mBgBitmap;
    private LinearLayout mBaseLayout;
    private LinearLayout mRootContentView;
    private View mRightMorePointView;

    /**
     * Created lazily on the first click of the more icon, then reused and toggled.
     */
    public PopupWindow mMorePop;


    public KadToolBar(Context context) {
        super(context);
        mContext = context;
        initView(context, null);
    }

    public KadToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context, attrs);
    }

    public KadToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context, attrs);
    }

    //TEXTCOLOR
    private ColorStateList createColorStateList(String normal, String pressed) {

        // ColorStateList uses the first state set that matches. Pressed and focused both get the
        // pressed color, and any other enabled state gets the normal color. Color.parseColor
        // throws IllegalArgumentException on a string it cannot parse.
        int[] colors = new int[]{Color.parseColor(pressed), Color.parseColor(pressed),
                Color.parseColor(normal)};
        int[][] states = new int[3][];
        states[0] = new int[]{android.R.attr.state_pressed};
        states[1] = new int[]{android.R.attr.state_focused};
        states[2] = new int[]{android.R.attr.state_enabled};
        return new ColorStateList(states, colors);
    }

    /**
     * 创建StateListDrawable
     */
    private StateListDrawable createStateListDrawable(Bitmap normalBitmap, Bitmap checkedBitmap) {

        StateListDrawable drawable = new StateListDrawable();
        // The checked state is added first so that a checked, enabled view matches it before the
        // plain enabled entry. Swapping the two addState calls would make the checked image never
        // show.
        drawable.addState(new int[]{android.R.attr.state_checked}, new BitmapDrawable(mContext.getResources(),checkedBitmap));
        drawable.addState(new int[]{android.R.attr.state_enabled}, new BitmapDrawable(mContext.getResources(),normalBitmap));
        return drawable;
    }

    private int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
        // 50dp at density 2.75 gives 137.5 + 0.5 = 138px.
        return (int) (dpValue * scale + 0.5f);
    }

    private OnLeftArrowListener mOnLeftArrowListener;
    private OnLeftTextListener mOnLeftTextListener;
    private OnRightMoresListener mOnRightMoresListener;
    private OnRightImageViewListener mOnRightImageViewListener;
    private OnRightTextListener mOnRightTextListener;

    public interface OnLeftArrowListener {
        void onClick();
    }

    public interface OnLeftTextListener {
        void onClick();
    }


    public interface OnRightImageViewListener {
        void onClick();
    }

    public interface OnRightMoresListener {
        void onClick();
    }

    public interface OnRightTextListener {
        void onClick();
    }


    public int getCenterResId() {
        return mCenterResId;
    }

    public ImageView getLeftArrowView() {
        return mLeftArrowView;
    }

    public CheckableImageView getRightImageView() {
        return mRightImageView;
    }

    public ImageView getRightMoreImageView() {
        return mRightMoreImageView;
    }

    public TextView getRightTextView() {
        return mRightTextView;
    }

    public String getTitleText() {
        return mTitleText;
    }

    public boolean isShowLeftArrow() {
        return isShowLeftArrow;
    }

    public boolean isShowLeftText() {
        return isShowLeftText;
    }

    public boolean isShowRightImageView() {
        return isShowRightImageView;
    }

    public boolean isShowRightMores() {
        return isShowRightMores;
    }

    public boolean isShowRightText() {
        return isShowRightText;
    }

    public boolean isShowTitle() {
        return isShowTitle;
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by id against each child in turn, so the first branch whose id
        // matches handles the click.
        if (v.getId() == mLeftArrowView.getId()) {
            if (mOnLeftArrowListener != null) {
                mOnLeftArrowListener.onClick();
            } else {
                // With no listener and a context that is not a BasicActivity, a left arrow click
                // does nothing.
                if (mContext instanceof BasicActivity) {
                    HideSoftInputUtil.hideSoftInput((BasicActivity) mContext);
                    ((BasicActivity) mContext).back();
                }
            }
        } else if (v.getId() == mLeftTextView.getId()) {
            if (mOnLeftTextListener != null) {
                mOnLeftTextListener.onClick();
            }
        } else if (v.getId() == mRightImageView.getId()) {
            if (mOnRightImageViewListener != null) {
                mOnRightImageViewListener.onClick();
            }
        } else if (v.getId() == mRightTextView.getId()) {
            if (mOnRightTextListener != null) {
                mOnRightTextListener.onClick();
            }
        } else if (v.getId() == mRightMoreImageView.getId()) {
            if (mOnRightMoresListener != null) {
                mOnRightMoresListener.onClick();
            } else {
                // The popup is the default only when no OnRightMoresListener is set. Setting one
                // replaces the popup completely.
                showMorePop();
            }
        }
    }

    public void refreshUnreadMessageCount() {
        int unreadCount = 0;
        unreadCount = PushMsgUtil.getInstance().getUnreadCount(mContext);
        // The dot is touched only while the more image is visible. It is shown for any nonzero
        // unread count and hidden for zero.
        if (mRightMoreImageView.getVisibility() == View.VISIBLE) {
            mRightMorePointView.setVisibility(unreadCount == 0 ? GONE : VISIBLE);
        }
    }

    /**
     * Each left piece that is not GONE reserves 50dp, so INVISIBLE pieces still count toward the
     * width used for centering.
     */
    private int getLeftWidth() {
        int i = 0;
        if (mLeftArrowView.getVisibility() != GONE) {
            i += dip2px(getContext(), 50f);
        }
        if (mLeftTextView.getVisibility() != GONE) {
            i += dip2px(getContext(), 50f);
        }
        return i;
    }

    private int getRightWidth() {
        int i = 0;
        if (mRightMoresView.getVisibility() != GONE) {
            i += dip2px(getContext(), 50f);
        }
        if (mRightFrameLayout.getVisibility() != GONE) {
            if (mRightImageView.getVisibility() != GONE || mRightTextWidth == 0) {
                i = i + dip2px(getContext(), 50f);
            } else {
                i = i + dip2px(getContext(), 75f);
            }
        }
        return i;
    }

    private void handleTypedArray(Context context, AttributeSet attrs) {
        if (attrs == null) return;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.KadToolBar);
        // The numbers are positions in the R.styleable.KadToolBar array, not attribute ids.
        // Reordering the declared attributes changes which value each line reads.
        isShowLeftArrow = typedArray.getBoolean(6, false);
        isShowLeftText = typedArray.getBoolean(7, false);
        isShowRightMores = typedArray.getBoolean(9, false);
        isShowRightText = typedArray.getBoolean(10, false);
        isShowRightImageView = typedArray.getBoolean(8, false);
        // -1 is the "none given" sentinel that initView and setCenterContainView test for both
        // resource ids.
        mCenterResId = typedArray.getResourceId(0, -1);
        mRightImageViewResId = typedArray.getResourceId(5, -1);
        isShowTitle = typedArray.getBoolean(11, false);
        mTitleText = typedArray.getString(12);
        mLeftText = typedArray.getString(1);
        mRightText = typedArray.getString(2);
        // Both values act only as switches. 0 means 50dp width and 14sp text; any other value
        // means 75dp and 16sp.
        mRightTextWidth = typedArray.getInt(4, 0);
        mRightTextSize = typedArray.getInt(3, 0);
        typedArray.recycle();
    }

    private void initView(Context context, AttributeSet attrs) {
        handleTypedArray(context, attrs);
        // Inflated without a parent, so the root's XML layout params are not applied. addView at
        // the end gives it FrameLayout defaults.
        mBaseLayout = (LinearLayout) LinearLayout.inflate(getContext(), R.layout.layout_base_toolbar, null);
        mRootContentView = (LinearLayout) mBaseLayout.findViewById(R.id.ll_root_toolbar);
        mLeftArrowView = (SimpleDraweeView) mBaseLayout.findViewById(R.id.iv_left_arrow);
        mLeftTextView = (TextView) mBaseLayout.findViewById(R.id.tv_left_text);
        mRightFrameLayout = (FrameLayout) mBaseLayout.findViewById(R.id.fl_right_container);
        mRightTextView = (TextView) mBaseLayout.findViewById(R.id.tv_right_text);
        mRightImageView = (CheckableImageView) mBaseLayout.findViewById(R.id.iv_right_imageView);
        mRightMoresView = (FrameLayout) mBaseLayout.findViewById(R.id.fl_right_mores);
        mLeftArrowView = (SimpleDraweeView) mBaseLayout.findViewById(R.id.iv_left_arrow);
        mTitleTextView = (TextView) mBaseLayout.findViewById(R.id.tv_center_title);
        mCenterContainView = (FrameLayout) mBaseLayout.findViewById(R.id.fl_center_container);
        mRightMorePointView = mBaseLayout.findViewById(R.id.v_msg_point);
        mRightMoreImageView = (SimpleDraweeView) mBaseLayout.findViewById(R.id.iv_right_mores_img);
        // Only these five views are click targets. The fl_right_mores container itself gets no
        // listener; only its image does.
        mLeftArrowView.setOnClickListener(this);
        mLeftTextView.setOnClickListener(this);
        mRightImageView.setOnClickListener(this);
        mRightTextView.setOnClickListener(this);
        mRightMoreImageView.setOnClickListener(this);

        // Each block only switches a piece to VISIBLE. A piece whose flag is false keeps the
        // visibility the layout file gives it.
        if (isShowLeftArrow) {
            mLeftArrowView.setVisibility(VISIBLE);
            updateLeftArrowIconByConfig();
        }
        if (isShowLeftText) {
            mLeftTextView.setVisibility(VISIBLE);
            mLeftTextView.setText(mLeftText);
            updateLeftTextColorByConfig();
        }
        if (isShowRightImageView) {
            mRightImageView.setVisibility(VISIBLE);
            if (mRightImageViewResId != -1) {
                mRightImageView.setImageResource(mRightImageViewResId);
            }
            // Runs after the XML resource is set, so a cached config bitmap for the current screen
            // replaces that resource.
            updateRightImageViewConfig();
        }
        if (isShowRightMores) {
            mRightMoresView.setVisibility(VISIBLE);
            refreshUnreadMessageCount();
            updateRightMoreIconByConfig();
        }
        // A custom center layout takes precedence over the title. When mCenterResId is set, the
        // title text is never applied even if isShowTitle is true. Without a title, a center
        // layout is still inflated if one was given; otherwise the container is hidden.
        if (isShowTitle) {
            if (mCenterResId == -1) {
                mTitleTextView.setVisibility(VISIBLE);
                mTitleTextView.setText(mTitleText);
                updateTitleByConfig();
            } else {
                setCenterContainView();
            }
        } else {
            setCenterContainView();
        }
        if (isShowRightText) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRightTextView.getLayoutParams();
            // The width is changed before the view is shown. The 50 or 75dp choice here feeds the
            // centering math through getRightWidth.
            layoutParams.width = mRightTextWidth == 0 ? dip2px(mContext, 50f) : dip2px(mContext, 75f);
            mRightTextView.setTextSize(mRightTextSize == 0 ? 14 : 16);
            mRightTextView.setLayoutParams(layoutParams);
            mRightTextView.setVisibility(VISIBLE);
            mRightTextView.setText(mRightText);
            updateRightTextColorByConfig();
        }
        if (isShowRightText || isShowRightImageView) {
            mRightFrameLayout.setVisibility(VISIBLE);
        }
        // Must follow every visibility change above, since the left and right widths are computed
        // from current visibilities.
        updateCenterContainViewToCenter();
        updateToolBarBgByConfig();
        // The inflated layout becomes this FrameLayout's only child, added once fully configured.
        addView(mBaseLayout);
    }

    private void setCenterContainView() {
        if (mCenterResId != -1) {
            // Each call adds another inflated child. Only initView calls it, so the container
            // holds at most one.
            mCenterContainView.addView(LayoutInflater.from(getContext()).inflate(mCenterResId, null));
            mCenterContainView.setVisibility(VISIBLE);
        } else {
            mCenterContainView.setVisibility(GONE);
        }
    }

    private void showMorePop() {
        if (mMorePop == null) {
            // -2 is WRAP_CONTENT for both sizes. A ColorDrawable of 0 gives a transparent
            // background, which PopupWindow needs on older platforms for outside touches to
            // dismiss it.
            mMorePop = new PopupWindow(new HeadPopView(mContext, false), -2, -2, false);
            ColorDrawable cd = new ColorDrawable(0);
            mMorePop.setBackgroundDrawable(cd);
            mMorePop.setFocusable(true);
            mMorePop.setOutsideTouchable(true);
            mMorePop.setTouchable(true);
            // mContext must be an Activity here, or the cast throws ClassCastException.
            HideSoftInputUtil.hideSoftInput((Activity) mContext);
            mMorePop.showAsDropDown(KadToolBar.this, ScreenUtil.getW(getContext()) - mMorePop.getWidth(), -20);
        } else if (mMorePop.isShowing()) {
            mMorePop.dismiss();
        } else {
            HideSoftInputUtil.hideSoftInput((Activity) mContext);
            mMorePop.showAsDropDown(KadToolBar.this, ScreenUtil.getW(getContext()) - mMorePop.getWidth(), -20);
        }

    }

    public void dismissMorePop() {
        if (mMorePop != null && mMorePop.isShowing()) {
            mMorePop.dismiss();
        }
    }

    /**
     * 更新中间容器的位置
     */
    private void updateCenterContainViewToCenter() {

        // Adds margin on the side with less reserved width so the center sits in the middle of the
        // bar. Example at density 2: a left arrow gives 100px. Mores plus a 75dp right text give
        // 100 + 150 = 250px. So i = -150 and leftMargin becomes 150px. When i is 0 the layout's
        // margins are left untouched.
        int i = getLeftWidth() - getRightWidth();
        if (i != 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCenterContainView.getLayoutParams();
            if (i > 0) {
                layoutParams.rightMargin = i;
            } else if (i < 0) {
                layoutParams.leftMargin = -i;
            }
            mCenterContainView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 根据配置更新LeftIcon
     */
    private void updateLeftArrowIconByConfig() {
        // SPUtils returns "" when the key is absent, which selects the bundled drawable. A
        // non-empty string is handed to Fresco as a URI.
        String iconUrl = (String) SPUtils.get(mContext, "toolbar_leftArrowImgUrl", "");
        if (!TextUtils.isEmpty(iconUrl)) {
            mLeftArrowView.setImageURI(UriUtil.parseUriOrNull(iconUrl));
        } else {
            mLeftArrowView.setImageURI(FrescoUriUtils.getResUri(R.drawable.left_arrow));
        }
    }

    /**
     * 根据配置更新leftText颜色
     */
    private void updateLeftTextColorByConfig() {
        // Reads the same "toolbar_rightTextColor" key as updateRightTextColorByConfig, so both
        // side texts follow one setting. A configured color is used only when KadColorUtil turns
        // it into a non-null value; otherwise the default dark color is used. Pressed and focused
        // are gray either way.
        String configColor = (String) SPUtils.get(mContext, "toolbar_rightTextColor", "");
        String colorValue = KadColorUtil.getColorValue(configColor);
        if (!TextUtils.isEmpty(configColor) && colorValue != null) {
            mLeftTextView.setTextColor(createColorStateList(colorValue, "#808080"));
        } else {
            mLeftTextView.setTextColor(createColorStateList("#222222", "#808080"));
        }
    }

    /**
     * 根据配置更新imageView
     */
    private void updateRightImageViewConfig() {
        // The icon is picked by the concrete screen class that owns the context. Any other screen
        // keeps the resource set in initView.
        if (mContext instanceof SearchResultActivity) {
            String listUrl = (String) SPUtils.get(mContext, "toolbar_searchResultListIconUrl", "");
            String gridUrl = (String) SPUtils.get(mContext, "toolbar_searchResultGirdIconUrl", "");
            // Both URLs and both cached bitmaps are required. The list icon becomes the normal
            // state and the grid icon the checked state. If either is missing, nothing changes.
            if (!TextUtils.isEmpty(listUrl) && !TextUtils.isEmpty(gridUrl)) {
                // Bitmaps come only from the disk cache folder given by ToolBarUtil.getLocation,
                // keyed by the MD5 of the URL. Nothing is downloaded here, so an uncached URL
                // leaves the image as it was.
                Bitmap laBitmap = ImageCacheUtil.getPicFromDisk(ToolBarUtil.getLocation(mContext), MD5Util.MD5Encode(listUrl));
                Bitmap grBitmap = ImageCacheUtil.getPicFromDisk(ToolBarUtil.getLocation(mContext), MD5Util.MD5Encode(gridUrl));
                if (laBitmap != null && grBitmap != null) {
                    mRightImageView.setImageDrawable(createStateListDrawable(laBitmap, grBitmap));
                }
            }
        } else if (mContext instanceof ScannerHistoryActivity) {
            String deleteUrl = (String) SPUtils.get(mContext, "toolbar_scanHistoryDeleteIconUrl", "");
            // Each branch below returns early, leaving the current image, when its URL is empty or
            // its bitmap is not cached.
            if (TextUtils.isEmpty(deleteUrl)) return;
            Bitmap bitmap = ImageCacheUtil.getPicFromDisk(ToolBarUtil.getLocation(mContext), MD5Util.MD5Encode(deleteUrl));
            if (bitmap == null) return;
            mRightImageView.setImageDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
        } else if (mContext instanceof UseCouponActivity) {
            String refreshUrl = (String) SPUtils.get(mContext, "toolbar_useCouponRefreshIconUrl", "");
            if (TextUtils.isEmpty(refreshUrl)) return;
            Bitmap bitmap = ImageCacheUtil.getPicFromDisk(ToolBarUtil.getLocation(mContext), MD5Util.MD5Encode(refreshUrl));
            if (bitmap == null) return;
            mRightImageView.setImageDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
        } else if (mContext instanceof HealthScienceAcitivity) {
            String shareUrl = (String) SPUtils.get(mContext, "toolbar_healthScienceShareIconUrl", "");
            if (TextUtils.isEmpty(shareUrl)) return;
            Bitmap bitmap = ImageCacheUtil.getPicFromDisk(ToolBarUtil.getLocation(mContext), MD5Util.MD5Encode(shareUrl));
            if (bitmap == null) return;
            mRightImageView.setImageDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
        } else if (mContext instanceof NewAddressActivity) {
            String deleteUrl = (String) SPUtils.get(mContext, "toolbar_editAddressDeleteIconUrl", "");
            if (TextUtils.isEmpty(deleteUrl)) return;
            Bitmap bitmap = ImageCacheUtil.getPicFromDisk(ToolBarUtil.getLocation(mContext), MD5Util.MD5Encode(deleteUrl));
            if (bitmap == null) return;
            mRightImageView.setImageDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
        }
    }

    /**
     * 更新右侧三点的图标
     */
    private void updateRightMoreIconByConfig() {
        String iconUrl = (String) SPUtils.get(mContext, "toolbar_rightMoreImgUrl", "");
        if (!TextUtils.isEmpty(iconUrl)) {
            mRightMoreImageView.setImageURI(UriUtil.parseUriOrNull(iconUrl));
        } else {
            mRightMoreImageView.setImageURI(FrescoUriUtils.getResUri(R.drawable.mores_normal));
        }
    }

    /**
     * 根据配置更新RightText颜色
     */
    private void updateRightTextColorByConfig() {
        String configColor = (String) SPUtils.get(mContext, "toolbar_rightTextColor", "");
        String colorValue = KadColorUtil.getColorValue(configColor);
        if (!TextUtils.isEmpty(configColor) && colorValue != null) {
            mRightTextView.setTextColor(createColorStateList(colorValue, "#808080"));
        } else {
            mRightTextView.setTextColor(createColorStateList("#222222", "#808080"));
        }
    }

    /**
     * 更新标题颜色
     */
    private void updateTitleByConfig() {
        String configColor = (String) SPUtils.get(mContext, "toolbar_centerTitleColor", "");
        // The same conversion is done twice, once to test for null and once to parse. A configured
        // value that yields null falls back to global_text_color.
        if (!TextUtils.isEmpty(configColor) && KadColorUtil.getColorValue(configColor) != null) {
            mTitleTextView.setTextColor(Color.parseColor(KadColorUtil.getColorValue(configColor)));
        } else {
            mTitleTextView.setTextColor(mContext.getResources().getColor(R.color.global_text_color));
        }
    }

    /**
     * 根据配置更新ToolBar的背景色
     */
    private void updateToolBarBgByConfig() {
        String bgImgUrl = (String) SPUtils.get(mContext, "toolbar_bgImgUrl", "");
        // A background image URL takes precedence over a color. If the URL is set but no bitmap is
        // cached, the method returns with the layout's own background and does not fall back to a
        // color.
        if (!TextUtils.isEmpty(bgImgUrl)) {
            // The static bitmap is reused as is, so a changed URL has no effect once any toolbar
            // has loaded one.
            if (mBgBitmap != null) {
                mRootContentView.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), mBgBitmap));
                return;
            }
            mBgBitmap = ImageCacheUtil.getPicFromDisk(ToolBarUtil.getLocation(mContext), MD5Util.MD5Encode(bgImgUrl));
            if ( mBgBitmap== null) {
                return;
            }
            mRootContentView.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), mBgBitmap));
        } else {
            String toolbar_bg_color = (String) SPUtils.get(mContext, "toolbar_bgColor",
                    "");
            // An empty or unrecognised color falls back to the default toolbar drawable.
            if (TextUtils.isEmpty(toolbar_bg_color) || KadColorUtil.getColorValue(toolbar_bg_color) == null) {
                mRootContentView.setBackgroundResource(R.drawable.toolbar_default_bg);
            } else {
                mRootContentView.setBackgroundColor(Color.parseColor(KadColorUtil.getColorValue(toolbar_bg_color)));
            }
        }
    }

    /**
     * Only stores the id. It is applied only during initView, which has already run by the time
     * any caller can reach this setter.
     */
    public void setCenterResId(int centerResId) {
        mCenterResId = centerResId;
    }

    public void setOnLeftArrowListener(OnLeftArrowListener onLeftArrowListener) {
        mOnLeftArrowListener = onLeftArrowListener;
    }

    public void setOnLeftTextListener(OnLeftTextListener onLeftTextListener) {
        mOnLeftTextListener = onLeftTextListener;
    }

    public void setOnRightImageViewListener(OnRightImageViewListener onRightImageViewListener) {
        mOnRightImageViewListener = onRightImageViewListener;
    }

    public void setOnRightMoresListener(OnRightMoresListener onRightMoresListener) {
        mOnRightMoresListener = onRightMoresListener;
    }

    public void setOnRightTextListener(OnRightTextListener onRightTextListener) {
        mOnRightTextListener = onRightTextListener;
    }

    /**
     * The image is set directly on the view, so it replaces whatever initView chose, including a
     * config bitmap.
     */
    public void setRightImageResource(int resId) {
        if (mRightImageView != null) {
            mRightImageView.setImageResource(resId);
        }
    }

    public void setShowLeftText(boolean showLeftText) {
        isShowLeftText = showLeftText;
    }

    public void setShowRightImageView(boolean showRightImageView) {
        isShowRightImageView = showRightImageView;
    }

    public void setShowRightMores(boolean showRightMores) {
        isShowRightMores = showRightMores;
    }

    public void setShowRightText(boolean showRightText) {
        isShowRightText = showRightText;
    }

    /**
     * Updates both the stored text and the view immediately, but does not change the title's
     * visibility.
     */
    public void setTitleText(String titleText) {
        mTitleText = titleText;
        mTitleTextView.setText(titleText);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
