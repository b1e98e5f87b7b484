/*
 * Lists the items of an exchange or return submission in one list, first a non-Rx section and then
 * an Rx section, each shown only when its list has products and each led by a seller title row.
 * getCount computes the row total and also stores it in total, which getView reads to bound the Rx
 * section, so getCount has to run before getView. Product rows show the image, title, a ¥ price
 * styled by changeTextColor and a PlusMinusView. Changing the PlusMinusView number writes
 * returnQty back into the shared ExchangeSubmitBean and asks the hosting ExchangeSubmitActivity to
 * recompute the refund amount.
 */
package com.dalnetra.app.refund.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalnetra.app.R;
import com.dalnetra.app.refund.bean.ExchangeSubmitBean;
import com.dalnetra.app.refund.bean.ProductInfoBean;
import com.dalnetra.app.refund.ui.ExchangeSubmitActivity;
import com.dalnetra.app.refund.view.PlusMinusView;
import com.dalnetra.app.util.UriUtil;

import java.text.DecimalFormat;

public class ExchangeSubmitAdapter extends BaseAdapter {
	private Context context;
	private ExchangeSubmitBean exchangeSubmitBean;
	/**
	 * Row count saved by the last getCount call; getView uses it as the upper bound of the Rx
	 * section.
	 */
	private int total;
	/**
	 * Always prints two decimals, so a price of 12.5 is shown as "12.50".
	 */
	DecimalFormat priceFormat = new DecimalFormat("0.00");
	
