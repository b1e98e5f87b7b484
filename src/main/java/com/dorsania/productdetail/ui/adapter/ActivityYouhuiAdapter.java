/*
 * Binds a list of ActivityList entries to rows that show an icon, a title, an arrow and a "view
 * more" label. Tapping the label opens the entry's link in a web view. Rows are recycled through a
 * ViewHolder kept as the view's tag, so every bind must reset each visibility and listener.
 * getItem and getItemId return null and 0, so callers must read entries from the list by position.
 */
package com.dorsania.productdetail.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.productdetail.entity.ActivityList;
import com.dalnetra.app.R;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.UriUtil;

import java.util.List;

public class ActivityYouhuiAdapter extends BaseAdapter {

    private LayoutInflater myInflater;
    private List<ActivityList> activityList;
    private Context mContext;

    public ActivityYouhuiAdapter(Context context, List<ActivityList> activityList) {
        this.activityList = activityList;
        myInflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must not be null, since its size is read directly.
        return activityList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating against the parent without attaching keeps the row's layout params from
            // the XML while leaving the adding to the ListView.
            convertView = myInflater.inflate(R.layout.module_youhui_item,
                    parent, false);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.module_youhui_icon);
            holder.title = convertView.findViewById(R.id.module_youhui_title);
            holder.arrow = convertView.findViewById(R.id.module_youhui_arrow);
            holder.viewMore = convertView.findViewById(R.id.tv_view_more);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.icon.setImageURI(UriUtil.parseUriOrNull(activityList.get(position).getIcon()));
        holder.title.setText(activityList.get(position).getTitle());
        // This choice settles only the arrow: the "view more" visibility set here is overwritten
        // below by the link check. For example, an entry with coupons and a link shows both the
        // arrow and the label, and one with neither shows neither.
        if(activityList.get(position).getCouponList()!=null){
            holder.arrow.setVisibility(View.VISIBLE);
            holder.viewMore.setVisibility(View.GONE);
        }else{
            holder.arrow.setVisibility(View.GONE);
            holder.viewMore.setVisibility(View.VISIBLE);
        }

        if(!TextUtils.isEmpty(activityList.get(position).getLink())) {
            holder.viewMore.setVisibility(View.VISIBLE);
            // The listener is set on every bind because a recycled row would otherwise keep the
            // previous row's listener and open the wrong link; it reads the link again by the
            // captured position.
            holder.viewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = activityList.get(position).getLink();
                    ActivityUtil.startWebview(mContext, url);
                }
            });
        } else {
            holder.viewMore.setVisibility(View.GONE);
        }

        return convertView;

    }

    class ViewHolder {
        SimpleDraweeView icon;
        TextView title;
        ImageView arrow;
        TextView viewMore;
    }
}
