/*
 * Shows a dialog that lists prescription picture strings in a three-column grid, each cell titled
 * by its position. The whole setup runs in the constructor. Tapping a cell whose string is
 * non-empty opens it through ActivityUtil.startWebview. The close icon calls the optional
 * CloseStateListener and then dismisses.
 */
package com.dalnetra.app.orderDetail.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorsania.productdetail.ui.adapter.CommonRecyclerViewAdapter;
import com.dorsania.productdetail.ui.adapter.CommonViewHolder;
import com.dalnetra.app.R;
import com.dalnetra.app.util.ActivityUtil;

import java.util.List;

public class RxPicsListDialog extends Dialog {

    private CloseStateListener closeStateListener;
    private RecyclerView recyclerView;
    private CommonRecyclerViewAdapter<String> adapter;
    private Context mContext;
    private List<String> rxPicsListList ;

    public RxPicsListDialog(Context context, int themeResId, List<String> rxPicsListList, CloseStateListener closeStateListener) {
        super(context, themeResId);
        this.mContext = context;
        this.rxPicsListList = rxPicsListList;
        this.closeStateListener = closeStateListener;
        // init reads the fields above, so they must be assigned first.
        init();
    }

    private void init() {
        setContentView(R.layout.view_rx_pic_list_layout);

        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.Module_dialog_anim_style);  //设置窗口弹出动画
        }
        // Outside touches cannot close the dialog. The back key is not disabled here, and closing
        // that way skips closeAction.
        this.setCanceledOnTouchOutside(false);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the dialog still dismisses.
                if (closeStateListener != null) {
                    closeStateListener.closeAction();
                }
                dismiss();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rv_rx_pics_list);

        GridLayoutManager manager = new GridLayoutManager(this.mContext, 3);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(manager);

        // Cells show only a position-based title; the string itself is not displayed. The second
        // item reads "处方-2".
        adapter = new CommonRecyclerViewAdapter<String>(this.mContext, rxPicsListList, R.layout.view_rx_pic_list_item_layout) {
            @Override
            protected void convert(CommonViewHolder holder, String item) {
                ((TextView) holder.getView(R.id.tv_rx_pic_title)).setText("处方-" + (holder.getAdapterPosition() + 1));
            }
        };
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new CommonRecyclerViewAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View view, String invoiceUrlStr, int postion) {
                // The tapped item string is what gets opened; a null or empty one does nothing.
                if (!TextUtils.isEmpty(invoiceUrlStr)) {
                    ActivityUtil.startWebview(mContext, invoiceUrlStr);
                }
            }

            @Override
            public boolean onLongItemClick(View view, String invoiceUrlStr, int postion) {
                return false;
            }
        });
    }

    /**
     * Invoked from the close icon before dismiss().
     */
    public interface CloseStateListener {
        void closeAction();
    }
}
