/*
 * Supplies exactly two pages to the custom PagerAdapter. Page 0 inflates the product content
 * layout with the activity's inflater, so the context must be an Activity. Every other position
 * gets a plain TextView 200 pixels tall with a translucent red background. Each view is added to
 * the container and returned as its own page key.
 */
package com.dorsania.productdetail.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsania.productdetail.customview.PagerAdapter;
import com.dalnetra.app.R;

/**商品详情界面viewpager
 */
public class VerticalViewpagerAdapter extends PagerAdapter {
	
	Context context;

	public VerticalViewpagerAdapter(Context context) {
		this.context = context;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		super.destroyItem(container,position,object);

	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position){
		View view ;
		if(position == 0){
			view = ((Activity)context).getLayoutInflater().inflate(R.layout.module_layout_product_content,null);
		}else{
			view = new TextView(context);
			((TextView)view).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,200));
			((TextView)view).setBackgroundColor(Color.parseColor("#22ff0000"));
		}
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
