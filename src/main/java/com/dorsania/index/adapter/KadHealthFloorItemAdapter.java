/*
 * Fills one floor's horizontal carousel with one image per LunBoList entry. A tile click first
 * reports its position to an optional listener, set through
 * setOnHealthFloorHorizontalItemClickListener, and then opens the entry's link. Links starting
 * with "http" go to a web view, and the rest go to Link through goLink, which needs the context to
 * implement IActivityJump.
 */
package com.dorsania.index.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.index.bean.LunBoList;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.IActivityJump;
import com.dalnetra.app.link.Link;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class KadHealthFloorItemAdapter extends RecyclerView.Adapter<KadHealthFloorItemAdapter.FloorItemVH> {
    /**
     * The caller's list, kept by reference. getItemId returns positions as ids.
     */
    private List<LunBoList> data = new ArrayList<>();
    private Context mContext;
    private OnHealthFloorHorizontalItemClickListener listener;

    public KadHealthFloorItemAdapter(Context context, List<LunBoList> list) {
        this.mContext = context;
        data = list;
    }

    @Override
    public FloorItemVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kadindex_layout_index_health_floor_horizontal_item, parent, false);
        return new FloorItemVH(view);
    }

    /**
     * 如果有链接，跳转到App
     *
     * @param url
     */
    private void goLink(String url) {
        Link link = new Link(url);
        link.setJump((IActivityJump) mContext);
        link.start();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(FloorItemVH holder, final int position) {
        holder.itemImage.setImageURI(UriUtil.parseUriOrNull(data.get(position).getPic()));
        holder.itemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, and navigation happens whether or not one is set.
                if (listener != null) {
                    listener.onHealthFloorClickListener(position);
                }
                if (data.get(position).getLink() != null) {
                    if (data.get(position).getLink().startsWith("http")) {
                        ActivityUtil.startWebview(mContext, data.get(position).getLink());
                    } else {
                        goLink(data.get(position).getLink());
                    }
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class FloorItemVH extends RecyclerView.ViewHolder {
        SimpleDraweeView itemImage;

        public FloorItemVH(View itemView) {
            super(itemView);
            itemImage = (SimpleDraweeView) itemView.findViewById(R.id.kad_index_layout_index_health_floor_horizontal_item_img);
            itemView.findViewById(R.id.kad_index_layout_index_health_floor_horizontal_item_view_line);
        }
    }

    public interface OnHealthFloorHorizontalItemClickListener {
        void onHealthFloorClickListener(int position);
    }

    public void setOnHealthFloorHorizontalItemClickListener(OnHealthFloorHorizontalItemClickListener listener) {
        this.listener = listener;
    }
}
