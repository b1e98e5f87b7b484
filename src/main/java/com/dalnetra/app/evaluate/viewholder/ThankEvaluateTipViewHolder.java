/*
 * Holds the single text view of the thank-you page's tip row, which shows the continue-comment
 * description; it is found once by id in the constructor.
 */
package com.dalnetra.app.evaluate.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalnetra.app.R;

/**
 * 提示语
 */
public class ThankEvaluateTipViewHolder extends RecyclerView.ViewHolder{
    //继续评论的提示语
    public TextView mTvcontinuecommentdesc;
    public ThankEvaluateTipViewHolder(View itemView) {
        super(itemView);
        mTvcontinuecommentdesc = (TextView) itemView.findViewById(R.id.tv_thank_evaluate_continuecommentdesc);
    }
}
