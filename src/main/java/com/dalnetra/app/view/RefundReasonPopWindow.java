/*
 * Shows a full-screen popup over a half-transparent background, listing refund reasons for single
 * selection. The selection is kept in the check flag of each bean in the list given to the
 * constructor, so the caller's list changes as the user picks. Clicking a row clears the other
 * checks, redraws the list and reports the position to the registered listener. The confirm button
 * closes the popup only after at least one row has been clicked, while the close button closes it
 * at any time.
 */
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
import com.dalnetra.app.refund.bean.RefundReasonBean;

import java.util.List;

/**
 * 退款原因 弹框
 */
public class RefundReasonPopWindow extends PopupWindow {

    private View view;
    private Context context;
    private ListView lvReasons;
    private RefundReasonAdapter adapter;
    private OnPopupWindowClickListener listener;
    /**
     * Set once any row is clicked and never reset. Beans that arrive already checked do not set
     * it, so confirm still shows the toast until a click.
     */
    private boolean flag = false;
    /**
     * Held by reference, not copied; the adapter and the click handler read it and update it in
     * place.
     */
    private List<RefundReasonBean> reasonList;

    public RefundReasonPopWindow(Context context, List<RefundReasonBean> reasonList) {
        super(context);
        this.context = context;
        this.reasonList = reasonList;
        initView();
    }

    private void initView() {
        view = View.inflate(context, R.layout.dialog_refund_reason_before, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.half_gray_color))); // 背景半透明
        setOutsideTouchable(true);

        lvReasons = (ListView) view.findViewById(R.id.listView);
        adapter = new RefundReasonAdapter();
        lvReasons.setAdapter(adapter);
        lvReasons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!flag) flag = true;
                // Clears every other checked bean, including any that were checked when the list
                // was passed in, so at most one stays checked.
                for (int i = 0; i < reasonList.size(); i++) {
                    RefundReasonBean bean = reasonList.get(i);
                    if (i != position && bean.isCheck()) bean.setCheck(false);
                }
                reasonList.get(position).setCheck(true);
                adapter.notifyDataSetChanged();
                // Fired on every click, even when the same row is clicked again.
                if (listener != null) listener.onPopupWindowItemClick(position);
            }
        });

        // 点击关闭按钮
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes whether or not a row is selected; the listener has already been told
                // about any click.
                dismiss();
            }
        });

        // 点击确定按钮
        view.findViewById(R.id.btn_comfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag) dismiss();
                else Toast.makeText(context, "请选择退款原因", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 适配器
    private class RefundReasonAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as empty, so no rows are shown and none can be clicked.
            if (reasonList == null || reasonList.size() == 0) return 0;
            else return reasonList.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A reused row keeps its holder in the tag, so inflating and view lookups happen only
            // for new rows.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_refund_reason, null);
                holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.textView);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 设置状态
            if (reasonList.get(position).isCheck()) {
                holder.imageView.setBackgroundResource(R.drawable.circle_checked_true);
            } else {
                holder.imageView.setBackgroundResource(R.drawable.circle_checked_false);
            }
            holder.textView.setText(reasonList.get(position).getReasonName());
            return convertView;
        }
    }

    class ViewHolder {
        public TextView textView;
        public ImageView imageView;
    }

    public void setOnPopupWindowClickListener(OnPopupWindowClickListener listener) {
        this.listener = listener;
    }

    // 接口回调
    public interface OnPopupWindowClickListener {
        /**
         * Receives the zero-based position, in the reason list, of the row that was clicked.
         */
        public void onPopupWindowItemClick(int position);
    }
}
