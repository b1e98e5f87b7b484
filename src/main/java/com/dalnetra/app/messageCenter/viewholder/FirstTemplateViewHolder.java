/*
 * Binds one row of the message content list. It caches the time, title, description and image
 * views for the adapter to fill. Taps and long presses on the row's root_view become callbacks
 * that carry the row's position. If a listener is null, that gesture is ignored.
 */
package com.dalnetra.app.messageCenter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalnetra.app.R;
import com.dalnetra.app.messageCenter.interfaces.MessageContentItemClickListener;
import com.dalnetra.app.messageCenter.interfaces.MessageContentItemLongClickListener;

public class FirstTemplateViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener {
    private final View rootView;
    private  MessageContentItemClickListener listener;
    private  MessageContentItemLongClickListener longClickListener;
    public TextView messageTime;
    public TextView title;
    public TextView desc;
    public SimpleDraweeView activity_photo;


    public FirstTemplateViewHolder(View itemView, MessageContentItemClickListener listener,MessageContentItemLongClickListener longClickListener) {
        super(itemView);
        this.listener = listener;
        this.longClickListener = longClickListener;
        messageTime = (TextView) itemView.findViewById(R.id.message_time);
        rootView = itemView.findViewById(R.id.root_view);
        rootView.setOnLongClickListener(this);
        rootView.setOnClickListener(this);
        title = (TextView) itemView.findViewById(R.id.title);
        desc = (TextView) itemView.findViewById(R.id.desc);
        activity_photo = (SimpleDraweeView) itemView.findViewById(R.id.activity_photo);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // getPosition() is read when the tap happens, so the callback gets the position the
            // row holds at that moment, not the one it had when it was bound.
            listener.onItemClick(v, getPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (longClickListener != null) {
            longClickListener.onItemLongClick(v, getPosition());
            return true;
        }
        return false;
    }
}
