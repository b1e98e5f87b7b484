/*
 * Binds one row of the second message content layout. It caches the title, time, description and
 * icon views for the adapter. Taps and long presses on root_view are passed to the given listeners
 * with the row's position, and a gesture whose listener is null is ignored.
 */
package com.dalnetra.app.messageCenter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalnetra.app.R;
import com.dalnetra.app.messageCenter.interfaces.MessageContentItemClickListener;
import com.dalnetra.app.messageCenter.interfaces.MessageContentItemLongClickListener;

public class SecondTemplateTypeViewHolder  extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener{

    private final View rootView;
    private  MessageContentItemClickListener listener;
    private  MessageContentItemLongClickListener longClickListener;
    public TextView msg_title;
    public TextView msg_time;
    public TextView msg_desc;
    public SimpleDraweeView message_icon;
    public SecondTemplateTypeViewHolder(View itemView, MessageContentItemClickListener listener,MessageContentItemLongClickListener longClickListener) {
        super(itemView);
        this.listener = listener;
        this.longClickListener = longClickListener;
        rootView = itemView.findViewById(R.id.root_view);
        rootView.setOnLongClickListener(this);
        rootView.setOnClickListener(this);
        msg_title = (TextView) itemView.findViewById(R.id.msg_title);
        // This field is looked up under the id time, not msg_time, unlike the other three views.
        msg_time = (TextView) itemView.findViewById(R.id.time);
        msg_desc = (TextView) itemView.findViewById(R.id.msg_desc);
        message_icon = (SimpleDraweeView) itemView.findViewById(R.id.message_icon);
    }
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(v, getPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // A handled long press returns true, so no click follows on release. Without a listener it
        // returns false and the press is not consumed.
        if (longClickListener != null) {
            longClickListener.onItemLongClick(v, getPosition());
            return true;
        }
        return false;
    }
}
