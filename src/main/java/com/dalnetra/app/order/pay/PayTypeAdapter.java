/*
 * Binds PayTypeEntity rows into the payment-method list. Each of the five item types gets its own
 * layout. convert branches on the holder's view type. Title rows show name, logos, recommend icon,
 * description and dividers. Child rows show text, image or both plus a selection marker. The
 * selected and expanded flags are set on the entities by PayTypeDialog; this adapter only reflects
 * them on screen.
 */
package com.dalnetra.app.order.pay;

import android.graphics.drawable.Drawable;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.dalnetra.app.R;
import com.dalnetra.app.entity.PayOnlineEntity;
import com.dalnetra.app.order.pay.expandable.ExpandableAdapter;
import com.dalnetra.app.order.pay.expandable.ExpandableViewHolder;
import com.dalnetra.app.util.UriUtil;

import java.util.List;

/**
 * function:支付方式选择列表
 */
public class PayTypeAdapter extends ExpandableAdapter<PayTypeEntity, ExpandableViewHolder> {

	/**
	 * Registers one layout per PayTypeEntity type constant; an item whose type is not registered
	 * here has no layout to inflate.
	 */
	public PayTypeAdapter(List<PayTypeEntity> data) {
		super(data);

		//item布局样式
		addItemType(PayTypeEntity.TITLE_TYPE, R.layout.dialog_pay_title_item);
		addItemType(PayTypeEntity.ITEM_TEXT_IMG_TYPE, R.layout.dialog_pay_subitem);
		addItemType(PayTypeEntity.ITEM_IMG_TYPE, R.layout.dialog_pay_img_item);
		addItemType(PayTypeEntity.ITEM_TEXT_TYPE, R.layout.dialog_pay_text_item);
		addItemType(PayTypeEntity.DIVISION_TYPE, R.layout.dialog_pay_division);
	}

	/**
	 * Loads the parsed logo URI and passes true to setGone only when the logo string is non-empty;
	 * otherwise it clears the image so a reused view does not keep a previous row's logo.
	 */
	private void setLogo(@IdRes int viewId, PayOnlineEntity entity, ExpandableViewHolder holder) {
		boolean isShow = false;
		if (!TextUtils.isEmpty(entity.getLogo())) {
			holder.setImageUri(viewId, UriUtil.parseUriOrNull(entity.getLogo()));
			isShow = true;
		} else {
			holder.setImageUri(viewId, null);
			isShow = false;
		}
		holder.setGone(viewId, isShow);
	}

	/**
	 * The remark is shown only for the HUABEI_FQ code with a non-empty remark; every other row
	 * gets empty text and false, so a recycled row never keeps an earlier remark.
	 */
	private void setRemark(@IdRes int viewId, PayOnlineEntity entity, ExpandableViewHolder holder) {
		boolean isShow = false;
		if(!TextUtils.isEmpty(entity.getRemark()) && PayCode.HUABEI_FQ.equals(entity.getCode())){
			holder.setText(viewId, entity.getRemark());
			isShow = true;
		} else {
			holder.setText(viewId, "");
			isShow = false;
		}
		holder.setGone(viewId, isShow);
	}

