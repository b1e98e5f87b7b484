/*
 * Shows a list of TypeData items as RecyclerView rows, each with a discount label, a styled sale
 * price, a struck-through market price and a product image loaded from a URI. onCreateViewHolder
 * inflates the row layout, MyViewHolder looks up its child views once, and onBindViewHolder fills
 * them for each position. A row click passes the bound position to an optional listener. The list
 * is held by reference from the constructor or setDatas, and getItemCount reads its size.
 */
package com.dorsania.index.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.index.bean.TypeData;
import com.dalnetra.app.R;
import com.dalnetra.app.util.UriUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SeckillAdapter extends RecyclerView.Adapter<SeckillAdapter.MyViewHolder>{

    private Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list, which must not be null
     * because getItemCount calls size on it.
     */
    private ArrayList<TypeData> datas = new ArrayList<>();
    /**
     * These are shared across all rows and overwritten on every bind, so they only ever hold the
     * strings of the row bound last.
     */
    private SpannableString spSeckillPrice, spMarketPrice;
    private OnSeckillItemClickListener listener;

    public SeckillAdapter(Context context, ArrayList<TypeData> data){
        this.datas = data;
        this.mContext = context;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kadindex_layout_index_seckill_item,
                parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The discount value is shown with "折" appended, so a discount of 8 reads "8折".
        holder.discountText.setText(datas.get(position).getDiscount()+"折");
        // priceFormat puts a space after the currency sign, so a sale price of 12.5 becomes "¥
        // 12.50"; the spans below rely on the sign at index 0 and the space at index 1.
        spSeckillPrice = new SpannableString(priceFormat(datas.get(position).getSalePrice()));
        spMarketPrice = new SpannableString(priceNoSpaceFormat(datas.get(position).getMarketPrice()));
        // The sign is shrunk to 80% and the space squeezed to 30% width, drawing the sign smaller
        // and close to the digits.
        spSeckillPrice.setSpan(new RelativeSizeSpan(0.8f),0,1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spSeckillPrice.setSpan(new ScaleXSpan(0.3f),1,2,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spSeckillPrice.setSpan(new StyleSpan(Typeface.NORMAL),0,1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.seckillPriceText.setText(spSeckillPrice);
        holder.marketPriceText.setText(spMarketPrice);
        // setFlags replaces the whole flag set, which clears anti-aliasing along with any other
        // flag, so the next line turns anti-aliasing back on.
        holder.marketPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中间划线
        holder.marketPriceText.getPaint().setAntiAlias(true);//抗锯齿
        holder.productImage.setImageURI(UriUtil.parseUriOrNull(datas.get(position).getImageUrl()));
        // The listener is read at click time, so one set after binding still gets clicks, but the
        // position is the one captured when this row was bound.
        holder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null){
                    listener.OnSeckillItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Holds the views of one inflated row so binding does not search the layout each time.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView discountText;
        LinearLayout itemRoot;
        TextView seckillPriceText;
        TextView marketPriceText;
        SimpleDraweeView productImage;

        public MyViewHolder(View itemView) {
            super(itemView);
            discountText = (TextView) itemView.findViewById(R.id.tv_discount);
            seckillPriceText = (TextView) itemView.findViewById(R.id.tv_seckill_price);
            marketPriceText = (TextView) itemView.findViewById(R.id.tv_market_price);
            productImage = (SimpleDraweeView) itemView.findViewById(R.id.kadindex_sdv_seckill_view);
            itemRoot = (LinearLayout) itemView.findViewById(R.id.ll_seckill_item_root);
        }
    }

    /**
     * Implemented by the host to react to a tap on a row, receiving the adapter position.
     */
    public interface OnSeckillItemClickListener{
        void OnSeckillItemClick(int position);
    }

    public void setOnSeckillItemClickListener(OnSeckillItemClickListener onSeckillItemClickListener){
        listener = onSeckillItemClickListener;
    }

    /**
     * The "0.00" pattern always gives two decimals, e.g. 9 becomes "¥ 9.00".
     */
    private String priceFormat(double number)
    {
        DecimalFormat numberFormat = new DecimalFormat("0.00");
        return "¥ "+numberFormat.format(number);
    }

    /**
     * Same two-decimal format without the space, used for the market price, e.g. 30 becomes
     * "¥30.00".
     */
    private String priceNoSpaceFormat(double number){
        DecimalFormat numberFormat = new DecimalFormat("0.00");
        return "¥"+numberFormat.format(number);
    }

    public ArrayList<TypeData> getDatas() {
        return datas;
    }

    /**
     * Only swaps the reference and does not notify the adapter, so callers must trigger a refresh
     * themselves.
     */
    public void setDatas(ArrayList<TypeData> datas) {
        this.datas = datas;
    }
}
