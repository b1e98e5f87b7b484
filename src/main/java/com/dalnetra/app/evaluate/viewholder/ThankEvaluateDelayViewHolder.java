/*
 * Holds the views of the delayed-comment row on the thank-you page: a title, a picture and a
 * go-evaluate button. Each is looked up once by id so the adapter can bind text, image and click
 * handling.
 */
package com.dalnetra.app.evaluate.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalnetra.app.R;

/**
 * 延迟评价的布局
 */
public class ThankEvaluateDelayViewHolder extends RecyclerView.ViewHolder {
    //标题
    public TextView mTvDelayTitle;
    //去评价按钮
    public Button mBtnGoEvaluate;
    //照片
    public SimpleDraweeView mSdvDelayPic;
    public ThankEvaluateDelayViewHolder(View itemView) {
        super(itemView);
        mTvDelayTitle = (TextView) itemView.findViewById(R.id.tv_thank_evaluate_delay_title);
        mBtnGoEvaluate = (Button) itemView.findViewById(R.id.btn_thank_evaluate_go_evaluate);
        mSdvDelayPic = (SimpleDraweeView) itemView.findViewById(R.id.sdv_thank_evaluate_delay_pic);
    }
}
