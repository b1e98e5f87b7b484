/*
 * Shows one category's children as a grid of images with names, and each cell opens that child's
 * product list when tapped. The adapter holds every parent's data; setParentPosition picks which
 * parent's child list to show and how many cells to draw, then refreshes. Until it is called,
 * dataSize stays 0 and the grid is empty.
 */
package com.dalnetra.app.adapter;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalnetra.app.R;
import com.dalnetra.app.entity.CategoryBean;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.ImageSizeManager;
import com.dalnetra.app.util.UriUtil;

import java.util.ArrayList;

public class ImgGridAdapter extends BaseAdapter {
    private Context mContext ;
    private ArrayList<ArrayMap<String , Object>> mRightDataLists = new ArrayList<>();
    /**
     * Each parent map stores its child CategoryBean list under this key.
     */
    private static String CHILD_KEY = "child_key";
    private int parentPosition ;
    private int dataSize = 0 ;
    private ImgGridAdapter(){}
    public ImgGridAdapter(Context context , ArrayList<ArrayMap<String , Object>> datas){
        mRightDataLists = datas ;
        mContext = context ;
    }
    @Override
    public int getCount() {
        // The count is the caller-supplied dataSize, not the child list's length; getView indexes
        // the list with every position below it, so dataSize must not exceed that list's size.
        return (mRightDataLists==null||dataSize==0)? 0 : dataSize;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null ;
        if(convertView == null){
            holder  = new ViewHolder() ;
            convertView=  LayoutInflater.from(mContext).inflate(R.layout.item_catetory_gird_img,
                null);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_img_name);
            holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.layout_root_img);
            holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.imageview);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Looked up again on each call so the list always follows the current parentPosition; the
        // unchecked cast requires the map value to be an ArrayList of CategoryBean.
        final ArrayList<CategoryBean> data = (ArrayList<CategoryBean>)mRightDataLists.get
            (parentPosition).get(CHILD_KEY);
        final CategoryBean category = data.get(position);
        holder.nameText.setText(category.getWebChannelName());
        holder.imageView.setImageURI(UriUtil.parseUriOrNull(ImageSizeManager.getExpectDpSizeUrl
            (mContext,category.getWebChannelImg(),60.0F,60.0F)));
        // A new listener is set on every bind so a recycled cell opens the category it now shows,
        // captured through the final local.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.goProductListActivity(mContext,category.getWebChannelCode(),category.getWebChannelName());
            }
        });
        return convertView;
    }

    public void setParentPosition(int parentPosition,int dataSize) {
        this.parentPosition = parentPosition;
        this.dataSize = dataSize ;
        notifyDataSetChanged();
    }


    private class ViewHolder{
        SimpleDraweeView imageView  ;
        TextView nameText ;
        LinearLayout rootLayout;
    }
}
