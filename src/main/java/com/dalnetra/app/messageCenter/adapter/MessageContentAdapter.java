/*
 * Shows message-center items in a RecyclerView using one of two row layouts, chosen once for the
 * whole adapter. The viewType given to the constructor is reported for every position.
 * onCreateViewHolder turns 1 into the first template and any other value into the second, and each
 * holder receives the click and long-click listeners. Both listeners must be set through the
 * setters before the list first lays out rows. onBindViewHolder picks its branch from the holder's
 * class, then fills the trimmed title, description and time and chooses how to show the item's
 * image.
 */
package com.dalnetra.app.messageCenter.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalnetra.app.R;
import com.dalnetra.app.messageCenter.bean.MessageCategoryBean;
import com.dalnetra.app.messageCenter.interfaces.MessageContentItemClickListener;
import com.dalnetra.app.messageCenter.interfaces.MessageContentItemLongClickListener;
import com.dalnetra.app.messageCenter.viewholder.FirstTemplateViewHolder;
import com.dalnetra.app.messageCenter.viewholder.SecondTemplateTypeViewHolder;
import com.dalnetra.app.util.DensityUtil;

import java.util.List;

public class MessageContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is held by reference, and a null list simply shows no rows.
     */
    private List<MessageCategoryBean.MessageCategoryItem> list;
    /**
     * A single layout type applies to every row, where 1 means the first template and anything
     * else means the second.
     */
    private int viewType;
    private Context context;
    private final LayoutInflater layoutInflater;
    private MessageContentItemClickListener listener;
    private MessageContentItemLongClickListener longClickListener;

    public MessageContentAdapter(Context context, int viewType, List<MessageCategoryBean.MessageCategoryItem> list) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.viewType = viewType;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The same value is returned for every position, so one adapter never mixes the two
        // layouts.
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The branch is chosen by holder class, which stays consistent only because
        // onCreateViewHolder maps viewType 1 to FirstTemplateViewHolder.
        if (holder instanceof FirstTemplateViewHolder) {
            ((FirstTemplateViewHolder) holder).messageTime.setText(list.get(position).Time.trim());
            ((FirstTemplateViewHolder) holder).title.setText(list.get(position).Title.trim());
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) ((FirstTemplateViewHolder) holder).desc.getLayoutParams();
            // This is a 10 dp gap converted to pixels, used for the description's left, right and
            // (when there is a photo) top margins.
            int size = DensityUtil.dip2px(context, 10);
            if(!TextUtils.isEmpty(list.get(position).Image)){
                ((FirstTemplateViewHolder) holder).activity_photo.setVisibility(View.VISIBLE);
                ((FirstTemplateViewHolder) holder).activity_photo.setImageURI(Uri.parse(list.get(position).Image));

                // With a photo shown, the description gets a top margin so it sits apart from the
                // image. Without a photo, the top margin is 0.
                layoutParams.setMargins(size,size,size,0);
            }else {
                ((FirstTemplateViewHolder) holder).activity_photo.setVisibility(View.GONE);
                layoutParams.setMargins(size, 0,size, 0);
            }
            ((FirstTemplateViewHolder) holder).desc.setText(list.get(position).Desc.trim());
        } else {

            ((SecondTemplateTypeViewHolder) holder).msg_title.setText(list.get(position).Title.trim());
            ((SecondTemplateTypeViewHolder) holder).msg_desc.setText(list.get(position).Desc.trim());
            ((SecondTemplateTypeViewHolder) holder).msg_time.setText(list.get(position).Time.trim());

            boolean val = TextUtils.isEmpty(list.get(position).Image);
            if (val) {
                ((SecondTemplateTypeViewHolder) holder).message_icon.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.ekt));
            } else {
                ((SecondTemplateTypeViewHolder) holder).message_icon.setImageURI(Uri.parse(list.get(position).Image));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holders take the listeners at construction, so a missing listener is rejected here,
        // before any row exists.
        if (longClickListener == null || listener == null) {
            throw new IllegalArgumentException("请设置Item监听");
        }
        // Only 1 selects the first template, and every other value, 0 included, gets the second.
        if (1 == viewType) {
            return new FirstTemplateViewHolder(layoutInflater.inflate(R.layout.message_content_first_template, parent, false), listener, longClickListener);
        } else {
            return new SecondTemplateTypeViewHolder(layoutInflater.inflate(R.layout.message_content_second_template, parent, false), listener, longClickListener);
        }
    }


    /**
     * Call this before the RecyclerView creates holders, because later calls do not reach holders
     * that already exist.
     */
    public void setMessageContentItemClickListener(MessageContentItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * This listener is required just like the click listener, so it must also be set before the
     * first layout.
     */
    public void setMessageContentItemLongClickListener(MessageContentItemLongClickListener listener) {
        this.longClickListener = listener;
    }
}
