/*
 * Holds the views of one row in the user's own comment list. Each view is looked up by id once in
 * the constructor, so the adapter can fill them on every bind without searching the layout again.
 * The rating bar is made non-clickable, so it only shows the grade the adapter sets.
 */
package com.dalnetra.app.evaluate.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalnetra.app.R;
import com.dalnetra.app.evaluate.widget.RatingBarView;

/**
 * 我的评论Viewholder
 */
public class MyEvaluateViewHolder extends RecyclerView.ViewHolder {
    public RatingBarView mRatingBarView;
    //评论内容
    public TextView mTvCommentContent;
    //时间
    public TextView mTvCreateTime;
    //评论级别
    public TextView mTvStarName;
    //商品图片
    public SimpleDraweeView mSdvProductPic;
    //名称
    public TextView mTvProductName;
    //价格
    public TextView mTvPrice;

    /**
     * Layout found by the ll_my_evaluate_product id, exposed so the adapter can handle that block
     * as one view.
     */
    public LinearLayout mProductLayout;

    public MyEvaluateViewHolder(View itemView) {
        super(itemView);

        mTvCommentContent = (TextView) itemView.findViewById(R.id.tv_my_evaluate_content);
        mTvCreateTime = (TextView) itemView.findViewById(R.id.tv_create_time);
        mTvStarName = (TextView) itemView.findViewById(R.id.tv_my_evaluate_starname);
        mTvProductName = (TextView) itemView.findViewById(R.id.tv_my_evaluate_product_name);


        mSdvProductPic = (SimpleDraweeView) itemView.findViewById(R.id.sdv_my_evaluate_pic);
        mProductLayout = (LinearLayout) itemView.findViewById(R.id.ll_my_evaluate_product);
        mTvPrice = (TextView) itemView.findViewById(R.id.tv_my_evaluate_product_price);

        //评论等级
        mRatingBarView = (RatingBarView) itemView.findViewById(R.id.rb_my_evaluate);
        // 设置为不可点击
        mRatingBarView.setClickable(false);

    }
}
