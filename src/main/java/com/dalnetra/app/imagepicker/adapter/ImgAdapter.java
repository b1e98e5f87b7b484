/*
 * Shows the picked images in a RecyclerView, with an extra "add" cell at the end while fewer than
 * maxNum images are held. Each view holder gets its own ImgOnclickListener, and onBindViewHolder
 * stores the bound position in it so clicks act on the current item even after holders are
 * recycled. A click on the add cell calls showCameraPhotoDialog on the context. A click on an
 * image starts ShowImageActivity for result with every image path and the clicked index. The
 * context is cast to ImageDemoActivity and BasicActivity, so any other context type throws
 * ClassCastException on click.
 */
package com.dalnetra.app.imagepicker.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.imagepicker.model.KadImage;
import com.dalnetra.app.imagepicker.ui.ImageDemoActivity;
import com.dalnetra.app.imagepicker.ui.ShowImageActivity;
import com.dalnetra.app.imagepicker.uitl.ImagePickerUtils;
import com.dalnetra.app.util.FrescoUriUtils;

import java.util.ArrayList;
import java.util.List;

public class ImgAdapter extends RecyclerView.Adapter<ImgAdapter.ImgViewHolder>{

    private Context mContext;
    private List<KadImage> datas = new ArrayList<>();
    private LayoutInflater inflater;
    private int maxNum = 5;

    public ImgAdapter(Context mContext, List<KadImage> datas, int maxNum) {
        this.maxNum = maxNum;
        this.mContext = mContext;
        this.datas = datas;
        this.inflater = LayoutInflater.from(mContext);
    }

    /**
     * item总数
     */
    @Override
    public int getItemCount() {
        // A null list yields no cells at all, not even the add cell. Otherwise, with maxNum 5, 3
        // images give 4 cells where index 3 is the add cell, and 5 images give 5 cells with no add
        // cell.
        if (datas == null) {
            return 0;
        }else {
            if (datas.size() < maxNum)  {
                return datas.size() + 1;
            }else {
                return datas.size();
            }
        }
    }

    @Override
    public void onBindViewHolder(ImgViewHolder holder, int position){

        // Holders are reused, so the listener's position must be refreshed on every bind or a
        // click would act on a stale index.
        holder.listener.updateIt(position);

        if (position == getItemCount() -1  && maxNum != datas.size()) {// 加号
            holder.simpleDraweeView.setImageURI(FrescoUriUtils.getResUri(R.drawable.add_photo_icon));
        }else {// 正常图片
            KadImage kadImage = datas.get(position);
            boolean isCompress = kadImage.isCompressed();

            // Each image shows its compressed file if compression has finished, else its original
            // file.
            holder.simpleDraweeView.setImageURI(FrescoUriUtils.getFilePathUri(isCompress ? kadImage.getCompressPath():kadImage.getOriginalPath()));
        }
    }

    /**
     * viewHolder实例化
     */
    @Override
    public ImgViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View itemView = inflater.inflate(R.layout.layout_img_item,parent, false);
        return new ImgViewHolder(itemView,new ImgOnclickListener());
    }

    /**
     * 显示view
     */
    public class ImgViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView simpleDraweeView;
        public ImgOnclickListener listener;// 监听

        public ImgViewHolder(View itemView, ImgOnclickListener listener) {
            super(itemView);
            this.listener = listener;

            simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.img_sdv);
            simpleDraweeView.setOnClickListener(listener);

        }
    }

    public class ImgOnclickListener implements View.OnClickListener {

        /**
         * The position from the last bind, read when the view is clicked.
         */
        private int position;

        @Override
        public void onClick(View view) {
            // The add cell sits just past the last image, so its index equals the list size.
            if (position == datas.size()) { // 增加图片
                ((ImageDemoActivity)mContext).showCameraPhotoDialog();
            }else { // 预览图片
                // Collects paths with the same compressed-or-original rule used for display, so
                // the preview matches the thumbnails.
                ArrayList<String> imgs = new ArrayList<>();
                for (int i=0;i<datas.size();i++) {
                    imgs.add(datas.get(i).isCompressed() ? datas.get(i).getCompressPath() : datas.get(i).getOriginalPath());
                }

                Intent showIt = new Intent(mContext, ShowImageActivity.class);
                showIt.putExtra("position", position);
                showIt.putStringArrayListExtra("pictures", imgs);
                ((BasicActivity)mContext).startActivityForResult(showIt, ImagePickerUtils.SHOW_IMAGE_REQUEST_CODE);

            }
        }

        public void updateIt(int position) {
            this.position = position;
        }
    }
}
