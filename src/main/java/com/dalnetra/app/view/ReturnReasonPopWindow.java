package com.dalnetra.app.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnetra.app.R;
import com.dalnetra.app.entity.bean.ReturnReasonBean;

import java.util.List;

/**
 * 退换货原因选择弹窗: a titled single-choice list of reasons; a tap checks a reason and tells the
 * listener, the confirm button closes once one is checked.
 */
public class ReturnReasonPopWindow extends PopupWindow {

	private final Context context;
	private final List<ReturnReasonBean> reasonList;
	private OnPopupWindowClickListener listener;
	private boolean picked;

	public ReturnReasonPopWindow(Context context, List<ReturnReasonBean> reasonList, String title) {
		super(context);
		this.context = context;
		this.reasonList = reasonList;
		View view = View.inflate(context, R.layout.dialog_refund_reason_before, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setTouchable(true);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.half_gray_color)));
		setOutsideTouchable(true);
		((TextView) view.findViewById(R.id.tv_title)).setText(title);

		final ReasonAdapter adapter = new ReasonAdapter();
		ListView lvReasons = (ListView) view.findViewById(R.id.listView);
		lvReasons.setAdapter(adapter);
		lvReasons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				picked = true;
				for (int i = 0; i < ReturnReasonPopWindow.this.reasonList.size(); i++) {
					ReturnReasonPopWindow.this.reasonList.get(i).setCheck(i == position);
				}
				adapter.notifyDataSetChanged();
				if (listener != null) {
					listener.onPopupWindowItemClick(position);
				}
			}
		});
		view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		view.findViewById(R.id.btn_comfirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (picked) {
					dismiss();
				} else {
					Toast.makeText(ReturnReasonPopWindow.this.context, "请选择原因", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	public void setOnPopupWindowClickListener(OnPopupWindowClickListener listener) {
		this.listener = listener;
	}

	private class ReasonAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return reasonList == null ? 0 : reasonList.size();
		}

		@Override
		public Object getItem(int position) {
			return reasonList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_refund_reason, null);
			}
			ReturnReasonBean bean = reasonList.get(position);
			((ImageView) convertView.findViewById(R.id.imageView)).setBackgroundResource(
					bean.isCheck() ? R.drawable.circle_checked_true : R.drawable.circle_checked_false);
			((TextView) convertView.findViewById(R.id.textView)).setText(bean.getReasonName());
			return convertView;
		}
	}

	public interface OnPopupWindowClickListener {
		void onPopupWindowItemClick(int position);
	}
}
