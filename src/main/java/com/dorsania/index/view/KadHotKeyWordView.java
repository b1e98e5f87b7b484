/*
 * A LinearLayout row of keyword chips, horizontal by default. setKeyWords clears the row and
 * builds one styled TextView per word. Each chip stores its index as a tag, and its click reports
 * the word and index to the registered listener. Each chip is also handed to a cache manager under
 * KEY_ITEM_VIEW, and onMeasure measures the chips again after the normal pass.
 */
package com.dorsania.index.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsania.index.cache.CacheViewManager;
import com.dorsania.index.cache.ICacheViewManager;
import com.dorsania.index.util.DensityUtil;
import com.dalnetra.app.R;

public class KadHotKeyWordView extends LinearLayout {
    private Context mContext;
    private String[] keyWords;

    /**
     * Created lazily by getCacheViewManager on the first setKeyWords call.
     */
    private ICacheViewManager cacheViewManager;
    private OnKeyWordsItemClickLisenter keyWordsItemClickLisenter;
    public static final String KEY_ITEM_VIEW = "keyword_item_view";

    /**
     * One LayoutParams object shared by every chip except the first, so all of them share the same
     * 9 dp left margin.
     */
    private LayoutParams defaultLayoutParams;

    public KadHotKeyWordView(Context context) {
        this(context, null);
    }

    public KadHotKeyWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public KadHotKeyWordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Number of words from the last setKeyWords call; onMeasure loops over this many children.
     */
    private int childCount;

    private ICacheViewManager getCacheViewManager() {
        if (cacheViewManager == null) {
            cacheViewManager = new CacheViewManager();
        }
        return cacheViewManager;
    }

    private void initView(Context context) {
        mContext = context;
        defaultLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each child is measured again with this row's own specs after super.onMeasure.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setKeyWords(@NonNull final String... words) {
        removeAllViews();
        // An empty array clears the row and leaves no chips.
        childCount = words.length;
        keyWords = words;
        for (int i = 0; i < childCount; i++) {
            TextView itemView = new TextView(mContext);
            // The chip is cached before it is styled; it is the same object that is added to the
            // row below.
            getCacheViewManager().put(KEY_ITEM_VIEW, itemView);
            itemView.setGravity(Gravity.CENTER);
            itemView.setTextSize(13);
            itemView.setBackgroundResource(R.drawable.kadindex_hot_keyword_bg);
            itemView.setTextColor(Color.parseColor("#ffffff"));
            itemView.setSingleLine(true);
            itemView.setText(words[i]);
            itemView.setTag(i);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (keyWordsItemClickLisenter != null) {
                        // The tag holds the chip's index into the words array passed to this call.
                        // Example: the third chip reports words[2] and position 2.
                        keyWordsItemClickLisenter.onKeyWordItemClick(words[(int) v.getTag()], (int) v.getTag());
                    }
                }
            });
            itemView.setPadding(DensityUtil.dip2px(mContext, 12), DensityUtil.dip2px(mContext, 1),
                    DensityUtil.dip2px(mContext, 12), DensityUtil.dip2px(mContext, 1));
            // The first chip gets the default layout params from addView, so it has no left
            // margin.
            if (i != 0) {
                defaultLayoutParams.setMargins(DensityUtil.dip2px(mContext, 9), 0, 0, 0);
                itemView.setLayoutParams(defaultLayoutParams);
            }
            addView(itemView);
        }
    }

    public interface OnKeyWordsItemClickLisenter {
        void onKeyWordItemClick(String keyWord, int position);
    }

    public void setKeyWordsItemClickLisenter(OnKeyWordsItemClickLisenter keyWordsItemClickLisenter) {
        this.keyWordsItemClickLisenter = keyWordsItemClickLisenter;
    }


}
