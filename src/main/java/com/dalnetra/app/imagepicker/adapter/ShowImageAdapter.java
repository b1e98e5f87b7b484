/*
 * Pages through image file paths in RecyclePagerAdapter, one zoomable MyZoomDraweeView per page.
 * onCreateViewHolder inflates the page layout, and onBindViewHolder loads the path at that index
 * as a file URI. A null list gives zero pages. The holder also exposes its zoom view and a setData
 * method that loads an AbstractPagerData's image URL.
 */
package com.dalnetra.app.imagepicker.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsania.banner.adapter.RecyclePagerAdapter;
import com.dorsania.banner.entity.AbstractPagerData;
import com.dalnetra.app.R;
import com.dalnetra.app.scaleview.MyZoomDraweeView;
import com.dalnetra.app.util.FrescoUriUtils;

import java.util.ArrayList;

public class ShowImageAdapter extends RecyclePagerAdapter<ShowImageAdapter.ShowImageViewHolder> {

    private ArrayList<String> datas = new ArrayList<>();
    private LayoutInflater inflater;
    private Context mContext;
    public ShowImageAdapter(Context context, ArrayList<String> datas) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.datas = datas;

    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 :datas.size();
    }

    @Override
    public void onBindViewHolder(ShowImageViewHolder holder, int position) {
        // The stored string is treated as a local file path and turned into a file URI before
        // Fresco loads it.
        holder.myZoomDraweeView.setImageURI(FrescoUriUtils.getFilePathUri(datas.get(position)));

    }

    @Override
    public ShowImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.layout_show_image_item, parent,false);

        return new ShowImageViewHolder(itemView);
    }

    /**
     * 显示
     */
    public class ShowImageViewHolder extends RecyclePagerAdapter.PagerViewHolder{

        private MyZoomDraweeView myZoomDraweeView;

        public ShowImageViewHolder(View itemView) {
            super(itemView);
            myZoomDraweeView = (MyZoomDraweeView) itemView.findViewById(R.id.mzdv_img);
        }

        /**
         * Returns the zoom view itself rather than the inflated item root.
         */
        public View getView() {
            return myZoomDraweeView;
        }

        public void setData(AbstractPagerData data) {
            // Null data is ignored. The URL is parsed as-is, not treated as a file path as in
            // onBindViewHolder.
            if (data != null) {
                myZoomDraweeView.setImageURI(Uri.parse(data.getImageUrl()));
            }
        }
    }


}
