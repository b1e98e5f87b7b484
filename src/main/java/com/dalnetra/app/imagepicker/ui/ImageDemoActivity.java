/*
 * Lets the user add photos from the camera or the album to a five-column grid, compressing each
 * one before it is shown. showCameraPhotoDialog reserves a camera file path and opens the picker
 * dialog. The chosen source returns through onActivityResult, which resolves a file path and hands
 * it to compressImg; its listener appends the compressed image to imgLists and refreshes the
 * adapter. A result from the image viewer carries the remaining paths under "pictures", and
 * updateSelectImages rebuilds imgLists from them.
 */
package com.dalnetra.app.imagepicker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.imagepicker.adapter.ImgAdapter;
import com.dalnetra.app.imagepicker.compress.CompressConfig;
import com.dalnetra.app.imagepicker.compress.CompressImage;
import com.dalnetra.app.imagepicker.compress.CompressImageImpl;
import com.dalnetra.app.imagepicker.model.KadImage;
import com.dalnetra.app.util.ImageFilePath;
import com.dalnetra.app.imagepicker.uitl.ImagePickerUtils;
import com.dalnetra.app.imagepicker.view.SelectCameraPhotoDailog;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 图片选择Demo页面
 */
public class ImageDemoActivity extends BasicActivity {

    /**
     * Target file of the pending camera shot. showCameraPhotoDialog sets it and the camera result
     * reads it back, so a camera result that arrives without that call finds it null.
     */
    String cameraPath;

    private SelectCameraPhotoDailog mDialog; //选择相机还是相册
    private ArrayList<KadImage> imgLists = new ArrayList<>();  //压缩后的图片列表
    private ImgAdapter mImgAdapter;                              //图片列表适配器
    private RecyclerView mRecyclerView;

    /**
     * Built by initImgData from setupData in onCreate, so it is set before any pick can reach
     * compressImg.
     */
    private CompressConfig compressConfig;

    /**
     * 压缩图片
     *
     * @param path 图片路径
     */
    private void compressImg(String path) {
        // The listener receives a list but keeps only its first entry; the toast shows the list
        // size.
        KadImage kadImage = KadImage.of(path);
        CompressImageImpl.of(this, compressConfig, kadImage, new CompressImage.CompressListener() {
            @Override
            public void onCompressSuccess(ArrayList<KadImage> images) {
                if (images != null && images.size() > 0) {
                    imgLists.add(images.get(0));
                    mImgAdapter.notifyDataSetChanged();
                    Toast.makeText(ImageDemoActivity.this, "" + images.size(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCompressFailed(ArrayList<KadImage> images, String error) {
                Toast.makeText(ImageDemoActivity.this, "" + error, Toast.LENGTH_SHORT).show();
            }
        }).compress();
    }


    /**
     * 初始化图片压缩配置
     */
    private void initImgData() {
        // Limits handed to the compressor: a maximum size of 100 * 1024 = 102400 and a maximum
        // pixel value of 1000.
        compressConfig = new CompressConfig.Builder()
                .setMaxSize(100 * 1024)
                .setMaxPixel(1000)
                .create();
    }

    private void initView() {

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_layout);
    }

    /**
     * 初始化数据
     */
    private void setupData() {
        // Five columns, matching the span count passed to ImgAdapter below.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 5);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mImgAdapter = new ImgAdapter(this, imgLists, 5);
        mRecyclerView.setAdapter(mImgAdapter);
        initImgData();
    }

    /**
     * 更新已经添加的图片列表
     */
    private void updateSelectImages(ArrayList<String> selectImages) {
        //更新选择器里的数据，保持列表同步
        ArrayList<KadImage> mLists = new ArrayList<>();
        // With nothing added yet there is nothing to sync, and the method returns before clearing
        // anything.
        if (imgLists == null || imgLists.size() <= 0) {
            return;
        }
        // Keeps each existing image whose current path appears in selectImages: the compressed
        // path if the image is compressed, the original path otherwise. Order follows imgLists,
        // and a path listed twice adds the image twice. Example: imgLists [A compressed to c1, B
        // uncompressed at o2] with selectImages [o2] keeps only B.
        for (KadImage bean : imgLists) {
            for (String path : selectImages) {
                KadImage kadImage;
                if (bean.isCompressed()) {
                    if (!bean.getCompressPath().equals(path)) {
                        continue;
                    }
                    kadImage = KadImage.of(bean.getOriginalPath());
                    kadImage.setCompressed(true);
                } else {
                    if (!bean.getOriginalPath().equals(path)) {
                        continue;
                    }
                    kadImage = KadImage.of(bean.getOriginalPath());
                    kadImage.setCompressed(false);
                }
                kadImage.setCompressPath(bean.getCompressPath());

                mLists.add(kadImage);
            }
        }
        // Refills the same list object that was passed to ImgAdapter, instead of assigning a new
        // list.
        imgLists.clear();
        imgLists.addAll(mLists);
        mImgAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        //同步展示大图页删除后的图片数据
        if (requestCode == ImagePickerUtils.SHOW_IMAGE_REQUEST_CODE) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                updateSelectImages(bundle.getStringArrayList("pictures"));
            }
            return;
        }

        String filepath = null;
        if (requestCode == ImagePickerUtils.CAMERA_REQUEST_CODE) {
            // The camera wrote to the time-based path reserved earlier, so it is not checked
            // against imgLists.
            filepath = cameraPath;
        } else if (requestCode == ImagePickerUtils.ALBUM_REQUEST_CODE) {
            // Resolves the album Uri to a file path, then rejects it if an image with the same
            // original path is already listed.
            filepath = ImageFilePath.getPath(this, data.getData());
            boolean hasAdd = false;
            for (KadImage bean : imgLists) {
                if (bean.getOriginalPath().equals(filepath)) {
                    hasAdd = true;
                    break;
                }
            }
            if (hasAdd) {
                toast("该图片已添加");
                return;
            }
        } else {
            return;
        }
        //压缩
        compressImg(filepath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_demo);
        initView();
        setupData();
    }

    /**
     * 显示相机相册选择对话框
     */
    public void showCameraPhotoDialog() {
        // A new path is made on every call, so each shot goes to its own file. The dialog is
        // created once and reused, and it is handed the same path to launch the camera with.
        cameraPath = ImagePickerUtils.getNewCameraPath(this);
        if (mDialog == null) {
            mDialog = new SelectCameraPhotoDailog(this);
        }
        mDialog.setCameraPath(cameraPath);
        mDialog.show();
    }


}
