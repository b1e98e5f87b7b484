/*
 * Shows cancellation reasons in a list with two row layouts: ordinary reasons with a check image,
 * and the reason whose code is "8", whose row also holds an EditText. Every bind reads the text,
 * code and checked flag from the CancelReason.DataBean at that position, so check images change
 * only when rows are rebound. A tap on either kind of row hands its position to the
 * OnItemCheckedListener, and the adapter never sets checked state itself. The TextWatcher given to
 * the constructor is attached to the EditText of the free-text row.
 */
package com.dalnetra.app.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.order.module.CancelReason;

import java.util.List;

public class ReasonListAdapter extends BaseAdapter {
    /**
     * Only read here; getCount, getItem, getItemViewType and getView all index into it by
     * position, so it must not be null.
     */
    private List<CancelReason.DataBean> reasonList;
    private Context mContext;
    /**
     * May be null, in which case taps on rows are ignored.
     */
    private OnItemCheckedListener onItemCheckedListener;
    /**
     * May be null; then the free-text field gets no watcher and is not asked for focus.
     */
    private TextWatcher textWatcher;

    public static final int NORMAL_ITEM_TYPE = 0;
    public static final int OTHER_ITEM_TYPE = 1;
    /**
     * Must equal the number of distinct values getItemViewType returns, so the list recycles each
     * layout only into rows of the same type.
     */
    public static final int TYPE_COUNT = 2;

    public ReasonListAdapter(Context context, List<CancelReason.DataBean> reasonList,
                             TextWatcher textWatcher, OnItemCheckedListener onItemCheckedListener) {
        this.mContext = context;
        this.reasonList = reasonList;
        this.textWatcher = textWatcher;
        this.onItemCheckedListener = onItemCheckedListener;
    }

    @Override
    public int getCount() {
        return reasonList.size();
    }

    @Override
    public CancelReason.DataBean getItem(int position) {
        return reasonList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an id follows the slot rather than the reason if the
        // list is reordered.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // The literal is the receiver, so a null code yields NORMAL_ITEM_TYPE instead of throwing,
        // and a matching code is compared case-insensitively.
        CancelReason.DataBean reason = reasonList.get(position);
        // code "8" marks the free-text "other" reason
        if ("8".equalsIgnoreCase(reason.getCode())) {
            return OTHER_ITEM_TYPE;
        }
        return NORMAL_ITEM_TYPE;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Because the view type count and getItemViewType agree, any recycled convertView reaching
        // a case was inflated for that same type, which keeps the getTag casts below valid.
        int type = getItemViewType(position);
        switch (type) {
            case NORMAL_ITEM_TYPE:
                ViewCheckItemHolder viewCheckItemHolder;
                // A new row is inflated without being attached to the parent, and its child views
                // are cached in a holder stored as the row's tag so later binds skip the lookups.
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.coupon_item, null, false);
                    TextView descTextView = (TextView) convertView.findViewById(R.id.tv_normal_name);
                    ImageView checkedImage = (ImageView) convertView.findViewById(R.id.iv_normal_checked);
                    View diverline = convertView.findViewById(R.id.diver_line);
                    viewCheckItemHolder = new ViewCheckItemHolder(descTextView, checkedImage, diverline);
                    convertView.setTag(viewCheckItemHolder);
                } else {
                    viewCheckItemHolder = (ViewCheckItemHolder) convertView.getTag();
                }
                // The listener is replaced on every bind because a recycled row would otherwise
                // report the position it was first bound to.
                convertView.findViewById(R.id.ll_normal_reason_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemCheckedListener != null) {
                            onItemCheckedListener.onItemChecked(position);
                        }
                    }
                });
                viewCheckItemHolder.descTextView.setTextColor(Color.parseColor("#454545"));
                viewCheckItemHolder.descTextView.setText(reasonList.get(position).getReason());
                // Stores the reason code as the text view's tag; nothing in this adapter reads it
                // back.
                viewCheckItemHolder.descTextView.setTag(reasonList.get(position).getCode());
                // Both image states are set explicitly so a recycled row never keeps the check
                // mark of the reason it showed before.
                if (reasonList.get(position)
                        .isChecked()) {
                    viewCheckItemHolder.checkedImageView.setImageResource(R.drawable.checked);
                } else {
                    viewCheckItemHolder.checkedImageView.setImageResource(R.drawable.unchecked);
                }
                break;
            case OTHER_ITEM_TYPE:
                ViewOtherItemHolder viewOtherItemHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.other_reason_layout, null, false);
                    TextView descTextView = (TextView) convertView.findViewById(R.id.tv_name);
                    ImageView checkedImage = (ImageView) convertView.findViewById(R.id.iv_checked);
                    EditText otherEditText = (EditText) convertView.findViewById(R.id.et_other_reason);
                    viewOtherItemHolder = new ViewOtherItemHolder(otherEditText, descTextView, checkedImage);
                    convertView.setTag(viewOtherItemHolder);
                } else {
                    viewOtherItemHolder = (ViewOtherItemHolder) convertView.getTag();
                }
                convertView.findViewById(R.id.ll_reason_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemCheckedListener != null) {
                            onItemCheckedListener.onItemChecked(position);
                        }
                    }
                });
                // Removing before adding keeps a recycled EditText from holding the same watcher
                // twice, which would fire it twice per edit; the field also requests focus on
                // every bind.
                if (textWatcher != null) {
                    viewOtherItemHolder.otherReason.requestFocus();
                    viewOtherItemHolder.otherReason.removeTextChangedListener(textWatcher);
                    viewOtherItemHolder.otherReason.addTextChangedListener(textWatcher);
                }

                viewOtherItemHolder.descTextView.setTextColor(Color.parseColor("#454545"));
                viewOtherItemHolder.descTextView.setText(reasonList.get(position).getReason());
                viewOtherItemHolder.descTextView.setTag(reasonList.get(position).getCode());
                if (reasonList.get(position)
                        .isChecked()) {
                    viewOtherItemHolder.checkedImageView.setImageResource(R.drawable.checked);
                } else {
                    viewOtherItemHolder.checkedImageView.setImageResource(R.drawable.unchecked);
                }
                break;
            default:
                break;

        }
        return convertView;
    }

    /**
     * Receives the adapter position of the tapped row, which indexes the same list the adapter was
     * built with.
     */
    public interface OnItemCheckedListener {
        void onItemChecked(int position);
    }


    /**
     * Cached as the tag of each ordinary row so rebinding reuses the views found at inflation.
     */
    static class ViewCheckItemHolder {
        private TextView descTextView;
        private ImageView checkedImageView;
        private View diverLine;

        public ViewCheckItemHolder(TextView descTextView, ImageView checkedImageView, View diverLine) {
            this.descTextView = descTextView;
            this.checkedImageView = checkedImageView;
            this.diverLine = diverLine;
        }

    }

    /**
     * Cached as the tag of the free-text row, including its EditText, so the watcher can be
     * reattached on each bind.
     */
    static class ViewOtherItemHolder {
        private TextView descTextView;
        private ImageView checkedImageView;
        private EditText otherReason;

        public ViewOtherItemHolder(EditText otherReason, TextView descTextView, ImageView checkedImageView) {
            this.otherReason = otherReason;
            this.descTextView = descTextView;
            this.checkedImageView = checkedImageView;
        }

    }


}
