/*
 * Holds the views of one comment row in a product's detail page, each looked up once in the
 * constructor: nickname, time, content, picture and a display-only rating bar.
 */
package com.dalnetra.app.evaluate.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalnetra.app.R;
import com.dalnetra.app.evaluate.widget.RatingBarView;

/**
 * 商品详情中 评论列表
 */
public class ProductDetailEvaluateViewHolder extends RecyclerView.ViewHolder {
    public RatingBarView mRatingBarView;
    public TextView mTvCreateTime; //创建时间
    public TextView mTvLoginName;  //昵称
    public TextView mTvContent;    //评论内容
    public SimpleDraweeView mSdbPic; //图片

    public ProductDetailEvaluateViewHolder(View itemView) {
        super(itemView);
        mTvContent = (TextView) itemView.findViewById(R.id.tv_pde_evaluate_content);
        mTvCreateTime = (TextView) itemView.findViewById(R.id.tv_pde_evaluate_create_time);
        mTvLoginName = (TextView) itemView.findViewById(R.id.tv_pde_evaluate_loginname);
        mSdbPic = (SimpleDraweeView) itemView.findViewById(R.id.sdv_pde_pic);
        mRatingBarView = (RatingBarView) itemView.findViewById(R.id.rb_pde_evaluate);
        mRatingBarView.setClickable(false);
        // Every new holder starts at five stars, so a row shows full marks until the adapter sets
        // that comment's own grade.
        mRatingBarView.setStar(5);
    }
}
