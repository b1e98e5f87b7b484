/*
 * Hosts a vertical pager with two child pages for one product: a content page first and a detail
 * page second, both built from the same product id, zone and page text. onCreate reads the
 * arguments and creates the page list, initViews inflates the layout, and initView builds the
 * pages and the adapter. initData attaches page-change forwarding if a listener was already set.
 * refreshContent tears down the child pages and rebuilds them for a new product id. Title-refresh
 * calls from the content page are forwarded to the registered RefreshTitleListener.
 */
package com.dorsania.productdetail.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.productdetail.BasePageFragment;
import com.dorsania.productdetail.IContentRefresh;
import com.dorsania.productdetail.customview.VerticalViewPager;
import com.dorsania.productdetail.ui.adapter.MyVerticalViewpagerAdapter;
import com.dalnetra.app.R;

import java.util.ArrayList;
import java.util.List;

public class ProductFragment extends BasePageFragment implements IContentRefresh {

    private View mContain;
    private String productId;
    private String kzone;
    private String pageText;
    public String self_kzone = "chat_in_product";
    public VerticalViewPager mViewPager;
    private MyVerticalViewpagerAdapter adapter;
    private List<Fragment> fragemntList;

    /**
     * Receives title-refresh events relayed from the content page.
     */
    private RefreshTitleListener mRefreshTitleListener;
    public interface RefreshTitleListener {
        void doRefreshTitle(boolean mIsPrductTag, boolean mIsRefreshClose);
    }

    /**
     * Receives the pager's scroll and selection events once setChangeListener has wired them.
     */
    public OnPagerChangeListner listener;
    public interface OnPagerChangeListner {
        public void onPageScrollStateChanged(int state);
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
        public void onPageSelected(int position);
    }

    public static ProductFragment newInstance(String productId,String kzone,String pageText) {
        ProductFragment productFragment = new ProductFragment();
        Bundle bundle = new Bundle();
        bundle.putString("productId", productId);
        bundle.putString("kzone", kzone);
        bundle.putString("pageText", pageText);
        productFragment.setArguments(bundle);
        return productFragment;
    }

    /**
     * Rebuilds the list in a fixed order: index 0 is the content page and index 1 is the detail
     * page. The relay reads mRefreshTitleListener when it fires, so a listener set after this call
     * still receives events.
     */
    private void initFragmentList() {
        fragemntList.clear();

        final ProductContentFragment productContentFragment = ProductContentFragment
                .newInstance(productId, kzone, pageText);
        productContentFragment.setContentRefreshTitleListener(new ProductContentFragment.ContentRefreshTitleListener() {
            @Override
            public void doRefreshTitle(boolean mIsPrductTag, boolean mIsRefreshClose) {
                if (mRefreshTitleListener != null) {
                    mRefreshTitleListener.doRefreshTitle(mIsPrductTag, mIsRefreshClose);
                }
            }
        });
        fragemntList.add(productContentFragment);
        DetailFragment cpfrg = DetailFragment.newInstance(productId,kzone, pageText);
        fragemntList.add(cpfrg);
    }

    public void setRefreshTitleListener(RefreshTitleListener pRefreshTitleListener) {
        mRefreshTitleListener = pRefreshTitleListener;
    }

    @Override
    protected void initData() {
        // Forwarding is attached only if setPageChangeListner was called before this point.
        setChangeListener();
    }

    public void initView() {
        mViewPager = (VerticalViewPager)mContain.findViewById(R.id.module_viewpager);
        initFragmentList();
        // Uses the child fragment manager so the pages belong to this fragment.
        adapter = new MyVerticalViewpagerAdapter(getChildFragmentManager(), fragemntList);
        mViewPager.setAdapter(adapter);
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContain = inflater.inflate(R.layout.module_fragment_product, container,false);
        initView();
        return mContain;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            productId = getArguments().getString("productId");
            kzone = getArguments().getString("kzone");
            pageText = getArguments().getString("pageText");
            // The list is created after the argument reads, so arguments must be present or it
            // stays null.
            fragemntList = new ArrayList<>();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshContent(String productId) {
        this.productId = productId;
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (int i = 0;i< fragemntList.size();i++) {
            ft.remove(fragemntList.get(i));
        }
        ft.commit();
        getChildFragmentManager().executePendingTransactions();
        initFragmentList();

        // A fresh adapter is set so the pager drops the pages it held from the old list.
        mViewPager.setAdapter(new MyVerticalViewpagerAdapter(getChildFragmentManager(), fragemntList));
    }

    public void setCurrentItem(int index) {
        mViewPager.setCurrentItem(index);
    }

    /**
     * Wraps the pager's listener type and forwards each callback unchanged to the registered
     * listener.
     */
    private void setChangeListener() {
        if (listener != null) {
            mViewPager.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    listener.onPageScrollStateChanged(state);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    listener.onPageSelected(position);
                }
            });
        }
    }

    public void setPageChangeListner(OnPagerChangeListner listner) {
        listener = listner;
    }

    /**
     * Returns the primary view of the first content page in the list, or null if the list has
     * none.
     */
    public SimpleDraweeView getPrimaryView() {
        SimpleDraweeView primaryView = null;
        for (Fragment fragment:fragemntList) {
            if (fragment instanceof ProductContentFragment) {
                primaryView = ((ProductContentFragment)fragment).getPrimaryView();
                break;
            }
        }
        return primaryView;
    }
}
