/*
 * Shows a dialog that lists invoice entries in a three-column grid, and builds all of it in the
 * constructor, so the dialog is ready once constructed. Each cell shows a title made from its
 * position and an active or inactive icon and colour, chosen by whether the entry's
 * ElectronicInvice string is non-empty. Tapping a cell with a non-empty string opens that string
 * through ActivityUtil.startWebview. The close icon calls the optional CloseStateListener first
 * and then dismisses the dialog.
 */
package com.dalnetra.app.orderDetail.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsania.productdetail.ui.adapter.CommonRecyclerViewAdapter;
import com.dorsania.productdetail.ui.adapter.CommonViewHolder;
import com.dalnetra.app.R;
import com.dalnetra.app.orderDetail.entity.OcInvoiceDetailEntity;
import com.dalnetra.app.util.ActivityUtil;

import java.util.List;

public class InvoiceListDialog extends Dialog {

    private CloseStateListener closeStateListener;
    private RecyclerView recyclerView;
    private CommonRecyclerViewAdapter<OcInvoiceDetailEntity> adapter;
    private Context mContext;
    private List<OcInvoiceDetailEntity> invoiceDetailEntityList;

    public InvoiceListDialog(Context context, int themeResId, List<OcInvoiceDetailEntity> invoiceDetailEntityList, CloseStateListener closeStateListener) {
        super(context, themeResId);
        this.mContext = context;
        this.invoiceDetailEntityList = invoiceDetailEntityList;
        this.closeStateListener = closeStateListener;
        // init reads the list and listener fields, so they must be assigned before this call.
        init();
    }

    private void init() {
        // The findViewById calls below need this layout set first; called earlier, they would
        // return null and the casts and listener calls would throw.
        setContentView(R.layout.view_invoice_list_layout);

        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.Module_dialog_anim_style);  //设置窗口弹出动画
        }
        // Only touches outside the dialog are blocked here; the back key is not disabled, and a
        // cancel that way does not go through closeAction.
        this.setCanceledOnTouchOutside(false);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with null, the dialog still dismisses.
                if (closeStateListener != null) {
                    closeStateListener.closeAction();
                }
                dismiss();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rv_invoice_list);

        // Three cells per row, so for example five invoices fill one row of three and one of two.
        GridLayoutManager manager = new GridLayoutManager(this.mContext, 3);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(manager);

        adapter = new CommonRecyclerViewAdapter<OcInvoiceDetailEntity>(this.mContext, invoiceDetailEntityList, R.layout.view_invoice_list_item_layout) {
            @Override
            protected void convert(CommonViewHolder holder, OcInvoiceDetailEntity item) {
                // TextUtils.isEmpty treats null and "" alike, so either gives the inactive look.
                // The title number comes from the adapter position, not the entity: the third cell
                // reads "发票-3".
                if (!TextUtils.isEmpty(item.ElectronicInvice)) {
                    ((ImageView) holder.getView(R.id.iv_invoice)).setImageResource(R.drawable.invoice_actived);
                    ((TextView) holder.getView(R.id.tv_invoice_title)).setTextColor(mContext.getResources().getColor(R.color.invoice_actived));
                } else {
                    ((ImageView) holder.getView(R.id.iv_invoice)).setImageResource(R.drawable.invoice_unactived);
                    ((TextView) holder.getView(R.id.tv_invoice_title)).setTextColor(mContext.getResources().getColor(R.color.invoice_unactived));
                }
                ((TextView) holder.getView(R.id.tv_invoice_title)).setText("发票-" + (holder.getAdapterPosition() + 1));
            }
        };
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new CommonRecyclerViewAdapter.OnItemClickListener<OcInvoiceDetailEntity>() {
            @Override
            public void onItemClick(View view, OcInvoiceDetailEntity entity, int postion) {
                // An entry with a null or empty string does nothing on tap, which matches its
                // inactive look.
                if (!TextUtils.isEmpty(entity.ElectronicInvice)) {
                    ActivityUtil.startWebview(mContext, entity.ElectronicInvice);
               }
            }

            @Override
            public boolean onLongItemClick(View view, OcInvoiceDetailEntity entity, int postion) {
                // Returning false reports the long press as not handled.
                return false;
            }
        });
    }

    /**
     * Called from the close icon's handler just before dismiss().
     */
    public interface CloseStateListener {
        void closeAction();
    }
}
