/*
 * Dialog for choosing a payment method and showing the amount to pay. newInstance filters the
 * PayOnlineEntity list into title PayTypeEntity rows and stores them in the arguments with the
 * amount. onCreateView runs initView and then initData, which builds the adapter and a two-column
 * grid and shows the default selection's amount. An item click expands one title, syncs title and
 * child selection, and refreshes the amount text. The pay button hands the resolved selection to
 * IPayTypeDialogListener, and dismissal also notifies it.
 */
package com.dalnetra.app.order.pay;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalnetra.app.R;
import com.dalnetra.app.entity.PayOnlineEntity;
import com.dalnetra.app.order.pay.expandable.ExpandableAdapter;
import com.dalnetra.app.util.NumberUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 说明: 支付方式选择dialog
 */
public class PayTypeDialog extends DialogFragment implements View.OnClickListener, ExpandableAdapter.OnItemClickListener {

	/**
	 * Argument keys; newInstance writes them and initData reads them back.
	 */
	private static final String PAY_TYPE_DATA = "pay_type_data";
	private static final String PAY_TYPE_MONEY = "pay_type_money";

	private PayTypeAdapter mTypeAdapter;

	private TextView mPayMoneyTv;
	private TextView mPayMoneyHintTv;
	private RecyclerView recyclerView;

	/**
	 * Set only through addPayTypeDialogListener; while it is null, cancel, pay and dismiss events
	 * are dropped.
	 */
	private IPayTypeDialogListener listener;

	private List<PayTypeEntity> mEntities;
	/**
	 * Amount passed to newInstance; setPayMoneyTv falls back to it when an entity's unpaid amount
	 * is zero.
	 */
	private double mMoney;

	public interface IPayTypeDialogListener {
		void onCancelPay(DialogFragment dialog);

		void onSelectPayStyle(DialogFragment dialog,PayOnlineEntity payOnlineEntity);

		void onDismissPayDialog();
	}

	/**
	 * Keeps an entry when it is payable itself or has a payable child, and skips null entries.
	 * Example: A (foldType 1, empty subList), B and C (foldType 0) give [B selected with no top
	 * divider, C with a top divider, division]. list must be non-null.
	 */
	private static List<PayTypeEntity> getPayTypeEntities(List<PayOnlineEntity> list, List<String> types) {
		List<PayTypeEntity> entities = new ArrayList<>();

		for (int x = 0; x < list.size(); x++) {
			PayOnlineEntity entity = list.get(x);
			if (entity != null && (isNativeOrWabPay(entity) || isNativeOrWabPayList(entity.getSubList()))) {
				PayTypeEntity subItem = new PayTypeEntity(PayTypeEntity.TITLE_TYPE, 0, entity);

				// Selection and dividers use the index among the kept titles, so the first kept
				// title starts selected and draws no top divider.
				if (entities.isEmpty()) {
					subItem.setSelect(true);
				}
				subItem.setDivisionState(entities.size());
				entities.add(subItem);
			}
		}

		// A separator row at level -1 always closes the list, so it is never empty, even when
		// every entry is dropped.
		entities.add(new PayTypeEntity(PayTypeEntity.DIVISION_TYPE, -1));
		return entities;
	}

	public static PayTypeDialog newInstance(List<PayOnlineEntity> list, List<String> types, double money) {

		List<PayTypeEntity> typeEntities = getPayTypeEntities(list, types);

		Bundle bundle = new Bundle();
		PayTypeDialog payTypeDialog = new PayTypeDialog();
		// The cast holds because ArrayList and PayTypeEntity both implement Serializable.
		bundle.putSerializable(PAY_TYPE_DATA, (Serializable) typeEntities);
		bundle.putDouble(PAY_TYPE_MONEY, money);
		payTypeDialog.setArguments(bundle);
		return payTypeDialog;
	}

	//获取选中的onlineEntity
	private PayOnlineEntity getSelectEntity() {
		// Walks the adapter rows in order, skipping rows without an onlineEntity such as the
		// division, and returns the first non-null resolution.
		for (PayTypeEntity typeEntity : mTypeAdapter.getData()) {
			//是父类节点
			if (typeEntity.getOnlineEntity() != null) {
				PayOnlineEntity onlineEntity = getSelectEntity(typeEntity);
				if (onlineEntity != null) {
					return onlineEntity;
				}
			}
		}
		return null;
	}

