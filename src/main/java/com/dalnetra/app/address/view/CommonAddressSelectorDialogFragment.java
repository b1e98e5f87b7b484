package com.dalnetra.app.address.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dorsania.productdetail.customview.BlandPagerSlidingTabStrip;
import com.dorsania.productdetail.customview.BlandViewPager;
import com.dalnetra.app.R;
import com.dalnetra.app.adapter.PagerSlidingTabStripAdapter;
import com.dalnetra.app.address.entity.AddressInfo;
import com.dalnetra.app.address.entity.CommonAddressEntity;
import com.dalnetra.app.address.fragment.CommonAddressFragment;
import com.dalnetra.app.basic.BasicFragment;
import com.dalnetra.app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonAddressSelectorDialogFragment extends DialogFragment implements View.OnClickListener, CommonAddressFragment.OnItemSelectedListener {
    public static final String PARAM_ARGS = "addressInfo";

    /**
     * 标签标题（第0行）与对应的ID（第1行）
     */
    private String[][] titles = new String[][]{{"请选择", "", "", ""}, {"", "", "", ""}};


    private ImageView mCloseImageView;
    private BlandPagerSlidingTabStrip mAddressTableStrip;
    //滑动内容
    private BlandViewPager mContentBlandViewPager;
    private boolean isLoad;
    private int currentSelectedIndex;
    private DisplayMetrics mDM;
    /**
     * 每个fragment的适配器
     */
    private PagerSlidingTabStripAdapter mAdapter;
    private List<BasicFragment> addressFragments = new ArrayList<>();
    private AddressInfo mAddressInfo;
    private IAddressChangeListener mAddressChangeListener;

    private String getParentId(String area_id) {
        if (("0".equals(area_id) || TextUtils.isEmpty(area_id)) && !TextUtils.isEmpty(mAddressInfo.getStreet().getId())) {
            if (!TextUtils.isEmpty(mAddressInfo.getCity().getId()) && !"0".equals(mAddressInfo.getCity().getId())) {
                return mAddressInfo.getCity().getId();
            } else {
                return mAddressInfo.getProvince().getId();
            }

        } else {
            return area_id;
        }
    }

    private void initData() {
        if (!TextUtils.isEmpty(mAddressInfo.getProvince().getName())) {
            titles[0][0] = mAddressInfo.getProvince().getName();//省
            titles[1][0] = mAddressInfo.getProvince().getId();
            titles[0][1] = mAddressInfo.getCity().getName();//市
            titles[1][1] = mAddressInfo.getCity().getId();
            titles[0][2] = mAddressInfo.getArea().getName();//区
            titles[1][2] = mAddressInfo.getArea().getId();
            //城镇
            titles[0][3] = mAddressInfo.getStreet().getName();
            titles[1][3] = mAddressInfo.getStreet().getId();
            isLoad = true;
        }

        CommonAddressFragment province = CommonAddressFragment.newInstance(null, mAddressInfo.getProvince().getId(), true);
        CommonAddressFragment cityFragment = CommonAddressFragment.newInstance(mAddressInfo.getProvince().getId(), mAddressInfo.getCity().getId(), isLoad);
        CommonAddressFragment areaFragment = CommonAddressFragment.newInstance(mAddressInfo.getCity().getId(), mAddressInfo.getArea().getId(), isLoad);
        CommonAddressFragment streetFragment = CommonAddressFragment.newInstance(getParentId(mAddressInfo.getArea().getId()), mAddressInfo.getStreet().getId(), isLoad);
        province.setOnItemSelectedListener(this);
        cityFragment.setOnItemSelectedListener(this);
        areaFragment.setOnItemSelectedListener(this);
        streetFragment.setOnItemSelectedListener(this);

        addressFragments.add(province);
        addressFragments.add(cityFragment);
        addressFragments.add(areaFragment);
        addressFragments.add(streetFragment);
        mAdapter = new PagerSlidingTabStripAdapter(getChildFragmentManager(), titles[0], addressFragments);
        mContentBlandViewPager.setAdapter(mAdapter);
        mAddressTableStrip.setViewPager(mContentBlandViewPager);

    }

    /**
     * 顶部栏的样式
     */
    private void initTabStyle() {
        mAddressTableStrip.setShouldExpand(false);
        mAddressTableStrip.setDividerColor(Color.TRANSPARENT);
        mAddressTableStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, mDM));
        mAddressTableStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, mDM));
        mAddressTableStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, mDM));
        mAddressTableStrip.setIndicatorColor(Color.parseColor("#000000"));
        mAddressTableStrip.setSelectedTextColor(Color.parseColor("#000000"));
        mAddressTableStrip.setSelectedTabTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, mDM));
        mAddressTableStrip.setTabBackground(0);
        mAddressTableStrip.setIndicatorMODE(3);
        mContentBlandViewPager.setTouchAble(false);
        mAddressTableStrip.setOnPageChangeListener(new BlandViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentSelectedIndex = position;
            }

            @Override
            public void onPageSelected(int position) {
                currentSelectedIndex = position;
                mContentBlandViewPager.setCurrentItem(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public static CommonAddressSelectorDialogFragment newInstance(AddressInfo addressInfo) {
        Bundle args = new Bundle();
        args.putSerializable(PARAM_ARGS, addressInfo);
        CommonAddressSelectorDialogFragment fragment = new CommonAddressSelectorDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 重置tab
     */
    private void resetAllTitles(int index) {
        for (int k = 0; k < titles.length; k++) {
            for (int j = 0; j < titles[k].length; j++) {
                if (j > index) {
                    titles[k][j] = "";
                }
            }
        }
        mAddressTableStrip.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = (int) (ScreenUtil.getHeight(((Activity) getContext())) * 0.5f);
        params.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(params);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismissAllowingStateLoss();
                break;

        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(R.style.dialog, R.style.dialog);
        if (getArguments() != null) {
            mAddressInfo = (AddressInfo) getArguments().getSerializable(PARAM_ARGS);

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mDM = getResources().getDisplayMetrics();
        return inflater.inflate(R.layout.common_address_dialog_layout, container, false);
    }

    @Override
    public void onDismiss() {
        if (getDialog() != null && getShowsDialog()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onItemSelected(CommonAddressEntity.DataBean dataBean) {
        if (!dataBean.isHasNext()) {
            //没有下一级


            if (dataBean.getLevel() == 4) {
                if ("请选择".equals(titles[0][2])) {
                    titles[0][2] = "";
                    titles[1][2] = "";
                }

                titles[0][3] = dataBean.getName();
                titles[1][3] = dataBean.getId();


            } else {
                titles[0][currentSelectedIndex] = dataBean.getName();
                titles[1][currentSelectedIndex] = dataBean.getId();

                //移除后面的Tab

                //选择了市 将区 和街道置空
                if (currentSelectedIndex == 1) {
                    titles[0][currentSelectedIndex + 1] = "";
                    titles[0][currentSelectedIndex + 2] = "";
                    titles[1][currentSelectedIndex + 1] = "";
                    titles[1][currentSelectedIndex + 2] = "";
                } else if (currentSelectedIndex == 2) {
                    titles[0][currentSelectedIndex + 1] = "";
                    titles[1][currentSelectedIndex + 1] = "";
                }
            }

        } else {
            if (currentSelectedIndex < titles[0].length) {
                titles[0][currentSelectedIndex] = dataBean.getName();
                titles[1][currentSelectedIndex] = dataBean.getId();
                resetAllTitles(currentSelectedIndex);
            }

        }


        //更新tab
        if (!dataBean.isHasNext()) {

            //记录数据
            if (mAddressChangeListener != null) {


                mAddressInfo.getProvince().setName(titles[0][0]);
                mAddressInfo.getProvince().setId(titles[1][0]);
                mAddressInfo.getCity().setName(titles[0][1]);
                mAddressInfo.getCity().setId(titles[1][1]);
                mAddressInfo.getArea().setName(titles[0][2]);
                mAddressInfo.getArea().setId(titles[1][2]);
                mAddressInfo.getStreet().setName(titles[0][3]);
                mAddressInfo.getStreet().setId(titles[1][3]);
                mAddressInfo.setDetailAddress("");
                mAddressChangeListener.onAddressChange(mAddressInfo);
            }
            dismissAllowingStateLoss();

        } else {
            if (currentSelectedIndex + 1 < titles[0].length) {
                titles[0][currentSelectedIndex + 1] = "请选择";
                CommonAddressFragment nextFragment = (CommonAddressFragment) addressFragments.get(currentSelectedIndex + 1);
                nextFragment.loadData(dataBean.getId());
                mAddressTableStrip.notifyDataSetChanged();
                mContentBlandViewPager.setCurrentItem(currentSelectedIndex + 1);
            }
        }

    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAddressTableStrip = (BlandPagerSlidingTabStrip) view.findViewById(R.id.tab_content_head);
        mContentBlandViewPager = (BlandViewPager) view.findViewById(R.id.view_pager_content);
        mCloseImageView = (ImageView) view.findViewById(R.id.iv_close);
        mCloseImageView.setOnClickListener(this);
        //设置viewpage的预加载数量
        mContentBlandViewPager.setOffscreenPageLimit(4);
        initData();
        initTabStyle();
    }

    public void setmAddressChangeListener(IAddressChangeListener mAddressChangeListener) {
        this.mAddressChangeListener = mAddressChangeListener;
    }

    public interface IAddressChangeListener {
        void onAddressChange(AddressInfo mAddressInfo);
    }


}
