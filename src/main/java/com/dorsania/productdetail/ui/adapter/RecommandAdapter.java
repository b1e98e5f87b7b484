/*
 * Pages recommended products in groups of three. The page count is the list size divided by three,
 * rounded up. Each page is an inflated container layout added to the pager and removed again when
 * destroyed. The listener opens a product's detail screen and finishes the current one.
 */
package com.dorsania.productdetail.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorsania.productdetail.entity.ProductExtend;
import com.dorsania.productdetail.ui.ProductDetailActivity;
import com.dalnetra.app.R;
import com.dalnetra.app.util.ActivityUtil;

import java.util.List;

/**
 * 商品详情：更多推荐
 */
public class RecommandAdapter extends PagerAdapter {

	private List<ProductExtend.Recommend> recommendList;
	private Context context;

	public RecommandAdapter(List<ProductExtend.Recommend> recommendList,Context context) {
		this.recommendList = recommendList;
		this.context = context;
	} 
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		int size = 0;
		// A null or empty list gives 0 pages. Otherwise the division rounds up, so 6 items give 2
		// pages and 7 items give 7/3+1 = 3.
		if(recommendList!=null&&recommendList.size()!=0){
			if(recommendList.size()%3 == 0){
				size = recommendList.size()/3;
			}else{
				size = recommendList.size()/3+1;
			}
		}
		return size;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LinearLayout linearLayout = (LinearLayout)LinearLayout.inflate(context,R.layout.module_layout_contain,null);
		container.addView(linearLayout);
		return linearLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the added view itself as the page key, so identity comparison is
		// what ties a page to its view.
		return view == object;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position,Object object) {
		super.setPrimaryItem(container, position, object);
		
	}

	
	class Myonclistener implements View.OnClickListener{

		String productId;
		public Myonclistener(String productId) {
			this.productId = productId;
		}
		
		@Override
		public void onClick(View arg0) {
			// Opens the chosen product, then closes this screen; the cast requires the context to
			// be a ProductDetailActivity, or a ClassCastException is thrown.
			ActivityUtil.goProductDetailActivity(context,productId);
			((ProductDetailActivity)context).finish();
		}
		
	}
}
