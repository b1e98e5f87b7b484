/*
 * Binds one conversation row in the message center list and caches the icon, title, description,
 * count and time views for the adapter. Taps on three areas go to one listener, which is picked by
 * the clicked view's id: the front area, the delete area and the read area. Name, id and template
 * type are set once in the constructor, and only a front-area tap passes them on. For one specific
 * id, the whole row opens a fixed screen and swiping is turned off.
 */
package com.dalnetra.app.messageCenter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalnetra.app.R;
import com.dalnetra.app.messageCenter.interfaces.MessageCenterItemOnClickListener;
import com.dalnetra.app.messageCenter.view.MessageItemLayout;
import com.dalnetra.app.util.ActivityUtil;

public class MessageCenterViewHolder extends  RecyclerView.ViewHolder implements  View.OnClickListener{
    public SimpleDraweeView messageIcon;
    public TextView messageTitle;
    public TextView messageDesc;
    public TextView messageNum;
    public TextView messageTime;
    private MessageCenterItemOnClickListener listener;
    private final LinearLayout ll_readed;
    private final LinearLayout ll_delete;
    /**
     * These three fields are set only in the constructor, and nothing here rebinds them. Every
     * front-area tap passes them on unchanged.
     */
    private String name;
    private String id;
    private int templateType;

    public MessageCenterViewHolder(View itemView, MessageCenterItemOnClickListener listener, String name, String id, int templateType) {
        super(itemView);
        this.listener = listener;
        this.id = id;
        this.name = name;
        this.templateType = templateType;
        messageIcon = (SimpleDraweeView) itemView.findViewById(R.id.message_icon);
        messageTitle = (TextView) itemView.findViewById(R.id.message_title);
        messageDesc = (TextView) itemView.findViewById(R.id.message_desc);
        messageNum = (TextView) itemView.findViewById(R.id.message_num);
        messageTime = (TextView) itemView.findViewById(R.id.message_time);
        itemView.findViewById(R.id.rl_front).setOnClickListener(this);
        ll_readed = (LinearLayout) itemView.findViewById(R.id.ll_readed);
        ll_delete = (LinearLayout) itemView.findViewById(R.id.ll_delete);

        ll_delete.setOnClickListener(this);
        ll_readed.setOnClickListener(this);
        // When id is "10060", swiping is turned off and a tap on the item view calls
        // ActivityUtil.goTakeMedicRemindActivity directly. The cast needs the inflated root to be
        // a MessageItemLayout; otherwise construction throws ClassCastException.
        if ("10060".equals(id)) {
            ((MessageItemLayout)itemView).setSwipeEnable(false);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtil.goTakeMedicRemindActivity(v.getContext());
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        // Each case is skipped when no listener was given, and an id outside the three cases does
        // nothing. Only rl_front passes name, id and templateType; the delete and read areas
        // report just the position.
        switch(v.getId()){
            case R.id.rl_front:
                if (listener != null) {
                    listener.onItemClick(v,getPosition(),name,id,templateType);
                }
                break;
            case R.id.ll_delete:
                if (listener != null) {
                    listener.onItemDeleteClick(v,getPosition());
                }
                break;
            case R.id.ll_readed:
                if (listener != null) {
                    listener.onItemReadedClick(v,getPosition());
                }
                break;
        }
    }
}