	/**
	 * Branches on the holder's view type; a type with no case, such as an unknown value, binds
	 * nothing.
	 */
	@Override
	protected void convert(@NonNull ExpandableViewHolder holder, PayTypeEntity item) {

		PayOnlineEntity entity = item.getOnlineEntity();
		switch (holder.getItemViewType()) {
			// With a null entity only the divider flags below are applied; the name, logos and
			// selector stay as last bound.
			case PayTypeEntity.TITLE_TYPE:
				//title
				if(entity != null) {
					holder.setText(R.id.pay_title_tv, entity.getName());

					//显示logo
					if(!TextUtils.isEmpty(entity.getLogo())){
						holder.setImageUri(R.id.pay_logo_iv, UriUtil.parseUriOrNull(entity.getLogo()));
						holder.setGone(R.id.pay_logo_iv, true);
					} else {
						holder.setImageUri(R.id.pay_logo_iv, null);
						holder.setGone(R.id.pay_logo_iv, false);
					}

					//显示子logo
					if(!TextUtils.isEmpty(entity.getSubLogo())){
						holder.setImageUri(R.id.pay_sub_logo_iv, UriUtil.parseUriOrNull(entity.getSubLogo()));
						holder.setGone(R.id.pay_sub_logo_iv, true);
					} else {
						holder.setImageUri(R.id.pay_sub_logo_iv, null);
						holder.setGone(R.id.pay_sub_logo_iv, false);
					}

					//推荐
					if(!TextUtils.isEmpty(entity.getRecommendIcon()) && entity.isRecom()){
						holder.setImageUri(R.id.pay_recom_iv, UriUtil.parseUriOrNull(entity.getRecommendIcon()));
						holder.setGone(R.id.pay_recom_iv, true);
					} else {
						holder.setImageUri(R.id.pay_recom_iv, null);
						holder.setGone(R.id.pay_recom_iv, false);
					}

					//描述
					if(!TextUtils.isEmpty(entity.getPrmDesc())){
						holder.setText(R.id.pay_dec_tv, entity.getPrmDesc());
						holder.setGone(R.id.pay_dec_tv, true);
					} else {
						// Unlike the other fields, the old description text is not cleared here;
						// only false is passed to setGone.
						holder.setGone(R.id.pay_dec_tv, false);
					}

					Drawable drawable;
					// A title with no children uses a selection selector, one with children an
					// expand selector; both read the same isSelect flag, which PayTypeDialog sets
					// from the title's expanded state.
					if (item.getSubItems()==null || item.getSubItems().isEmpty()) {
						//是否选中
						drawable = ContextCompat.getDrawable(mContext, R.drawable.selector_selector_state);
					} else {
						//是否展开
						drawable = ContextCompat.getDrawable(mContext, R.drawable.selector_pay_type_expand_state);
					}
					holder.setImageDrawable(R.id.pay_select_iv, drawable);
					//是否选中
					holder.setSelected(R.id.pay_select_iv, item.isSelect());
				}
				//分割线
				holder.setGone(R.id.pay_top_division, item.isShowTopDivision());
				// Flags come from setDivisionState: the first kept title has neither divider,
				// later titles show only the top one.
				holder.setGone(R.id.pay_bottom_division, item.isShowBottomDivision());
				break;
			case PayTypeEntity.ITEM_TEXT_TYPE:
				if(entity != null) {
					holder.setText(R.id.pay_title_tv, entity.getName());
					//显示花呗分期备注信息
					setRemark(R.id.pay_subtitle_tv, entity, holder);
				} else {
					// A null entity returns before the selected state is applied, so the row's
					// selection views keep their old state.
					return;
				}
				//是否选中
				holder.setSelected(R.id.pay_item_layout, item.isSelect());
				holder.setGone(R.id.pay_select_icon_iv, item.isSelect());
				break;
			case PayTypeEntity.ITEM_TEXT_IMG_TYPE:
				if(entity != null) {
					holder.setText(R.id.pay_title_tv, entity.getName());
				} else {
					return;
				}
				// setLogo runs after the null check, so entity is non-null here.
				setLogo(R.id.pay_logo_iv, entity, holder);
				//是否选中
				holder.setSelected(R.id.pay_item_layout, item.isSelect());
				holder.setGone(R.id.pay_select_icon_iv, item.isSelect());
				break;
			case PayTypeEntity.ITEM_IMG_TYPE:
				if(entity != null) {
					setLogo(R.id.pay_logo_iv, entity, holder);
				} else {
					return;
				}
				//是否选中
				holder.setSelected(R.id.pay_item_layout, item.isSelect());
				holder.setGone(R.id.pay_select_icon_iv, item.isSelect());
				break;
			// The trailing separator row is disabled so it does not react like a selectable item.
			case PayTypeEntity.DIVISION_TYPE:
				holder.setEnabled(R.id.pay_division_layout, false);
				break;
		}
	}
}
