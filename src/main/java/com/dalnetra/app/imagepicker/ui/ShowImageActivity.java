/*
 * Shows a swipeable pager of the image paths passed in the Intent, with one indicator dot per
 * image, and lets the user delete the current image. onCreate reads "position" and "pictures",
 * then builds the dots before the pager, so the page-selected callback finds pointList already
 * filled. Deletions edit pictures in place. The list goes back to the caller as a RESULT_OK result
 * under "pictures", either on back press or when the last image is deleted.
 */
package com.dalnetra.app.imagepicker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.imagepicker.adapter.ShowImageAdapter;
import com.dalnetra.app.scaleview.MultiTouchViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看图片Activity
 */
public class ShowImageActivity extends BasicActivity implements View.OnClickListener {

    //图片指示点的容器View
    private LinearLayout llPoints;
    //图片放大缩小的拖动viewpager
    private MultiTouchViewPager viewPager;
    //图片指示点的集合
    private List<View> pointList = new ArrayList<View>();
    /**
     * Index of the page being shown. It starts from the Intent (default 0),
     * ImgOnPageChangeListener updates it, and initPointer uses it to pick the highlighted dot.
     */
    private int position;

    private ShowImageAdapter adapter;

    /**
     * The adapter and the dots are both built from this list, so both must be refreshed after a
     * removal.
     */
    private ArrayList<String> pictures;

    private ImageView mIvDelete;

    /**
     * 从Intent里面获取数据，图片的位置
     */
    private void getDataFromIntent() {
        position = getIntent().getIntExtra("position", 0);
        pictures = getIntent().getStringArrayListExtra("pictures");
    }

    /**
     * 初始化图片放大缩小的viewpager
     */
    private void initViewPager() {
        // 设置监听
        viewPager.addOnPageChangeListener(new ImgOnPageChangeListener());
        // Keeps two pages on each side of the current page alive.
        viewPager.setOffscreenPageLimit(2);
        //设置适配器
        adapter = new ShowImageAdapter(this, pictures);
        viewPager.setAdapter(adapter);
        // 设置当前显示的图片
        viewPager.setCurrentItem(position);
    }

    /**
     * 初始化图片指示器小点
     */
    private void initPointer() {
        //先清空操作，防止添加重复
        llPoints.removeAllViews();
        pointList.clear();
        // One dot per picture. pointList stores the inner ImageView of each dot, not the inflated
        // LinearLayout, which the cast in onPageSelected relies on.
        int size = pictures.size(); // 图片的数量
        for (int i = 0; i < size; i++) {
            // 加载指示点布局，并设置属性
            LinearLayout linearlayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_detail_point, null);
            linearlayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView imageView = (ImageView) linearlayout.findViewById(R.id.iv_image_point);
            // Only the dot at position starts selected; the others keep the layout's default
            // state.
            if (i == position) {
                imageView.setSelected(true);
            }
            // 添加子View
            llPoints.addView(linearlayout);
            pointList.add(imageView);
        }
    }

    private void initView() {
        viewPager = (MultiTouchViewPager) findViewById(R.id.vp_goods_pictures);
        llPoints = (LinearLayout) findViewById(R.id.ll_pic_points);
        mIvDelete = (ImageView) findViewById(R.id.iv_delete);
        mIvDelete.setOnClickListener(this);
    }

    private void setupData() {
        initPointer();
        initViewPager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_img);
        getDataFromIntent();
        initView();
        setupData();
    }

    /**
     * 设置返回给上一页面的图片列表结果
     */
    private void doBack() {
        Intent intent = new Intent(ShowImageActivity.this, ImageDemoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("pictures", pictures);
        intent.putExtras(bundle);
        // setResult delivers these extras back to the activity that started this one for a result.
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onBackPressed() {
        /**
         * 返回时设置结果
         */
        doBack();
        // doBack must run before super.onBackPressed finishes the activity, so the result is set
        // in time.
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // 释放资源
        pointList = null;
        super.onDestroy();
    }

    /**
     * 删除操作
     */
    private void doDeleteAction() {
        int currentItem = viewPager.getCurrentItem(); // 获取当前的图片索引
        // Removes the current page's path, then refreshes the adapter and the dots. Example: with
        // 3 pictures on index 2, the removal leaves 2 pictures at indexes 0 and 1.
        if (currentItem < pictures.size()) {
            pictures.remove(currentItem);
            adapter.notifyDataSetChanged();
            //重新初始化指示点的个数
            initPointer();
        }

        // Deleting the last image returns the empty list and closes the viewer instead of leaving
        // an empty pager.
        if (pictures.size() == 0) {
            doBack();
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                doDeleteAction(); // 点击了删除
                break;
            default:
                break;
        }
    }

    /**
     * viewpager的页面切换监听器
     */
    private class ImgOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int state) {

        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
            // Selects only the new page's dot. pointList matches pictures in length because
            // initPointer runs after each removal.
            ShowImageActivity.this.position = position;
            for (int i = 0; i < pictures.size(); i++) {
                ImageView imageView = (ImageView) pointList.get(i);
                if (i == position) {
                    imageView.setSelected(true);
                } else {
                    imageView.setSelected(false);
                }
            }
        }

    }
}
