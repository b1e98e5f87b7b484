/*
 * Holds the views of the thank-you page's status row: a title, a reward description and a
 * check-comment button. Each is found once by id in the constructor for the adapter to bind.
 */
package com.dalnetra.app.evaluate.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalnetra.app.R;

/**
 * 状态判断的布局
 */
public class ThankEvaluateStateViewHolder extends RecyclerView.ViewHolder {
    //奖励描述
    public TextView mTvDesc;
    //标题
    public TextView mTvTitle;
    //查看评价按钮
    public Button   mBtnCheckEvaluate;

    public ThankEvaluateStateViewHolder(View itemView) {
        super(itemView);
        mTvDesc = (TextView) itemView.findViewById(R.id.tv_thank_evaluate_rewarddesc);
        mTvTitle = (TextView) itemView.findViewById(R.id.tv_thank_evaluate_title);
        mBtnCheckEvaluate = (Button)itemView.findViewById(R.id.btn_check_evaluate);
    }
}
