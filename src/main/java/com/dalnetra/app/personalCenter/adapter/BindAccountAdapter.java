/*
 * Shows one row per linked-account source, with a logo, a name and an optional bind/unbind button,
 * and reports button taps to an OnButtonClickListener. On each bind, the button's text,
 * background, colour and enabled state are chosen from whether the entity is already bound and
 * from its source id. A listener is then installed that requests an unbind with the source id or a
 * bind with the channel. The list given to the constructor is kept as is, not copied, so changes
 * to it appear once the adapter is notified.
 */
package com.dalnetra.app.personalCenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalnetra.app.R;
import com.dalnetra.app.personalCenter.entity.BindAccountEntity;
import com.dalnetra.app.util.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class BindAccountAdapter extends RecyclerView.Adapter<BindAccountAdapter.BindAccountViewHolder> {
    private Context mContext;
    /**
     * Replaced by the constructor argument, which may be null; getItemCount then reports zero
     * rows.
     */
    private List<BindAccountEntity> datas = new ArrayList<>();
    private LayoutInflater inflater;
    private OnButtonClickListener mClickListener;

    public BindAccountAdapter(Context context, List<BindAccountEntity> datas) {
        this.datas = datas;
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public void onBindViewHolder(BindAccountViewHolder holder, int position) {
        // A null entry returns early and leaves the holder's views as they were.
        final BindAccountEntity entity = datas.get(position);
        if (entity == null)
            return;
        holder.simpleDraweeView.setImageURI(UriUtil.parseUriOrNull(entity.getSlaveSourceLogo()));
        holder.mTvName.setText(entity.getSlaveSourceName());
        if (entity.isShowButton()) {
            holder.mBtnBind.setVisibility(View.VISIBLE);
            // Every branch sets text, background, colour and enabled state, because a recycled
            // holder still carries the previous row's values.
            if (entity.isAlreadyBind()) {
                // Source 19 stays bound: show a disabled label instead of an unbind button
                if (entity.getCusSlaveSource() == 19) {
                    // Label reads "already bound". With a transparent background, grey text and
                    // the disabled state it no longer acts as a button, so the click listener
                    // below does not fire for it.
                    holder.mBtnBind.setText("已绑定");
                    holder.mBtnBind.setBackgroundResource(android.R.color.transparent);
                    holder.mBtnBind.setTextColor(Color.parseColor("#707070"));
                    holder.mBtnBind.setEnabled(false);
                } else {
                    // Label reads "unbind", drawn with a red outline and red text.
                    holder.mBtnBind.setText("解绑");
                    holder.mBtnBind.setBackgroundResource(R.drawable.btn_red_line_bg);
                    holder.mBtnBind.setTextColor(mContext.getResources().getColor(R.color.global_red_color));
                    holder.mBtnBind.setEnabled(true);
                }
            } else {
                // Label reads "bind", drawn with a blue outline and blue text.
                holder.mBtnBind.setText("绑定");
                holder.mBtnBind.setBackgroundResource(R.drawable.btn_blue_line_bg);
                holder.mBtnBind.setTextColor(mContext.getResources().getColor(R.color.global_blue_color));
                holder.mBtnBind.setEnabled(true);
            }
            // The listener is replaced on each bind and checks isAlreadyBind when clicked: a bound
            // entity with source 7 calls doUnBindClick(7), while an unbound one calls doBindClick
            // with its channel.
            holder.mBtnBind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mClickListener != null) {
                        if (entity.isAlreadyBind())
                            mClickListener.doUnBindClick(entity.getCusSlaveSource());
                        else
                            mClickListener.doBindClick(entity.getChannel());
                    }
                }
            });
        } else {
            // INVISIBLE keeps the button's space in the layout, so these rows line up with rows
            // that show it. Any earlier click listener stays attached but cannot be tapped.
            holder.mBtnBind.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public BindAccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // applies its layout params.
        return new BindAccountViewHolder(inflater.inflate(R.layout.layout_bind_account_item, parent, false));
    }

    public void setOnButtonClickListener(OnButtonClickListener listone) {
        this.mClickListener = listone;
    }

    /**
     * Non-static, so each holder keeps a reference to the adapter. Views are looked up once here
     * and reused on every bind.
     */
    public class BindAccountViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView simpleDraweeView;
        private Button mBtnBind;
        private TextView mTvName;

        public BindAccountViewHolder(View itemView) {
            super(itemView);
            simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_bind_account_logo);
            mBtnBind = (Button) itemView.findViewById(R.id.btn_bind_account);
            mTvName = (TextView) itemView.findViewById(R.id.tv_bind_account_name);
        }
    }

    /**
     * Bind is keyed by the channel string and unbind by the numeric source id, matching the fields
     * the row's click listener reads.
     */
    public interface OnButtonClickListener {
        void doBindClick(String channel);

        void doUnBindClick(int cusSlaveSource);
    }

}
