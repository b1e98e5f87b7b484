package com.dalnetra.app.messageCenter.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnetra.app.R;
import com.dalnetra.app.messageCenter.bean.MessageCenterContentBean;
import com.dalnetra.app.messageCenter.interfaces.MessageCenterItemOnClickListener;
import com.dalnetra.app.messageCenter.viewholder.MessageCenterViewHolder;

import java.util.List;

public class MessageCenterAdapter extends RecyclerView.Adapter<MessageCenterViewHolder> {

    private List<MessageCenterContentBean.MessageCenterContentItem> data;
    private Context context;
    private final LayoutInflater layoutInflater;

    private MessageCenterItemOnClickListener listener;

    public MessageCenterAdapter(Context context, List<MessageCenterContentBean.MessageCenterContentItem> data) {
        this.data = data;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);

    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of throwing.
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type. A holder is therefore never reused for a different
        // row, which the constructor call below relies on.
        return position;
    }

    @Override
    public void onBindViewHolder(MessageCenterViewHolder holder, int position) {
        // Icon order: the item's Logo URL if set, then remind_pic for Id "10060", otherwise
        // icon_loading.
        if (!TextUtils.isEmpty(data.get(position).Logo)) {
            holder.messageIcon.setImageURI(Uri.parse(data.get(position).Logo));
        } else if ("10060".equals(data.get(position).Id)) {
            // The URI names a drawable by package name and resource id.
            holder.messageIcon.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.remind_pic));
        } else {
            holder.messageIcon.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.icon_loading));
        }

        holder.messageDesc.setText(data.get(position).Desc);
        holder.messageTitle.setText(data.get(position).Name);
        holder.messageTime.setText(data.get(position).Time);

        // The badge caps at "9+". For example, 12 shows "9+" and 3 shows "3"; zero or less hides
        // it.
        if (data.get(position).Num > 9) {
            holder.messageNum.setVisibility(View.VISIBLE);
            holder.messageNum.setText("9+");
        } else if (data.get(position).Num > 0) {
            holder.messageNum.setVisibility(View.VISIBLE);
            holder.messageNum.setText(data.get(position).Num + "");
        } else {
            holder.messageNum.setVisibility(View.GONE);
        }
    }


    @Override
    public MessageCenterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener must be set before the first rows are created, or creating a row throws.
        if (listener == null) {
            throw new IllegalArgumentException("请设置Item监听");
        }
        // the view type is the item position, so the holder can be bound to that item's data
        return new MessageCenterViewHolder(layoutInflater.inflate(R.layout.message_center_item, parent, false), listener, data.get(viewType).Name, data.get(viewType).Id, data.get(viewType).TemplateType);
    }

    public void setData(List<MessageCenterContentBean.MessageCenterContentItem> data) {
        this.data = data;
    }

    public void setMessageCenterItemOnClickListener(MessageCenterItemOnClickListener listener) {
        this.listener = listener;
    }
}
