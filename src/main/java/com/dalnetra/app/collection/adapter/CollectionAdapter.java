/*
 * Binds a list of CollectionBean items into rows of item_collection_product, each with image,
 * title, price, price-drop text, tip label, action button, share and cancel areas, and an
 * edit-mode checkbox. onCreateViewHolder inflates the row and looks up its children once.
 * onBindViewHolder fills them from the bean at that position and reattaches click handlers that
 * close over that bean. Share, cancel, button and checkbox events go to an OnAdapterClickListener,
 * while a click on the front area opens the product detail screen directly. The single isEdit
 * flag, shared by all rows, decides whether checkboxes show.
 */
package com.dalnetra.app.collection.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalnetra.app.R;
import com.dalnetra.app.collection.bean.CollectionBean;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.util.NumberUtil;
import com.dalnetra.app.util.UriUtil;
import com.dalnetra.app.view.SwitcherCheckBox;

import java.util.ArrayList;
import java.util.List;

public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.CollectionViewHolder> {
	/**
	 * Replaced by the constructor's list, which is kept by reference, so changes the caller makes
	 * to that list appear after a notify call.
	 */
	private List<CollectionBean> dataLists = new ArrayList<CollectionBean>();
	private Context mContext;
	private LayoutInflater mInflater;
	private OnAdapterClickListener mAdapterListener;
	/**
	 * Read on every bind; changing it through setEdit does not redraw rows by itself.
	 */
	private boolean isEdit = false;

	public CollectionAdapter(Context mContext, List<CollectionBean> dataLists) {
		this.mContext = mContext;
		this.dataLists = dataLists;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return dataLists == null ? 0 : dataLists.size();
	}
	
	public boolean isEdit() {
		return isEdit;
	}

	@Override
	public void onBindViewHolder(CollectionViewHolder holder, final int position) {
		final CollectionBean bean = dataLists.get(position);
		holder.mButton.setText(bean.getBtnText());
		holder.mButton.setTag(bean.getBtnCode());
		holder.mTvTitle.setText(bean.getWareName());
		holder.mSdvProduct.setImageURI(UriUtil.parseUriOrNull(bean.getPic()));
		// 根据折扣价是否为null判断显示
		if (!TextUtils.isEmpty(bean.getSalePrice())&&(Double.parseDouble(bean.getSalePrice())>0)) {
			holder.mTvPrice.setVisibility(View.VISIBLE);
			holder.mTvPrice.setText(getSpannablePrice(Double.parseDouble(bean.getSalePrice()), 12, 16));
		} else {
			holder.mTvPrice.setVisibility(View.INVISIBLE);
		}
		// 根据降价信息是否为null判断显示
		if (!TextUtils.isEmpty(bean.getAdv())) {
			holder.mTvDownPrice.setVisibility(View.VISIBLE);
			holder.mTvDownPrice.setText(bean.getAdv());
		}else{
			holder.mTvDownPrice.setVisibility(View.INVISIBLE);
		}
		// 根据图标提示是否为null判断显示
		if(!TextUtils.isEmpty(bean.getPicTips())){
			holder.mTvPicTips.setVisibility(View.VISIBLE);
			holder.mTvPicTips.setText(bean.getPicTips());
			//设置价格和商品名称为不可点击状态
			holder.mTvPrice.setTextColor(Color.parseColor("#BBBBBB"));
			holder.mTvTitle.setTextColor(Color.parseColor("#BBBBBB"));
		}else{
			// A recycled holder may still carry the gray colors from a row with a tip, so this
			// branch restores both colors every time.
			holder.mTvPicTips.setVisibility(View.GONE);
			holder.mTvPrice.setTextColor(mContext.getResources().getColor(R.color.global_red_color));
			holder.mTvTitle.setTextColor(mContext.getResources().getColor(R.color.global_text_color));
		}
		// 设置复选框是否显示
		if (isEdit) {
			holder.mCheckBox.setVisibility(View.VISIBLE);
			// Checked state is restored from the bean's isSelect on every bind.
			holder.mCheckBox.setChecked(bean.isSelect());
		} else {
			holder.mCheckBox.setVisibility(View.GONE);
		}
		// Listeners are replaced on every bind so each one reports the bean now shown in this
		// holder, not one from an earlier row.
		holder.mLlCancelCollect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mAdapterListener != null) {
					mAdapterListener.onCancelCollectClick(bean.getFavoriteId());
				}
			}
		});
		holder.mLlShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mAdapterListener!=null) {
					mAdapterListener.onShareClick(bean.getPic(), bean.getWareName(), bean.getWareSkuCode());
				}
			}
		});
		holder.mLlFontLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(TextUtils.isEmpty(bean.getPicTips())){
					//没有图标提示的区域可以跳转进入商品详情
					ActivityUtil.goProductDetailActivity(mContext, bean.getWareSkuCode());
				}
			}
		});
		holder.mButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mAdapterListener!=null) {
					mAdapterListener.onBtnClick(bean.getBtnCode(), bean.getWareSkuCode());
				}
			}
		});
		holder.mCheckBox.setOnCheckedChangedListener(new SwitcherCheckBox.OnCheckedChangedListener() {

			@Override
			public void onCheckedChanged(SwitcherCheckBox switcherCheckBox, boolean isChecked) {
				if (mAdapterListener != null) {
					// Reports the position captured at bind time together with the new checked
					// state.
					mAdapterListener.onCheckBox(position, isChecked);
				}
			}
		});
		// Button visibility is decided last; text, tag and listener are applied even when the
		// button ends up hidden.
		if (bean.isShowButton()) {
			holder.mButton.setVisibility(View.VISIBLE);
		}else{
			holder.mButton.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public CollectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// There is a single row type, so viewType is not consulted.
		View view = mInflater.inflate(R.layout.item_collection_product, parent, false);
		return new CollectionViewHolder(view);
	}
	
	/**
	 * 设置是否显示复选框
	 */
	public void setEdit(boolean isEdit){
		// Call notifyDataSetChanged or a similar method afterward so bound rows rebind with the
		// new checkbox visibility.
		this.isEdit = isEdit;
	}

	public class CollectionViewHolder extends RecyclerView.ViewHolder {
		public LinearLayout mLlFontLayout,mLlShare,mLlCancelCollect;
		public Button mButton;
		public TextView mTvTitle,mTvPrice,mTvPicTips,mTvDownPrice;
		public SimpleDraweeView mSdvProduct;
		public SwitcherCheckBox mCheckBox;

		/**
		 * Children are found once here, so each bind only touches these fields.
		 */
		public CollectionViewHolder(View view) {
			super(view);
			mLlFontLayout = (LinearLayout) view.findViewById(R.id.front);
			mTvTitle = (TextView) view.findViewById(R.id.tv_collection_front_title);
			mButton = (Button) view.findViewById(R.id.btn_collection_front);
			mTvPicTips = (TextView) view.findViewById(R.id.tv_collection_pic_tip);
			mTvPrice = (TextView) view.findViewById(R.id.tv_collection_front_price);
			mSdvProduct = (SimpleDraweeView) view.findViewById(R.id.sdv_collection_product_pic);
			mLlShare = (LinearLayout) view.findViewById(R.id.ll_collection_back_share);
			mLlCancelCollect= (LinearLayout) view.findViewById(R.id.ll_back_cancel);
			mCheckBox = (SwitcherCheckBox) view.findViewById(R.id.sv_collection_product);
			mTvDownPrice = (TextView) view.findViewById(R.id.tv_collection_down_price);
		}
	}

	public interface OnAdapterClickListener {
		/**
		 * 分享按钮
		 * @param productImg 图片的区域
		 * @param productName 商品名称
		 * @param productId 商品ID
		 */
		void onShareClick(String productImg, String productName, String productId);

		/**
		 * 取消收藏按钮
		 * @param collectionId  收藏ID
		 */
		void onCancelCollectClick(String collectionId);

		/**
		 * 按钮
		 * @param btnCode  按钮编号，用于判断是否是添加购物车或订阅
		 * @param productId 商品ID
		 */
		void onBtnClick(String btnCode, String productId);

		/**
		 * 复选框
		 * @param position 位置
		 * @param isCheck 是否选择
		 */
		void onCheckBox(int position, boolean isCheck);	
		
	}
	/**
	 * 设置Item点击监听
	 * 
	 * @param mAdapterListener
	 *            监听器
	 */
	public void setOnAdapterClickListener(OnAdapterClickListener mAdapterListener) {
		// Until a listener is set, or when null is passed, share, cancel, button and checkbox
		// events are dropped; the front-area navigation does not depend on it.
		this.mAdapterListener = mAdapterListener;
	}
	
	/**
	 * 设置价格的SpannableString，首字符与其余部分使用不同字号
	 * 
	 * @param disPrice
	 *            价格
	 * @param sp
	 *            首字符字号
	 * @param bsp
	 *            其余部分字号
	 * @return
	 */
	private SpannableString getSpannablePrice(double disPrice, int sp, int bsp) {
		
		// For example, if priceFormat returns a 5-character string, character 0 gets the sp size
		// (12 from onBindViewHolder) and characters 1 to 4 get the bsp size (16), both converted
		// to pixels.
		String price = NumberUtil.priceFormat(disPrice);
		SpannableString spannableString = new SpannableString(price);
		spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(mContext, sp)), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(mContext, bsp)), 1, price.length(),
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return spannableString;
	}
}
