/*
 * Shows a bottom sheet of gift options, lets the user light exactly one or none, and reports the
 * confirmed gift's ID and quantity. The list and buttons live in one inflated content view, which
 * is set on an inner AlertDialog's window each time setDataAndShow displays it. The adapter writes
 * checked flags straight into the caller's GiftEntity objects, so the ID checked at show time is
 * cached and written back when the user closes or cancels. Confirm passes the first checked entry
 * to the listener and dismisses, or shows a toast and stays open if none is checked.
 */
package com.dalnetra.app.cart.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.index.util.ScreenUtil;
import com.dalnetra.app.R;
import com.dalnetra.app.cart.bean.GiftEntity;
import com.dalnetra.app.cart.support.CartStyle;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.TextUtil;
import com.dalnetra.app.util.ToastUtil;
import com.dalnetra.app.util.UriUtil;
import com.dalnetra.app.view.SwitcherCheckBox;

import java.util.ArrayList;

/**
 * 选择赠品dialog
 */
public class GiftDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    /**
     * Display goes through this AlertDialog rather than through this Dialog's own window.
     */
    private AlertDialog dialog;
    /**
     * Replaced by the caller's list in setDataAndShow, not copied, so the adapter's check changes
     * land on the caller's entities.
     */
    private ArrayList<GiftEntity> datas = new ArrayList<GiftEntity>();
    private ListView mListView;
    private DialogGiftAdapter mDialogAdapter;
    private AlertDialog.Builder builder;
    private OnCartGiftListListener mListener;
    private LinearLayout contentView;
    private TextView mTvTitle;
    private String originCheckGiftId;           //原始点亮的id

    public interface OnCartGiftListListener {
        /**
         * 选择的赠品ID
         *
         * @param ID    商品的ID
         * @param count 数量
         */
        void onConfim(String ID, String count);
    }

    public GiftDialog(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        contentView = (LinearLayout) LinearLayout.inflate(mContext, R.layout.layout_cart_gift, null);
        contentView.findViewById(R.id.ll_gift_dialog_root).setOnClickListener(this);
        contentView.findViewById(R.id.btn_gift_confirm).setOnClickListener(this);
        contentView.findViewById(R.id.iv_gift_close).setOnClickListener(this);
        mTvTitle = (TextView) contentView.findViewById(R.id.tv_gift_title);
        mListView = (ListView) contentView.findViewById(R.id.lv_gift);
        mDialogAdapter = new DialogGiftAdapter();
        mListView.setAdapter(mDialogAdapter);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mListView.getLayoutParams();
        // The cast requires an Activity context. The list takes two fifths of
        // ScreenUtil.getHeight, capped at 750: e.g. 1920 gives 768, which is cut to 750, and 1280
        // gives 512.
        int heightValue = ScreenUtil.getHeight((Activity) mContext) * 2 / 5;
        if (heightValue > 750) {
            heightValue = 750;
        }
        params.height = heightValue;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mListView.setLayoutParams(params);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row opens that gift's product detail; only the check box changes the
                // selection.
                ActivityUtil.goProductDetailActivity(mContext, datas.get(position).getWareSkuCode());
            }
        });
        builder = new AlertDialog.Builder(mContext);
        // Back press or any other cancel also restores the selection shown on open.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                resumeOriginCheckState();
            }
        });
        dialog = builder.create();
    }


    /**
     * 设置数据
     *
     * @param title
     * @param gifts
     */
    public void setDataAndShow(String title, ArrayList<GiftEntity> gifts) {
        // Keeps the list reference; an empty or null list shows no rows.
        datas = gifts;
        //把原始点亮的id缓存起来
        originCheckGiftId = getoriginCheckGiftId();
        mDialogAdapter.notifyDataSetChanged();
        mTvTitle.setText(title);
        dialog.show();
        // The content view and window styling are applied after show().
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(contentView);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimationPreview);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * 缓存原本点亮的id
     *
     * @return
     */
    private String getoriginCheckGiftId() {
        // Returns the first checked ID, or an empty string when the list is null or nothing is
        // checked, which resumeOriginCheckState treats as clearing all.
        if (datas != null) {
            for (GiftEntity entity : datas) {
                if (entity.isChecked()) {
                    return entity.getID();
                }
            }
        }
        return "";
    }

    public void setOnCartGiftListListener(OnCartGiftListListener listener) {
        mListener = listener;
    }

    private class DialogGiftAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public GiftEntity getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row IDs are all 0; rows are addressed by position only.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_dialog_cart_gift_product, null);
                holder.mTvTitle = (TextView) convertView
                        .findViewById(R.id.tv_dialog_title);
                holder.mTvPrice = (TextView) convertView
                        .findViewById(R.id.tv_dialog_price);
                holder.mTvOriginPrice = (TextView) convertView
                        .findViewById(R.id.tv_dialog_origin_price);
                holder.mTvQty = (TextView) convertView
                        .findViewById(R.id.tv_dialog_qty);
                holder.mCheckBox = (SwitcherCheckBox) convertView.findViewById(R.id.sv_dialog_item);
                holder.mSdvImageView = (SimpleDraweeView) convertView
                        .findViewById(R.id.sdv_dialog_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every bound field is reset on each call because convertView may be a recycled row.
            holder.mSdvImageView.setImageURI(UriUtil.parseUriOrNull(getItem(position).getPic()));
            holder.mCheckBox.setChecked(getItem(position).isChecked());
            holder.mTvQty.setText("x" + getItem(position).getQty());
            holder.mTvTitle.setText(String.valueOf(getItem(position).getWareName()));
            //根据类型设置价格
            if (getItem(position).getGiftType() == CartStyle.TYPE_GIFT_PRODUCT) {         //加x¥30
                holder.mTvPrice.getPaint().setFlags(0);
                holder.mTvPrice.setTextColor(mContext.getResources().getColor(R.color.global_text_color));
                holder.mTvPrice.setText(Html.fromHtml("加 <font color='#ea4529'>¥" +
                        TextUtil.twoFormat(Double.valueOf(getItem(position).getPrice())) + "</font>"));
                holder.mTvPrice.setVisibility(View.VISIBLE);
                holder.mTvOriginPrice.setVisibility(View.GONE);
            } else {
                holder.mTvOriginPrice.setText("¥" + TextUtil.twoFormat(Double.valueOf(getItem(position).getOriginalPrice())));
                holder.mTvPrice.setVisibility(View.GONE);
                holder.mTvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.mTvOriginPrice.getPaint().setAntiAlias(true);
                holder.mTvOriginPrice.setVisibility(View.VISIBLE);
            }
            //点亮功能
            holder.mCheckBox.setOnCheckedChangedListener(new SwitcherCheckBox.OnCheckedChangedListener() {
                @Override
                public void onCheckedChanged(SwitcherCheckBox switcherCheckBox, boolean checked) {
                    // Checking a row first clears every row, which keeps at most one lit;
                    // unchecking leaves none lit. A fresh listener is set on each bind, so
                    // position always matches the row shown.
                    if (checked) {
                        for (GiftEntity entity : datas) {
                            entity.setChecked(false);
                        }
                    }
                    getItem(position).setChecked(checked);
                    // Rebinds all rows so the other check boxes show the cleared state.
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        /**
         * Caches a row's views in the convertView tag so that recycled rows skip findViewById.
         */
        private class ViewHolder {
            private SimpleDraweeView mSdvImageView;
            private TextView mTvTitle;
            private TextView mTvQty;
            private TextView mTvPrice;
            private TextView mTvOriginPrice;
            private SwitcherCheckBox mCheckBox;
        }
    }

    /**
     * 检查是否选择了那个选项
     */
    private void checkSelectItem() {
        String id = null;
        String count = null;
        // A null list is treated as empty, so confirm then shows the toast.
        for (GiftEntity entity : datas == null ? new ArrayList<GiftEntity>() : datas) {
            if (entity.isChecked()) {
                id = entity.getID();
                count = String.valueOf(entity.getQty());
                break;
            }
        }
        // With nothing checked, the dialog stays open and shows a toast; otherwise the listener,
        // if set, gets the first checked ID and quantity before dismissal.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(count)) {
            ToastUtil.show("请先选择", mContext);
        } else {
            if (mListener != null) {
                mListener.onConfim(id, count);
            }
            dialog.dismiss();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_gift_dialog_root:
            case R.id.iv_gift_close:
                // Closing restores the selection cached at show time before dismissing, since the
                // adapter changed the entities in place.
                resumeOriginCheckState();
                dialog.dismiss();
                break;
            case R.id.btn_gift_confirm:
                checkSelectItem();
                break;
            default:
                break;
        }
    }

    private void resumeOriginCheckState() {
        if(datas!=null){
            if(!TextUtils.isEmpty(originCheckGiftId)){
                //只点亮原本选中的赠品
                for (GiftEntity entity : datas){
                    // Only entries whose ID equals the cached one are relit; all others are
                    // cleared.
                    entity.setChecked(originCheckGiftId.equals(entity.getID()));
                }
            }else{
               // No cached ID means nothing was lit on open, so every entry is cleared.
               for (GiftEntity entity:datas){
                   entity.setChecked(false);
               }
            }
        }
    }
}