	public ExchangeSubmitAdapter(Context context, ExchangeSubmitBean submitBean) {
		this.context = context;
		this.exchangeSubmitBean = submitBean;
	}
	/**
	 * Cached as the tag of the item layout only; title rows never use it.
	 */
	private class ViewHolder{
		public SimpleDraweeView productImage;//商品图片
		public TextView productName;//商品名称
		public TextView productPrice;//商品价格
		public PlusMinusView pmlView;//控制数量的视图
	}
	/**
	 * 价格TextView变色，从第二个字符起标红
	 * @param isIntType 是否设置首字符的字号
	 * @param view
	 */
	private void changeTextColor(boolean isIntType,TextView view) {
		// Works on the trimmed text, so leading spaces would shift the spans. For "¥12.50", the ¥
		// at index 0 gets a 13 dp size (the true flag means dip units) and "12.50" turns red. The
		// text must hold at least one character.
		SpannableStringBuilder style = new SpannableStringBuilder(view.getText().toString().trim());			
		if(isIntType)
		style.setSpan(new AbsoluteSizeSpan(13, true), 0, 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new ForegroundColorSpan(Color.RED), 1, view.getText().toString().trim().length(),
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		view.setText(style);
	}
	@Override
	public int getCount() {
		// Each list that has products adds its size plus one title row: 2 non-Rx and 3 Rx products
		// give 3 + 4 = 7. A null bean returns 0 and leaves total at 0.
		total = 0;
		if(exchangeSubmitBean != null){
			if(exchangeSubmitBean.getNoRxProductList().size() > 0)
				total = exchangeSubmitBean.getNoRxProductList().size() + 1;
			if(exchangeSubmitBean.getRxProductList().size() > 0)
				total += exchangeSubmitBean.getRxProductList().size() + 1;
			return total;
		}
		return 0;
	}

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {	
		ViewHolder holder = null;
		// A recycled view is reused only when it is a LinearLayout; otherwise a fresh item layout
		// is inflated and its holder is stored as the tag.
		if (convertView == null || !(convertView instanceof LinearLayout)) {
			convertView = View.inflate(context, R.layout.exchange_submit_item, null);
			holder = new ViewHolder();
			holder.productImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_product_pic);
			holder.productName = (TextView) convertView.findViewById(R.id.tv_product_title);
			holder.productPrice = (TextView) convertView.findViewById(R.id.tv_product_price);
			holder.pmlView = (PlusMinusView) convertView.findViewById(R.id.pml_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Counts the non-Rx title row, which exists only when the non-Rx list has products.
		int noRxNumber = 0;
		if (exchangeSubmitBean.getNoRxProductList().size() > 0) {
			noRxNumber = 1 ;
		}
		/**
		 * 根据列表里的item的类型，(非Rx，Title,Rx，Title),动态的加载视图
		 */
		if(position < noRxNumber + exchangeSubmitBean.getNoRxProductList().size()) {//位于非Rx区域（含标题）
			if (position == 0) {//非Rx标题
				// Title rows inflate a new view every time and return before the holder is
				// touched, so they carry no holder tag.
				convertView = View.inflate(context, R.layout.exchange_submit_title, null);
				TextView textView = (TextView) convertView.findViewById(R.id.exchange_submit_title_tv);
				textView.setText(exchangeSubmitBean.getNoRxSellerName());
				return convertView;
			}
			// Row 0 is the title, so position - 1 indexes the list: with two non-Rx products,
			// positions 1 and 2 map to indices 0 and 1.
			holder.productImage.setImageURI(UriUtil.parseUriOrNull(exchangeSubmitBean.getNoRxProductList().get(position - 1).getProductImage()));
			String title = exchangeSubmitBean.getNoRxProductList().get(position - 1).getProductTitle();
			holder.productName.setText(title);
			holder.productPrice.setVisibility(View.VISIBLE);
			holder.productPrice.setText("¥" + priceFormat.format(exchangeSubmitBean.getNoRxProductList().get(position - 1).getProductPrice()));
			// The stepper gets 1, the saved returnQty and productNum from the bean, so a row bound
			// again shows the quantity kept from earlier clicks.
			holder.pmlView.setNumber(1, exchangeSubmitBean.getNoRxProductList().get(position - 1).getReturnQty()
					, exchangeSubmitBean.getNoRxProductList().get(position - 1).getProductNum());
			// The listener captures this row's position and replaces the one left by the row the
			// view showed before. All three actions store the new number and call the activity,
			// which requires context to be an ExchangeSubmitActivity.
			holder.pmlView.setOnTypeClickListener(new PlusMinusView.OnTypeClickListener() {
				
				@Override
				public void onPlusAction(int number) {
					exchangeSubmitBean.getNoRxProductList().get(position - 1).setReturnQty(number);
					((ExchangeSubmitActivity)context).setReturnMoney();//退款金额
				}
				
				@Override
				public void onMinusAction(int number) {
					exchangeSubmitBean.getNoRxProductList().get(position - 1).setReturnQty(number);
					((ExchangeSubmitActivity)context).setReturnMoney();//退款金额
				}
				
				@Override
				public void onEditClickAction(int number) {
					exchangeSubmitBean.getNoRxProductList().get(position - 1).setReturnQty(number);
					((ExchangeSubmitActivity)context).setReturnMoney();//退款金额
				}
			});
		} else if (exchangeSubmitBean.getNoRxProductList().size() <= position
				&& position < total) {//位于Rx区域（含标题）
			// With n non-Rx products, the Rx title sits at n + 1, or at 0 when the non-Rx list is
			// empty.
			if (position == noRxNumber + exchangeSubmitBean.getNoRxProductList().size()) {
				convertView = View.inflate(context, R.layout.exchange_submit_title, null);
				TextView textView = (TextView) convertView.findViewById(R.id.exchange_submit_title_tv);
				textView.setText(exchangeSubmitBean.getRxSellerName());
				return convertView;
			}
			int noRxAddTitleNumber = 0;//Rx标题所占的位置数
			if (exchangeSubmitBean.getRxProductList().size() > 0) {
				noRxAddTitleNumber = 1;
			}
			// With 2 non-Rx products, position 4 gives 4 - 1 - 1 - 2 = 0, the first Rx product.
			// With no non-Rx products, position 1 gives 1 - 0 - 1 - 0 = 0.
			final int rxPosition = position - noRxNumber - noRxAddTitleNumber - exchangeSubmitBean.getNoRxProductList().size();//根据列表item位置所对应的rx数据位置
			holder.productImage.setImageURI(UriUtil.parseUriOrNull(exchangeSubmitBean.getRxProductList().get(rxPosition).getProductImage()));
			String title = exchangeSubmitBean.getRxProductList().get(rxPosition).getProductTitle();
			holder.productName.setText(title);
			holder.productPrice.setVisibility(View.VISIBLE);
			holder.productPrice.setText("¥" + priceFormat.format(exchangeSubmitBean.getRxProductList().get(rxPosition).getProductPrice()));
			holder.pmlView.setNumber(1, exchangeSubmitBean.getRxProductList().get(rxPosition).getReturnQty()
					, exchangeSubmitBean.getRxProductList().get(rxPosition).getProductNum());
			holder.pmlView.setOnTypeClickListener(new PlusMinusView.OnTypeClickListener() {
				
				@Override
				public void onPlusAction(int number) {					
					exchangeSubmitBean.getRxProductList().get(rxPosition).setReturnQty(number);
					((ExchangeSubmitActivity)context).setReturnMoney();//退款金额
				}
				
				@Override
				public void onMinusAction(int number) {
					exchangeSubmitBean.getRxProductList().get(rxPosition).setReturnQty(number);
					((ExchangeSubmitActivity)context).setReturnMoney();//退款金额
				}
				
				@Override
				public void onEditClickAction(int number) {
					exchangeSubmitBean.getRxProductList().get(rxPosition).setReturnQty(number);
					((ExchangeSubmitActivity)context).setReturnMoney();//退款金额
				}
			});
		}
		//改变价格字体颜色
		changeTextColor(true,holder.productPrice);
		return convertView;
	}
}