	//获取选中的onlineEntity
	private PayOnlineEntity getSelectEntity(@Nullable PayTypeEntity entity) {

		// An unselected or null node resolves to null. A selected node returns its first selected
		// child's entity, or its own entity when it has no children or none is selected.
		if (entity != null && entity.isSelect() && entity.getOnlineEntity() != null) {

			List<PayTypeEntity> typeEntities = entity.getSubItems();
			if (typeEntities != null && !typeEntities.isEmpty()) {

				for (PayTypeEntity childEntity : typeEntities) {

					if (childEntity.isSelect() && childEntity.getOnlineEntity() != null) {

						return childEntity.getOnlineEntity();
					}
				}
			}

			return entity.getOnlineEntity();
		}

		return null;
	}

	/**
	 * Payable when foldType is 0 or the entry has a non-empty subList. Example: foldType 1 with
	 * two sub-entries gives true; foldType 2 with none gives false.
	 */
	public static boolean isNativeOrWabPay(PayOnlineEntity entity) {
		return (entity.getFoldType() == 0) || !(entity.getSubList() == null || entity.getSubList().isEmpty());
	}

	/**
	 * True as soon as any entry is payable; a null or empty list gives false.
	 */
	public static boolean isNativeOrWabPayList(@Nullable List<PayOnlineEntity> entities) {

		if (entities != null && !entities.isEmpty()) {

			for (PayOnlineEntity onlineEntity : entities) {

				if (isNativeOrWabPay(onlineEntity)) {
					return true;
				}
			}
		}

		return false;
	}

	//设置选中的子节点
	private void setSelectState(@Nullable PayTypeEntity item, @Nullable PayTypeEntity lastClickItem) {
		// Acts only when a child (level other than 0) was clicked under a title that has children.
		// A title click leaves child selection unchanged.
		if (lastClickItem != null && lastClickItem.getOnlineEntity() != null) {
			PayOnlineEntity entity = lastClickItem.getOnlineEntity();

			if (item == null || entity == null || item.getLevel() == 0 || lastClickItem.getSubItems() == null || lastClickItem.getSubItems().isEmpty()) {
				return;
			}

			List<PayTypeEntity> total = lastClickItem.getSubItems();

			// The clicked child becomes the only selected one. If it is not in this title's list,
			// indexOf gives -1 and every child is deselected.
			int position = total.indexOf(item);

			//设置isItemSelect
			for (int x = 0; x < total.size(); x++) {
				PayTypeEntity subItem = total.get(x);
				if (subItem != null) {
					subItem.setSelect(x == position);
				}
			}
		}
	}

	//按层级同步选中状态，返回展开的节点
	private PayTypeEntity getSelectPositionByLevel(List data, int level) {
		// Every node at the given level gets its selection from its expanded flag; the last
		// expanded node is returned, or null if none is expanded.
		PayTypeEntity selectEntity = null;
		for (Object obj : data) {
			if (obj instanceof PayTypeEntity && ((PayTypeEntity) obj).getLevel() == level) {
				PayTypeEntity item = ((PayTypeEntity) obj);
				//选中的展开的才打开
				if (item.isExpanded()) {
					selectEntity = item;
				}
				item.setSelect(item.isExpanded());
			}
		}
		return selectEntity;
	}

	/**
	 * Zero falls back to the dialog amount when that is non-zero. Example: unpaid 0 with mMoney
	 * 128.5 shows the 128.5 value after NumberUtil formatting.
	 */
	private void setPayMoneyTv(double money) {
		if (money == 0 && mMoney != 0) {
			money = mMoney;
		}
		String moneyStr = "¥ " + NumberUtil.getformatNumber(String.valueOf(money), NumberUtil.FORMAT_TYPE_01);
		if (mPayMoneyTv != null) {
			mPayMoneyTv.setText(moneyStr);
		}
	}

	/**
	 * Type 1 picks the hb label string; any other value picks the default label.
	 */
	private void setPayMoneyTitle(int type) {
		if (mPayMoneyHintTv != null) {
			mPayMoneyHintTv.setText(type == 0 ? R.string.dialog_pay_money : R.string.dialog_pay_money_hb);
		}
	}

	public void addPayTypeDialogListener(IPayTypeDialogListener l) {
		listener = l;
	}

