/*
 * Builds the review-writing list, with one row per ware where the user types review text and picks
 * a star rating. The typed text and the chosen star are written straight back into the matching
 * CommentWareBean of the caller's list, which serves as the form's data. Each view holder owns one
 * instance of each of three inner listeners, created in onCreateViewHolder and attached once in
 * the holder's constructor. Because holders are reused across positions, onBindViewHolder
 * retargets those listeners to the current position and views. Star names come from starList; the
 * placeholder, maximum length and points values are read at bind time, so they reach only rows
 * bound after they are set.
 */
package com.dalnetra.app.evaluate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalnetra.app.R;
import com.dalnetra.app.evaluate.bean.CommentStarBean;
import com.dalnetra.app.evaluate.bean.CommentWareBean;
import com.dalnetra.app.evaluate.widget.RatingBarView;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.util.NumberUtil;
import com.dalnetra.app.util.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class PublishEvaluateAdapter extends RecyclerView.Adapter<PublishEvaluateAdapter.PublishEvaluateViewHolder> {
    private LayoutInflater inflater;
    private Context mContext;
    private List<CommentWareBean> mDatas = new ArrayList<CommentWareBean>();
    /**
     * Star code-to-name table; while it is empty, onBindViewHolder skips the rating bar and grade
     * label entirely.
     */
    private List<CommentStarBean> starList = new ArrayList<CommentStarBean>();
    private String mContentPlaceHolderString = "";
    /**
     * Used only in the counter text here; nothing in this adapter stops typing beyond it.
     */
    private int mMaxLength = 200;
    /**
     * Amount shown in the tip line; it stays 10 unless setPoints changes it.
     */
    private int mPoints = 10;

    public PublishEvaluateAdapter(Context context, List<CommentWareBean> wares) {
        mContext = context;
        mDatas = wares;
        inflater = LayoutInflater.from(context);
    }

    private SpannableString getSpannablePrice(double price, int rmbTextSize, int priceTextSize) {
        final String priceString = NumberUtil.priceFormat(price);
        final SpannableString priceTxt = new SpannableString(priceString);
        priceTxt.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(mContext, rmbTextSize)),
                0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        priceTxt.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(mContext, priceTextSize)),
                1, priceString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return priceTxt;
    }

    /**
     * Linear search for the first entry whose code equals star. It returns "" when the list is
     * null, empty or has no match, which onBindViewHolder turns into an empty grade label.
     */
    private String getStarNameByStar(int star) {
        if (starList != null && starList.size() > 0) {
            for (CommentStarBean item : starList) {
                if (star == item.getStarCode()) {
                    return item.getStarName();
                }
            }
        }
        return "";
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public int getMaxLength() {
        return mMaxLength;
    }

    public int getPoints() {
        return this.mPoints;
    }

    @Override
    public void onBindViewHolder(final PublishEvaluateViewHolder viewHolder, int position) {
        // This must run before the setText below. setText fires onTextChanged, which writes the
        // text into mDatas at the listener's stored position. Retargeting first makes it write
        // this row's own content back to itself, not into the item the recycled holder showed
        // before.
        viewHolder.mCustomEditTextListener.updatePosition(position, viewHolder.mTvInputNum);
        viewHolder.mEtContent.setText(mDatas.get(position).getContent());
        viewHolder.mSimpleDraweeView.setImageURI(UriUtil.parseUriOrNull(mDatas.get(position).getWarePic()));
        viewHolder.mEtContent.setHint(this.mContentPlaceHolderString);
        viewHolder.mTvTitle.setText(mDatas.get(position).getWareName());
        // The touch listener measures scrollability on this stored EditText, so it is pointed at
        // the holder's field on each bind.
        viewHolder.mTouchListener.updateTouchListenerByPosition(viewHolder.mEtContent);
        viewHolder.mTvPrice.setText(getSpannablePrice(mDatas.get(position).getPrice(), 12, 15));
        if (starList.size() > 0) {
            // Passes the number of star entries to the rating bar before the current star is set.
            viewHolder.mRatingBarView.setBindObject(starList.size());
            viewHolder.mRatingBarView.setStar(mDatas.get(position).getStar());
            String starName = getStarNameByStar(mDatas.get(position).getStar());
            // Clearing the label in the else branch keeps a recycled row from showing the previous
            // item's grade name.
            if (!TextUtils.isEmpty(starName)) {
                viewHolder.mTvGradeLevel.setText(starName);
            } else {
                viewHolder.mTvGradeLevel.setText("");
            }
            // Retargets the rating listener so a tap updates the bean at this position and writes
            // the star name into this row's label.
            viewHolder.mRatingBarViewListener.updateByPosition(position, viewHolder.mTvGradeLevel);
        }
        String content = mDatas.get(position).getContent();
        // Whitespace-only content shows 0. Otherwise the trimmed length is shown, e.g. 12
        // characters with a limit of 200 gives "12/200".
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
            viewHolder.mTvInputNum.setText("0/" + getMaxLength());
        } else {
            viewHolder.mTvInputNum.setText(content.trim().length() + "/" + getMaxLength());
        }
        // Html.fromHtml renders the points text, e.g. "10积分" with the default, in the #2d8ff4 font
        // color between fixed text on either side.
        String point = getPoints() + "积分";
        viewHolder.mTvInputTip.setText(Html.fromHtml("发表评价即可获得<font color='#2d8ff4'>" + point + "</font>" + "（赠品不参与哦）"));
    }

    @Override
    public PublishEvaluateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.layout_publish_evaluate_item, parent, false);
        return new PublishEvaluateViewHolder(view, new CustomEditTextListener(),
                new RatingBarViewListener(), new ViewTouchListener());
    }

    public void setContentPlaceHolder(final String placeholder) {
        this.mContentPlaceHolderString = placeholder;
    }

    public void setMaxLength(int limit) {
        this.mMaxLength = limit;
    }

    public void setPoints(int points) {
        this.mPoints = points;
    }

    /**
     * Replaces the star table and rebinds every row, because the rating section is bound only when
     * the table is non-empty.
     */
    public void setStarList(List<CommentStarBean> list) {
        starList = list;
        this.notifyDataSetChanged();
    }

    /**
     * The constructor looks up the row's views and attaches the three listeners once;
     * onBindViewHolder later changes their targets instead of adding new listeners.
     */
    public class PublishEvaluateViewHolder extends RecyclerView.ViewHolder {
        public RatingBarViewListener mRatingBarViewListener;
        public CustomEditTextListener mCustomEditTextListener;
        public ViewTouchListener mTouchListener;
        public LinearLayout mProductLayout;
        public SimpleDraweeView mSimpleDraweeView;
        public RatingBarView mRatingBarView;
        public EditText mEtContent;
        public TextView mTvGradeLevel;
        public TextView mTvTitle;
        public TextView mTvInputNum;
        public TextView mTvInputTip;
        public TextView mTvPrice;

        public PublishEvaluateViewHolder(View convertView, CustomEditTextListener customEditTextListener,
                                         RatingBarViewListener ratingBarViewListener, ViewTouchListener touchListener) {
            super(convertView);
            this.mRatingBarViewListener = ratingBarViewListener;
            this.mCustomEditTextListener = customEditTextListener;
            this.mTouchListener = touchListener;
            mSimpleDraweeView = (SimpleDraweeView) convertView.findViewById(R.id.sdv_publish_evaluate_img);
            mRatingBarView = (RatingBarView) convertView.findViewById(R.id.publish_evaluate_rbv);
            mRatingBarView.setClickable(true);
            mEtContent = (EditText) convertView.findViewById(R.id.cet_publish_evaluate_content);
            mTvGradeLevel = (TextView) convertView.findViewById(R.id.tv_publish_evaluate_grade_level);
            mTvTitle = (TextView) convertView.findViewById(R.id.tv_publish_evaluate_title);
            mProductLayout = (LinearLayout) convertView.findViewById(R.id.ll_publish_evaluate_product_root);
            mTvInputNum = (TextView) convertView.findViewById(R.id.tv_input_num);
            mTvInputTip = (TextView) convertView.findViewById(R.id.tv_input_tip);
            mTvPrice = (TextView) convertView.findViewById(R.id.tv_publish_evaluate_price);
            mRatingBarView.setOnRatingListener(mRatingBarViewListener);
            mEtContent.addTextChangedListener(mCustomEditTextListener);
            mEtContent.setOnTouchListener(mTouchListener);
        }
    }

    /**
     * Serves one row for that row's whole life; position and mTvInputNum select the bean and
     * counter it currently updates.
     */
    private class CustomEditTextListener implements TextWatcher {
        private int position;
        private TextView mTvInputNum;
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every text change stores the full current text in the bean, so the list keeps what
            // the user typed even for rows scrolled off screen.
            mDatas.get(position).setContent(s.toString());
            if (mTvInputNum != null) {
                String content = s.toString();
                // Same counter rule as in onBindViewHolder: whitespace-only text counts as 0.
                if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
                    mTvInputNum.setText("0/" + getMaxLength());
                } else {
                    mTvInputNum.setText(content.trim().length() + "/" + getMaxLength());
                }
            }
        }

        public void updatePosition(int position, TextView tvInputNum) {
            this.position = position;
            this.mTvInputNum = tvInputNum;
        }
    }

    private class RatingBarViewListener implements RatingBarView.OnRatingListener {
        private int position;
        private TextView mTvLevel;

        @Override
        public void onRating(Object clientData, int index) {
            // The star is stored even when no starList entry matches; in that case the label and
            // the bean's star name stay unchanged.
            mDatas.get(position).setStar(index);
            for (int i = 0; i < starList.size(); i++) {
                CommentStarBean commentStarBean = starList.get(i);
                if (commentStarBean.getStarCode() == index) {
                    // The bean's star name is set only together with the label, so it stays unset
                    // until updateByPosition has supplied a label view.
                    if (mTvLevel != null) {
                        mTvLevel.setText(commentStarBean.getStarName());
                        mDatas.get(position).setStarName(commentStarBean.getStarName());
                    }
                    break;
                }
            }
        }

        public void updateByPosition(int position, TextView tvLevel) {
            this.position = position;
            this.mTvLevel = tvLevel;
        }
    }

    /**
     * Lets the multi-line review EditText scroll its own text while it sits inside the scrolling
     * list.
     */
    private class ViewTouchListener implements View.OnTouchListener {
        private EditText mEditText;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.getId() == R.id.cet_publish_evaluate_content) {
                if (canVerticalScroll(mEditText)) {
                    // While the text can scroll, the parent is asked not to intercept, so the list
                    // does not take over the drag. On ACTION_UP the request is lifted, so later
                    // gestures reach the list normally.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
            }
            // Returning false leaves the event to the EditText's own handling, so cursor placement
            // and text scrolling still work.
            return false;
        }

        public void updateTouchListenerByPosition(EditText editText) {
            mEditText = editText;
        }

        // True when the text is taller than the visible area, so the EditText can scroll itself
        private boolean canVerticalScroll(EditText editText) {
            int scrollY = editText.getScrollY();
            // Example: 500 px of laid-out text in a 300 px box with 20 px top and bottom padding
            // gives 500 - 260 = 240, and at scrollY 0 the check 0 < 239 returns true. Text shorter
            // than the box gives a negative range, and at scrollY 0 both tests then fail.
            int scrollRange = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
            if (scrollRange == 0) {
                return false;
            }
            return scrollY > 0 || scrollY < scrollRange - 1;
        }
    }
}
