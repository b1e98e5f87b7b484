/*
 * Fills the screen shown after a review is submitted. Row 0 shows a title and a reward description
 * with a button to the user's review list. Row 1 shows a description text, and each later row
 * shows one ware with a button to review its order. The row count equals the list size, so the
 * first two list entries stand for the two fixed rows and their beans are never read. Both buttons
 * finish the hosting activity after starting the next screen.
 */
package com.dalnetra.app.evaluate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnetra.app.R;
import com.dalnetra.app.evaluate.bean.CommentWareBean;
import com.dalnetra.app.evaluate.ui.ThankEvaluateActivity;
import com.dalnetra.app.evaluate.viewholder.ThankEvaluateDelayViewHolder;
import com.dalnetra.app.evaluate.viewholder.ThankEvaluateStateViewHolder;
import com.dalnetra.app.evaluate.viewholder.ThankEvaluateTipViewHolder;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.UriUtil;

import java.util.List;

public class ThankEvaluateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int ITEM_TYPE_STATE = 0;
    private static final int ITEM_TYPE_TIP = 1;
    private static final int ITEM_TYPE_DELAY = 2;
    private LayoutInflater inflater;
    private Context mContext;
    private List<CommentWareBean> mDatas;
    /**
     * These three texts are read only at bind time, so they must be set before the rows bind, or
     * the adapter must then be notified.
     */
    private String mContinueCommentDesc;
    private String mRewardDesc;
    private String mTitleStr;

    public ThankEvaluateAdapter(Context context, List<CommentWareBean> wares) {
        mContext = context;
        mDatas = wares;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on position; for example, a list of 5 gives a state row, a tip row
        // and delay rows for indexes 2 to 4.
        if (position == 0) {
            return ITEM_TYPE_STATE;
        } else if (position == 1) {
            return ITEM_TYPE_TIP;
        } else {
            return ITEM_TYPE_DELAY;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The type is recomputed from position and decides the holder cast, which matches because
        // onCreateViewHolder built the holder for that same type.
        int type = getItemViewType(position);
        switch (type) {
            case ITEM_TYPE_STATE:
                ((ThankEvaluateStateViewHolder) viewHolder).mTvDesc.setText(mRewardDesc);
                ((ThankEvaluateStateViewHolder) viewHolder).mTvTitle.setText(mTitleStr);
                ((ThankEvaluateStateViewHolder) viewHolder).mBtnCheckEvaluate.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The host context must be a ThankEvaluateActivity, or the cast
                                // below throws after the next screen has been started; finishing
                                // removes this screen from the back stack.
                                ActivityUtil.startMyEvaluateActivity(mContext);
                                ((ThankEvaluateActivity) mContext).finish();
                            }
                        });
                break;
            case ITEM_TYPE_TIP:
                ((ThankEvaluateTipViewHolder) viewHolder).mTvcontinuecommentdesc.setText(mContinueCommentDesc);
                break;
            case ITEM_TYPE_DELAY:
                // The bean is read at the row's own position, so the ware at list index 2 fills
                // row 2.
                final CommentWareBean bean = mDatas.get(position);
                final ThankEvaluateDelayViewHolder delayViewHolder = (ThankEvaluateDelayViewHolder) viewHolder;
                delayViewHolder.mSdvDelayPic.setImageURI(UriUtil.parseUriOrNull(bean.getWarePic()));
                delayViewHolder.mTvDelayTitle.setText(bean.getWareName());
                delayViewHolder.mBtnGoEvaluate.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the publish screen with this ware's order code rather than
                                // its SKU code.
                                ActivityUtil.startPublishEvaluateActivity(
                                        mContext, bean.getOrderCode());
                                ((ThankEvaluateActivity) mContext).finish();
                            }
                        });
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 0 and 1 get their own layouts; any other type inflates the delay row layout.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == ITEM_TYPE_STATE) {
            viewHolder = new ThankEvaluateStateViewHolder(
                    inflater.inflate(R.layout.layout_thank_evaluate_state_item, parent, false));
        } else if (viewType == ITEM_TYPE_TIP) {
            viewHolder = new ThankEvaluateTipViewHolder(
                    inflater.inflate(R.layout.layout_thank_evaluate_tip_item, parent, false));
        } else {
            viewHolder = new ThankEvaluateDelayViewHolder(
                    inflater.inflate(R.layout.layout_thank_evaulate_delay_item, parent, false));
        }
        return viewHolder;
    }

    public void setContinueCommentDesc(String desc) {
        this.mContinueCommentDesc = desc;
    }

    public void setRewardDesc(String desc) {
        this.mRewardDesc = desc;
    }

    public void setTitleStr(String title) {
        this.mTitleStr = title;
    }
}