	/**
	 * initView must run before initData because initData sets the layout manager and adapter on
	 * recyclerView.
	 */
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (getDialog() != null) {
			// The title feature is requested before the content view exists.
			getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		View view = inflater.inflate(R.layout.dialog_pay_type, container, false);
		initView(view);
		initData();
		return view;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		//支付dialog关闭事件
		if (listener != null) {
			listener.onDismissPayDialog();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		initDialog();
	}

	private void initDialog() {
		// Window attributes are applied in onStart, when getDialog() has a window. Touching
		// outside or pressing back cancels the dialog.
		getDialog().setCanceledOnTouchOutside(true);
		getDialog().setCancelable(true);
		Window window = getDialog().getWindow();
		if (window != null) {
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.gravity = Gravity.CENTER;
			// Assigning flags replaces any earlier window flags with dim-behind alone; dimAmount
			// 0.4 sets its strength.
			lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;

			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.dimAmount = 0.4f;

			// Transparent background so only the inflated layout is drawn over the dimmed
			// full-screen window.
			window.setBackgroundDrawable(new ColorDrawable(0x00000000));
			window.setWindowAnimations(R.style.Module_dialog_anim_style);
			window.setAttributes(lp);
		}
	}

	/**
	 * With no arguments nothing is built: mTypeAdapter stays null and the pay button does nothing.
	 */
	private void initData() {
		if (getArguments() != null) {
			mEntities = (List<PayTypeEntity>) getArguments().getSerializable(PAY_TYPE_DATA);
			mMoney = getArguments().getDouble(PAY_TYPE_MONEY, 0);

			mTypeAdapter = new PayTypeAdapter(mEntities);
			GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
			// Titles and the division span both columns, while child rows take one column each, so
			// children sit two per line. Positions are looked up in mEntities.
			layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {

					PayTypeEntity entity = mEntities.get(position);
					if (entity.getItemType() == PayTypeEntity.TITLE_TYPE || entity.getItemType() == PayTypeEntity.DIVISION_TYPE) {
						return 2;
					}
					return 1;
				}
			});

			recyclerView.setLayoutManager(layoutManager);
			// Called on position 0 before the adapter is attached; getPayTypeEntities already
			// marked the first kept title selected.
			mTypeAdapter.expandSingle(0, 0, false, false);
			recyclerView.setAdapter(mTypeAdapter);
			mTypeAdapter.setOnItemClickListener(this);

			//获取默认选中的支付方式
			setPayMoney(getSelectEntity());
		}
	}

	private void initView(View view) {
		recyclerView = (RecyclerView) view.findViewById(R.id.pay_rv);
		View cancel_image = view.findViewById(R.id.pay_cancel_iv);
		mPayMoneyTv = (TextView) view.findViewById(R.id.pay_money_tv);
		mPayMoneyHintTv = (TextView) view.findViewById(R.id.pay_money_hint_tv);

		cancel_image.setOnClickListener(this);

		View select_btn = view.findViewById(R.id.pay_tv);
		select_btn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.pay_cancel_iv:
				//取消支付
				if (listener != null) {
					listener.onCancelPay(PayTypeDialog.this);
				}
				break;
			case R.id.pay_tv:
				// The listener may receive null when no selected entity resolves.
				if (mTypeAdapter != null && mTypeAdapter.getData() != null && !mTypeAdapter.getData().isEmpty()) {
					//选择支付方式
					if (listener != null) {
						listener.onSelectPayStyle(PayTypeDialog.this, getSelectEntity());
					}
				}
				break;
		}
	}

	/**
	 * A null entity leaves both the label and the amount text unchanged.
	 */
	private void setPayMoney(PayOnlineEntity entity) {
		if (entity == null) {
			return;
		}
		setPayMoneyTitle(PayCode.HUABEI_FQ.equals(entity.getCode())?1:0);
		setPayMoneyTv(entity.getUnpaidAmt());
	}

	/**
	 * Order matters: expandSingle updates the expanded flags, getSelectPositionByLevel turns them
	 * into title selection, then the clicked child is selected and the amount is read. If no title
	 * ends up expanded, the amount text stays as it was.
	 */
	private void disposeItemClick(ExpandableAdapter adapter, int position) {
		//点击的item
		PayTypeEntity item = (PayTypeEntity) adapter.getItem(position);
		//展开的节点只有一个
		adapter.expandSingle(position, 0);
		//获取展开的父节点
		PayTypeEntity lastClickItem = getSelectPositionByLevel(adapter.getData(), 0);

		//设置展开子节点的item状态
		setSelectState(item, lastClickItem);
		//设置金额
		setPayMoney(getSelectEntity(lastClickItem));
		// Selection changes touch many rows at once, so the whole list is redrawn.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(ExpandableAdapter adapter, View view, int position) {
		disposeItemClick(adapter, position);
	}
}
