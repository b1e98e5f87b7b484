/*
 * A vertical LinearLayout works like a small list. setLinearAdapter drops any existing children,
 * asks the LinearAdatper for getCount() views in order, appends them, and keeps the data list for
 * getData. setOnItemClickListener must come after setLinearAdapter: it binds handlers to the
 * existing children by index and does nothing while no adapter is set. removeAllChildViews clears
 * both the views and the adapter.
 */
package com.dalnetra.app.orderDetail.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dorsania.index.view.CommonGridLayout;
import com.dalnetra.app.orderDetail.entity.TaoCanItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类的描述：基于LinearLayout实现
 **/
public class TaoCanContainerLayout extends LinearLayout {

    private List<TaoCanItemEntity> datas = new ArrayList<>();
    private LinearAdatper mAdapter;

    public TaoCanContainerLayout(Context context) {
        super(context);
        initView();
    }

    public TaoCanContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public TaoCanContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
    }

    public List<TaoCanItemEntity> getData() {
        return datas;
    }

    /**
     * Both branches return mAdapter, which is null until setLinearAdapter runs or after
     * removeAllChildViews.
     */
    public LinearAdatper getLinearAdapter() {
        if (mAdapter == null) {
            return null;
        } else {
            return mAdapter;
        }
    }

    public void removeAllChildViews() {
        removeAllViews();
        // With the adapter cleared, setOnItemClickListener becomes a no-op until a new adapter is
        // set.
        mAdapter = null;
    }

    /**
     * adapter must be non-null because getCount is called on it. data only backs getData, and
     * views come from the adapter alone, so child i matches adapter position i.
     */
    public void setLinearAdapter(List<TaoCanItemEntity> data, LinearAdatper adapter) {
        removeAllChildViews();
        mAdapter = adapter;
        datas = data;
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // The loop index i is passed as getView's argument.
            View v = adapter.getView(i);
            addView(v);
        }
    }

    public void setOnItemClickListener(final CommonGridLayout.OnItemClickListener listener) {
        if (mAdapter == null) {
            return;
        }
        // Assumes one child per adapter item. If getCount exceeds the child count, getChildAt
        // returns null and setOnClickListener throws.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Each handler captures its own index copy, so the third child reports position 2.
            final int position = i;
            View child = getChildAt(i);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listener is dereferenced at click time, so a null listener throws on the
                    // first tap.
                    listener.onItemClick(v, position);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    public interface LinearAdatper {
        int getCount();

        View getView(int parentWidth);
    }

}
