/*
 * A horizontal row builds one white text button per BtnEntity and puts a thin white divider
 * between neighbours. A tap reports the button's code to the listener. setupData rebuilds the
 * children on each call with a non-empty list. The listener is read at tap time, so it can be set
 * before or after the data.
 */
package com.dalnetra.app.orderDetail.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.orderDetail.entity.BtnEntity;
import com.dalnetra.app.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类的描述：更多按钮布局
 **/
public class PopBtnLayout extends LinearLayout {

    private List<BtnEntity> datas = new ArrayList<>();
    private OnItemClickListener mClickListener;

    public PopBtnLayout(Context context) {
        super(context);
        initView();
    }

    public PopBtnLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public PopBtnLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Every constructor calls this, so instances inflated from XML are horizontal too.
        setOrientation(HORIZONTAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    public interface OnItemClickListener {
        void onClick(String btnCode);
    }

    public void setupData(List<BtnEntity> datas) {
        // The list is stored before the check, so datas may become null. A null or empty list
        // leaves the existing children in place.
        this.datas = datas;
        if (datas == null || datas.size() == 0) {
            return;
        }
        this.removeAllViews();
        final int count = datas.size();
        for (int i = 0; i < count; i++) {

            final BtnEntity btnEntity = datas.get(i);
            TextView btn = new TextView(getContext());
            btn.setBackgroundResource(R.color.Transparent);
            btn.setText(btnEntity.getBtnText());
            // The code is kept as the view's tag so that one listener body can read it back; the
            // handler below casts the tag to String.
            btn.setTag(btnEntity.getBtnCode());
            btn.setTextColor(getContext().getResources().getColor(R.color.white));
            btn.setTextSize(16);

            // Each button is 75dp by 35dp, so three buttons take 225dp plus two 1 px dividers.
            LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), 75),
                    DensityUtil.dip2px(getContext(), 35));
            btnLp.gravity = Gravity.CENTER;
            btnLp.bottomMargin = DensityUtil.dip2px(getContext(), 2);
            btn.setLayoutParams(btnLp);
            btn.setGravity(Gravity.CENTER);

            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String btnCode = (String) v.getTag();
                    // With no listener set, taps are ignored.
                    if (mClickListener != null) {
                        mClickListener.onClick(btnCode);
                    }
                }
            });
            addView(btn);
            // Only count - 1 dividers are added: none for a single button, two for three.
            if (i != count - 1) {
                View v = new View(getContext());
                v.setBackgroundResource(R.color.white);
                // The width is a raw 1 pixel, not dp. The height is 12dp, centred against the 35dp
                // buttons.
                final LayoutParams vParams = new LayoutParams(1, DensityUtil.dip2px(getContext(), 12));
                vParams.gravity = Gravity.CENTER;
                v.setLayoutParams(vParams);
                addView(v);
            }
        }
    }
}
