/*
 * Node type for the payment dialog's expandable list. It wraps one PayOnlineEntity with an item
 * type, a level, a selected flag and divider flags. The type constants pick the adapter layouts.
 * Building a node for a foldType 1 entry with a non-empty subList immediately creates its payable
 * children as level-1 nodes via setPaySubItems.
 */
package com.dalnetra.app.order.pay;

import android.text.TextUtils;

import com.dalnetra.app.entity.PayOnlineEntity;
import com.dalnetra.app.order.pay.expandable.AbstractExpandableItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PayTypeEntity extends AbstractExpandableItem<PayTypeEntity> implements Serializable {

	public static final int TITLE_TYPE = 0;
	public static final int ITEM_TEXT_TYPE = 1;
	public static final int ITEM_TEXT_IMG_TYPE = 2;
	public static final int ITEM_IMG_TYPE = 3;
	public static final int DIVISION_TYPE = 4;

	/**
	 * Null for the division row, which is how the dialog tells it apart from payment rows.
	 */
	private PayOnlineEntity onlineEntity;

	private int mItemType;
	private int mLevel;
	private boolean isSelect;

	private boolean isShowTopDivision;
	private boolean isShowBottomDivision;

	public PayTypeEntity(int type, int mLevel) {
		this.mItemType = type;
		this.mLevel = mLevel;
	}

	public PayTypeEntity(int type, int mLevel, PayOnlineEntity entity) {
		this.onlineEntity = entity;
		mItemType = type;
		this.mLevel = mLevel;

		//折叠类型的支付方式生成子节点
		if (entity != null && entity.getFoldType() == 1 && entity.getSubList() != null && !entity.getSubList().isEmpty()) {
			// Nested entries also get level 1, because this call always passes 1.
			setPaySubItems(entity.getSubList(), 1);
		}
	}

	@Override
	public int getItemType() {
		return mItemType;
	}

	@Override
	public int getLevel() {
		return mLevel;
	}

	public PayOnlineEntity getOnlineEntity() {
		return onlineEntity;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}

	public boolean isShowBottomDivision() {
		return isShowBottomDivision;
	}

	public void setShowBottomDivision(boolean showBottomDivision) {
		isShowBottomDivision = showBottomDivision;
	}

	public boolean isShowTopDivision() {
		return isShowTopDivision;
	}

	public void setShowTopDivision(boolean showTopDivision) {
		isShowTopDivision = showTopDivision;
	}

	/**
	 * Only index 0 hides both dividers; every later index shows the top one. The bottom divider is
	 * always set to false.
	 */
	public void setDivisionState(int position) {
		if (position == 0) {
			setShowTopDivision(false);
			setShowBottomDivision(false);
		} else {
			setShowTopDivision(true);
			setShowBottomDivision(false);
		}
	}

	/**
	 * Row type comes from the fields: no logo gives text; a logo with no name gives image; both
	 * give text and image. Example: logo set and empty name gives ITEM_IMG_TYPE. Non-payable and
	 * null entries are skipped.
	 */
	public void setPaySubItems(List<PayOnlineEntity> list, int level) {
		if (PayTypeDialog.isNativeOrWabPayList(list)) {
			List<PayTypeEntity> stringEntities = new ArrayList<>();

			for (int x = 0; x < list.size(); x++) {
				PayOnlineEntity entity = list.get(x);

				if (entity == null || !PayTypeDialog.isNativeOrWabPay(entity)) {
					continue;
				}

				PayTypeEntity subItem;
				if (TextUtils.isEmpty(entity.getLogo())) {
					subItem = new PayTypeEntity(ITEM_TEXT_TYPE, level, entity);
				} else if (TextUtils.isEmpty(entity.getName())) {
					subItem = new PayTypeEntity(ITEM_IMG_TYPE, level, entity);
				} else {
					subItem = new PayTypeEntity(ITEM_TEXT_IMG_TYPE, level, entity);
				}

				//第一个默认选中
				if (PayTypeDialog.isNativeOrWabPay(list.get(x))) {
					// The first payable child added to the list starts selected.
					if (stringEntities.isEmpty()) {
						subItem.setSelect(true);
					} else {
						subItem.setSelect(false);
					}

					stringEntities.add(subItem);
				}
			}

			// When no entry in the list is payable, this is not reached and the node's children
			// stay as they were.
			setSubItems(stringEntities);

		}
	}
}
