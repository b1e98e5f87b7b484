/*
 * Holds the views of one item in the publish-comment list: a picture, a title, a grade label, a
 * content input and a rating bar. Each is looked up once by id in the constructor, so the adapter
 * can bind and read them per item.
 */
package com.dalnetra.app.evaluate.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalnetra.app.R;
import com.dalnetra.app.evaluate.widget.RatingBarView;

/**
 * 发表评论的ViewHolder
 */
public class PublishEvaluateViewHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView mSimpleDraweeView;
    /**
     * Clickable, unlike the display-only bars in the other comment holders, so the user can pick
     * the grade being published.
     */
    public RatingBarView mRatingBarView;
    /**
     * 评论内容输入框
     */
    public EditText mEtContent;
    public TextView mTvGradeLevel;
    public TextView mTvTitle;

    public PublishEvaluateViewHolder(View itemView) {
        super(itemView);
        mSimpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_publish_evaluate_img);
        //评论等级
        mRatingBarView = (RatingBarView) itemView.findViewById(R.id.publish_evaluate_rbv);
        //设置为可以点击
        mRatingBarView.setClickable(true);
        // 评论内容
        mEtContent = (EditText) itemView.findViewById(R.id.cet_publish_evaluate_content);
        //评论级别
        mTvGradeLevel = (TextView) itemView.findViewById(R.id.tv_publish_evaluate_grade_level);
        //标题
        mTvTitle = (TextView) itemView.findViewById(R.id.tv_publish_evaluate_title);
    }
}
