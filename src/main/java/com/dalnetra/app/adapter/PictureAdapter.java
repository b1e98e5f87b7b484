/*
 * Supplies the pictures of one pickup package to a Gallery strip. The adapter holds the whole
 * package list plus the index of the package to show. Each count, item and id lookup reads that
 * package's picture list afresh from the list. getView builds a square Fresco SimpleDraweeView per
 * cell and loads the picture's URL into it.
 */
package com.dalnetra.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalnetra.app.R;
import com.dalnetra.app.entity.PickUpPkgItem;
import com.dalnetra.app.imageloader.Picture;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.util.FrescoUriUtils;
import com.dalnetra.app.util.UriUtil;

import java.util.List;

public class PictureAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Index into pickUpItems of the package whose pictures are shown; getCount treats -1 as no
	 * package.
	 */
	private int temp;
	List<PickUpPkgItem> pickUpItems;
	public PictureAdapter(Context context, List<PickUpPkgItem> pickUpItems, int temp) {
		this.context = context;
		this.temp = temp;
		this.pickUpItems = pickUpItems;
	}
	@Override
	public int getCount() {
		// An index of -1 short-circuits to zero cells before the list is touched.
		if(getTemp() == -1){
			return 0;
		}
		List<Picture> pictureList=null;
		if(pickUpItems != null){
			PickUpPkgItem item=pickUpItems.get(getTemp());
			if(item != null){
				pictureList=item.getPictures();
			}
		}
		// A null list, a null package or null pictures all give 0 cells.
		return pictureList !=null ? pictureList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		if(pickUpItems != null){
			PickUpPkgItem item=pickUpItems.get(getTemp());
				if(item != null){
					List<Picture> pictureList=item.getPictures();
					if(pictureList != null){
						return pictureList.get(position);
					}
				}
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		if(pickUpItems != null){
			PickUpPkgItem item=pickUpItems.get(getTemp());
			if(item != null){
				List<Picture> pictureList=item.getPictures();
				if(pictureList != null){
					Picture picture=pictureList.get(position);
					if(picture != null){
						return picture.getId();
					}
				}
			}
		}
		// 0 is returned when any link in the lookup chain is null.
		return 0;
	}

	@Override

	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			SimpleDraweeView iv = new SimpleDraweeView(context);
			// A 52 dp square converted to pixels for the screen density; the padding below is 0.5
			// dp on each side.
			iv.setLayoutParams(new Gallery.LayoutParams(DensityUtil.dip2px(context, 52), DensityUtil.dip2px(context, 52)));
			iv.setPadding(DensityUtil.dip2px(context, 0.5f), DensityUtil.dip2px(context, 0.5f), DensityUtil.dip2px(context, 0.5f), DensityUtil.dip2px(context, 0.5f));
			// 100 ms fade-in, a placeholder while loading, a background shape, and FIT_XY scaling
			// that stretches the image to the cell without keeping its aspect ratio.
			GenericDraweeHierarchy hierarchy=new GenericDraweeHierarchyBuilder(context.getResources())
					.setFadeDuration(100)
					.setPlaceholderImage(context.getResources().getDrawable(R.drawable.preload_icon)).
							setBackground(context.getResources().getDrawable(R.drawable.shape_order_list_pic_bg)).
									setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY).build();
			iv.setHierarchy(hierarchy);
			iv.setClickable(true);
			convertView=iv;
		}else{
			((SimpleDraweeView)convertView).setImageURI(FrescoUriUtils.getResUri(R.drawable.transparent));
		}
		// A recycled cell has just been reset to a transparent resource, so the old picture does
		// not linger. This line relies on getItem returning a non-null Picture for every position
		// below getCount.
		String uri=((Picture)getItem(position)).getUrl();
		((SimpleDraweeView)convertView).setImageURI(UriUtil.parseUriOrNull(uri));
		return convertView;
	}

	/**
	 * Opens the product detail screen for the product id given at construction.
	 */
	private final class PictureClick implements OnClickListener {
		private String productId;

		public PictureClick(String productId) {
			this.productId = productId;
		}

		@Override
		public void onClick(View v) {
			ActivityUtil.goProductDetailActivity(context, productId);
		}
	}

	public int getTemp() {
		return temp;
	}


	private class OnPictureClickListener implements OnClickListener {

		private String productId;
		public OnPictureClickListener(String productId) {
			this.productId = productId;
		}

		@Override
		public void onClick(View arg0) {
		}
	}
}
