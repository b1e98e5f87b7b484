/*
 * Shows a list of promises, each row holding an icon, a title and a content text taken from the
 * matching Promises entry. Rows are built fresh on each call, and the icon address is requested at
 * a size matched to a 25 by 25 dp image.
 */
package com.dorsania.productdetail.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.productdetail.entity.Promises;
import com.dalnetra.app.R;
import com.dalnetra.app.util.ImageSizeManager;
import com.dalnetra.app.util.UriUtil;

import java.util.List;

public class PromisesAdapter extends BaseAdapter {

    private Context context = null;
    private LayoutInflater myInflater = null;
    private List<Promises> promisesList ; 

    public PromisesAdapter(Context context, List<Promises> promisesList) {
         this.context = context;
         this.promisesList = promisesList;
         myInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        // The list given to the constructor must not be null; getItem and getItemId return null
        // and 0, so entries are read by position only.
        return promisesList.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // a fresh row is inflated every time; convertView is not reused
        View itemView = myInflater.inflate(R.layout.module_promiseslist_item,null);
        ViewHolder holder = new ViewHolder();
        holder.icon = itemView.findViewById(R.id.module_promises_icon);
        holder.title = itemView.findViewById(R.id.module_promises_title);
        holder.desc = itemView.findViewById(R.id.module_promises_decri);

        // ImageSizeManager is asked for a version of the picture URL suited to 25 by 25 dp on this
        // context, and parseUriOrNull turns it into the Uri shown in the icon.
        String url = ImageSizeManager.getExpectDpSizeUrl(context,promisesList.get(position).getPic(),25,25);
        holder.icon.setImageURI(UriUtil.parseUriOrNull(url));
        holder.title.setText(promisesList.get(position).getTitle());
        holder.desc.setText(promisesList.get(position).getContent());
        return itemView;
    }

    class ViewHolder {
        SimpleDraweeView icon;
        TextView title;
        TextView desc;
    }

}
