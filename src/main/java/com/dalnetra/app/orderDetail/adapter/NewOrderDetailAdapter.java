/*
 * Binds the rows of an order-detail list. Each row's entity is filled into its inflated layout.
 * convert picks a setup method by the holder's layout id, casts the item to the matching entity
 * type and writes its fields into that layout's views. Some setup methods also store values on the
 * adapter (address id, invoice on/off and title, refund service code), and callers read them back
 * through the getters, so those values always come from the last row of that kind that was bound.
 * Clicks on rows show a warning dialog, open an invoice link, ask the
 * ControllerInvoiceDialogListener to pick among several invoices, or pass combo items to the
 * OnTypeItemListener.
 */
package com.dalnetra.app.orderDetail.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.index.util.ScreenUtil;
import com.dorsania.index.view.CommonGridLayout;
import com.dalnetra.app.R;
import com.dalnetra.app.comfirmorder.view.ViewWarnInfoDialog;
import com.dalnetra.app.inter.MultiItemTypeSupport;
import com.dalnetra.app.orderDetail.entity.BaseOcEntity;
import com.dalnetra.app.orderDetail.entity.OcAddressEntity;
import com.dalnetra.app.orderDetail.entity.OcDeliveryWayEntity;
import com.dalnetra.app.orderDetail.entity.OcGiftEntity;
import com.dalnetra.app.orderDetail.entity.OcGiftWithPriceEntity;
import com.dalnetra.app.orderDetail.entity.OcInvoiceDetailEntity;
import com.dalnetra.app.orderDetail.entity.OcInvoiceEntity;
import com.dalnetra.app.orderDetail.entity.OcModifyAddressEntity;
import com.dalnetra.app.orderDetail.entity.OcModifyInvoiceEntity;
import com.dalnetra.app.orderDetail.entity.OcOrderGiftHeaderEntity;
import com.dalnetra.app.orderDetail.entity.OcPayInfoEntity;
import com.dalnetra.app.orderDetail.entity.OcProductEntity;
import com.dalnetra.app.orderDetail.entity.OcRemarkEntity;
import com.dalnetra.app.orderDetail.entity.OcReturnNoWorryEntity;
import com.dalnetra.app.orderDetail.entity.OcShopEntity;
import com.dalnetra.app.orderDetail.entity.OcStateEntity;
import com.dalnetra.app.orderDetail.entity.OcTaoCanEntity;
import com.dalnetra.app.orderDetail.entity.OcTracesEntity;
import com.dalnetra.app.orderDetail.view.TaoCanContainerLayout;
import com.dalnetra.app.orderDetail.viewholder.OrderDetailHolder;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.util.TextUtil;
import com.dalnetra.app.util.ToastUtil;
import com.dalnetra.app.util.UriUtil;
import com.dalnetra.app.view.ClearEditText;
import com.dalnetra.app.view.SwitcherView;

import hugo.weaving.DebugLog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class NewOrderDetailAdapter extends AbstractOrderDetailAdapter<BaseOcEntity> {
    /**
     * Holds the same list reference that is passed to the superclass, not a copy.
     */
    private List<BaseOcEntity> dataLists = new ArrayList<BaseOcEntity>();
    /**
     * Read once in the constructor. Every width set by this adapter is based on it, so a screen
     * size change after construction is not picked up.
     */
    private final int screenWidth;
    private ControllerInvoiceDialogListener controllerInvoiceDialogListener;
    private OnTypeItemListener typeItemListener;
    private Context mContext;
    /**
     * The constructor overwrites this with a string resource. The dialog that shows it is built
     * only on its first click, so calling the setter after that has no effect on the text shown.
     */
    private String tuihuanDescription = "";

    public void setTuihuanDescription(String tuihuanDescription) {
        this.tuihuanDescription = tuihuanDescription;
    }

    public void setOnTypeItemListener(OnTypeItemListener onTypeItemListener) {
        typeItemListener = onTypeItemListener;
    }

    /**
     * super gets -1 as its layout argument, so the layout for each row comes from typeSupport.
     */
    public NewOrderDetailAdapter(Context context, List<BaseOcEntity> List, MultiItemTypeSupport<BaseOcEntity> typeSupport, ControllerInvoiceDialogListener controllerInvoiceDialogListener) {
        super(context, -1, List, typeSupport);
        this.mContext = context;
        this.dataLists = List;
        this.controllerInvoiceDialogListener = controllerInvoiceDialogListener;
        this.screenWidth = ScreenUtil.getW(context);
        tuihuanDescription = context.getResources().getString(R.string.tuihuan_warninfo);

    }

    /**
     * Returns whole numbers without decimals and hands all other values to TextUtil.twoFormat. For
     * 8.0, Math.round gives 8, the difference is 0.0, and the result is "8". For 8.5, the
     * difference is non-zero, so twoFormat formats it.
     */
    private static String doubleFormat(double dvalue) {
        double i = Math.round(dvalue);
        if (i - dvalue == 0.0D) {
            // The cast to long cuts off the already-zero fraction, so no ".0" is printed.
            return String.valueOf((long) dvalue);
        } else {
            return TextUtil.twoFormat(dvalue);
        }
    }

    /**
     * Changes the view's own LayoutParams in place and returns that same object, so the view must
     * already have params. Height 0 collapses the row while the width stays at the full screen.
     */
    private android.view.ViewGroup.LayoutParams getRootHideLayoutParams(View rootView) {
        ViewGroup.LayoutParams rootParams = rootView.getLayoutParams();
        rootParams.height = 0;
        rootParams.width = screenWidth;
        return rootParams;

    }

    /**
     * Same in-place change as the hide variant, but sets the height to the given h pixels.
     */
    private android.view.ViewGroup.LayoutParams getRootVisibleLayoutParams(View rootView, int h) {
        ViewGroup.LayoutParams rootParams = rootView.getLayoutParams();
        rootParams.height = h;
        rootParams.width = screenWidth;
        return rootParams;
    }

    /**
     * Appends tip in parentheses after title, with only the parenthesised part in grey. For
     * example, "A" and "B" give "A(B)" with "(B)" grey.
     */
    private void setExchangeTitleStyle(TextView titleView, String title, String tip) {
        // Only the tip text is in the grey span. The title is appended as plain text and keeps the
        // TextView's own colour.
        String tipText = "(" + tip + ")";
        SpannableString span2 = new SpannableString(tipText);
        span2.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")), 0,
                tipText.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(title);
        builder.append(span2);
        titleView.setText(builder);
    }

    private void setupOcAddress(OrderDetailHolder holder, OcAddressEntity ocAddressEntity) {
        TextView phone = holder.getView(R.id.tv_oc_address_phone);
        TextView consignee = holder.getView(R.id.tv_oc_address_consignee);
        TextView address = holder.getView(R.id.tv_oc_address_info);
        consignee.setText(ocAddressEntity.getConsignee());
        phone.setText(ocAddressEntity.getMobilePhone());
        address.setText(ocAddressEntity.getAddress());
    }

    /**
     * Copies the payment and delivery names into the row as they are, with no formatting.
     */
    private void setupOcDeliverWay(OrderDetailHolder holder,
                                   OcDeliveryWayEntity wayEntity) {
        TextView payConName = holder.getView(R.id.tv_oc_payconname);
        TextView sendRequestname = holder.getView(R.id.tv_oc_sendRequestname);
        TextView sendTypename = holder.getView(R.id.tv_oc_sendtypename);
        payConName.setText(wayEntity.getPayConName());
        sendRequestname.setText(wayEntity.getSendRequestName());
        sendTypename.setText(wayEntity.getSendTypeName());
    }

    /**
     * Styles a free-gift row. Order-level gifts get normal text and no separator line, and the
     * other gifts are drawn in grey with a separator. Only the first gift in a group shows its
     * icon.
     */
    private void setupOcGift(OrderDetailHolder holder, OcGiftEntity ocGiftEntity) {
        TextView qty = holder.getView(R.id.tv_oc_gift_qty);
        TextView wareName = holder.getView(R.id.tv_oc_gift_name);
        SimpleDraweeView icon = holder.getView(R.id.sdv_oc_gift_icon);
        LinearLayout root = holder.getView(R.id.ll_oc_gift_root);
        View viewLine = holder.getView(R.id.v_gift_space_line);
        // Either branch sets both the separator and the text colour, so a recycled row never keeps
        // the previous gift's style.
        if (ocGiftEntity.isOrderGift()) {
            viewLine.setVisibility(View.GONE);
            wareName.setTextColor(mContext.getResources().getColor(R.color.global_text_color));
        } else {
            viewLine.setVisibility(View.VISIBLE);
            wareName.setTextColor(mContext.getResources().getColor(R.color.oc_gray_color));
        }
        if (ocGiftEntity.isFirstItem()) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageURI(UriUtil.parseUriOrNull(ocGiftEntity.getIcon()));
        } else {
            // INVISIBLE, not GONE, keeps the icon's space so names in the group line up under the
            // first item.
            icon.setVisibility(View.INVISIBLE);
            root.setBackgroundResource(R.color.white);
        }

        wareName.setText(ocGiftEntity.getWareName());
        icon.setImageURI(UriUtil.parseUriOrNull(ocGiftEntity.getIcon()));
        qty.setText("x" + ocGiftEntity.getQty());
        TextView exchange = holder.getView(R.id.tv_exchange);
        // 产品不能退换的时候，才显示
        if (ocGiftEntity.getDetailType() == 3 && !ocGiftEntity.isCanExchange()) {
            exchange.setVisibility(View.VISIBLE);
            Drawable drawableLeft = ContextCompat.getDrawable(mContext, R.drawable.ic_exchange);
            // setCompoundDrawables draws a drawable at its own bounds, so they must be set first,
            // here to a 10dp square. Without bounds the icon would not be visible.
            drawableLeft.setBounds(0, 0, DensityUtil.dip2px(mContext, 10), DensityUtil.dip2px(mContext, 10));
            exchange.setCompoundDrawables(drawableLeft, null, null, null);
        } else {
            exchange.setVisibility(View.GONE);
        }
    }

    @DebugLog
    private void setupOcGiftWithPrice(OrderDetailHolder holder, OcGiftWithPriceEntity ocGiftEntity) {
        TextView qty = holder.getView(R.id.tv_oc_giftp_qty);
        TextView price = holder.getView(R.id.tv_oc_giftp_price);
        TextView priceTip = holder.getView(R.id.tv_oc_giftp_price_tip);
        TextView wareName = holder.getView(R.id.tv_oc_giftp_name);
        SimpleDraweeView icon = holder.getView(R.id.sdv_oc_giftp_icon);
        View viewLine = holder.getView(R.id.v_giftp_space_line);
        LinearLayout root = holder.getView(R.id.ll_oc_giftp_root);

        if (ocGiftEntity.isOrderGift()) {
            viewLine.setVisibility(View.GONE);
            priceTip.setTextColor(mContext.getResources().getColor(R.color.global_red_color));
            price.setTextColor(mContext.getResources().getColor(R.color.global_red_color));
            wareName.setTextColor(mContext.getResources().getColor(R.color.global_text_color));
        } else {
            viewLine.setVisibility(View.VISIBLE);
            priceTip.setTextColor(mContext.getResources().getColor(R.color.oc_gray_color));
            price.setTextColor(mContext.getResources().getColor(R.color.oc_gray_color));
            wareName.setTextColor(mContext.getResources().getColor(R.color.oc_gray_color));
        }
        if (ocGiftEntity.isFirstItem()) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageURI(UriUtil.parseUriOrNull(ocGiftEntity.getIcon()));
        } else {
            icon.setVisibility(View.INVISIBLE);
            root.setBackgroundResource(R.color.white);
        }

        wareName.setText(ocGiftEntity.getWareName());
        icon.setImageURI(UriUtil.parseUriOrNull(ocGiftEntity.getIcon()));
        qty.setText("x" + ocGiftEntity.getQty());
        // priceFormat returns "" for an empty price and shows two decimals otherwise, such as
        // "9.90".
        price.setText(priceFormat(ocGiftEntity.getNetPrice()));

        TextView exchange = holder.getView(R.id.tv_exchange);
        // 产品不能退换的时候，才显示
        if (ocGiftEntity.getDetailType() == 3 && !ocGiftEntity.isCanExchange()) {
            exchange.setVisibility(View.VISIBLE);
            Drawable drawableLeft = ContextCompat.getDrawable(mContext, R.drawable.ic_exchange);
            drawableLeft.setBounds(0, 0, DensityUtil.dip2px(mContext, 10), DensityUtil.dip2px(mContext, 10));
            exchange.setCompoundDrawables(drawableLeft, null, null, null);
        } else {
            exchange.setVisibility(View.GONE);
        }

    }

    /**
     * Shows invoice details according to invoice type. Type 0 shows only the title and type name.
     * Type 2 shows the header type, a tax number for enterprise headers, and the
     * electronic-invoice status and view button. Any other type hides the whole row.
     */
    private void setupOcInvoice(final OrderDetailHolder holder, final OcInvoiceEntity ocInvoiceEntity) {
        View convertView = holder.getConvertView();
        // Made visible again first, because the last else branch hides the row and a recycled view
        // may still be hidden from an earlier bind.
        convertView.setVisibility(View.VISIBLE);
        TextView edianInvo = holder.getView(R.id.tv_oc_incoice_state);
        TextView view = holder.getView(R.id.tv_oc_incoice_view);
        TextView type = holder.getView(R.id.tv_oc_incoice_type);
        TextView title = holder.getView(R.id.tv_oc_incoice_name);
        TextView dutyParagraph = holder.getView(R.id.tv_oc_invoice_duty_paragraph);
        LinearLayout ll_invoice_title = holder.getView(R.id.ll_invoice_title);
        // Each value line is a plain label followed by a bold value span. The same pattern is
        // repeated for every field below.
        SpannableStringBuilder invoiceTitle = new SpannableStringBuilder("发票抬头：");
        SpannableString span1 = new SpannableString(ocInvoiceEntity.getTitle());
        span1.setSpan(new StyleSpan(Typeface.BOLD),
                0, span1.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        invoiceTitle.append(span1);
        title.setText(invoiceTitle);
        // The state text, view button, tax number and header block are all hidden for this type.
        if (ocInvoiceEntity.getInvoiceType() == 0) {
            edianInvo.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            SpannableStringBuilder builder = new SpannableStringBuilder("发票类型：");
            SpannableString span = new SpannableString(ocInvoiceEntity.getTypeName());
            span.setSpan(new StyleSpan(Typeface.BOLD),
                    0, span.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builder.append(span);
            type.setText(builder);
            dutyParagraph.setVisibility(View.GONE);
            ll_invoice_title.setVisibility(View.GONE);
        } else if (ocInvoiceEntity.getInvoiceType() == 2) {
            ll_invoice_title.setVisibility(View.VISIBLE);
            edianInvo.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            // The customer type is compared as the string "2", and any other value, including
            // null, is treated as a personal header.
            if ("2".equals(ocInvoiceEntity.getCustomerType())) {
                SpannableStringBuilder invoiceUp = new SpannableStringBuilder("抬头类型：");
                SpannableString span1up = new SpannableString("企业单位");
                span1up.setSpan(new StyleSpan(Typeface.BOLD),
                        0, span1up.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                invoiceUp.append(span1up);
                type.setText(invoiceUp);
                // Dutyparagraph：
                SpannableStringBuilder invoiceDuty = new SpannableStringBuilder("发票税号：");
                SpannableString span1du = new SpannableString(ocInvoiceEntity.getDutyParagraph());
                span1du.setSpan(new StyleSpan(Typeface.BOLD),
                        0, span1du.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                invoiceDuty.append(span1du);
                dutyParagraph.setText(invoiceDuty);
                dutyParagraph.setVisibility(View.VISIBLE);
            } else {
                SpannableStringBuilder invoiceUp = new SpannableStringBuilder("抬头类型：");
                SpannableString span1up = new SpannableString("个人/非企业单位");
                span1up.setSpan(new StyleSpan(Typeface.BOLD),
                        0, span1up.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                invoiceUp.append(span1up);
                type.setText(invoiceUp);
                // Dutyparagraph：
                dutyParagraph.setVisibility(View.GONE);

            }

            // A missing or empty invoice list always reads as "not issued" and hides the view
            // button, whatever the issued flag says.
            if (ocInvoiceEntity.getInvoiceDetailEntityList() != null && ocInvoiceEntity.getInvoiceDetailEntityList().size() > 0) {
                String hasOpenFapiao = ocInvoiceEntity.isHasElectronicInvoice() ? "已开具" : "未开具";
                edianInvo.setText("电子发票：" + hasOpenFapiao);
                if (ocInvoiceEntity.isHasElectronicInvoice()) {
                    view.setVisibility(View.VISIBLE);

                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // The list size is checked when the click happens, not at bind time.
                            // With more than one invoice the listener shows a chooser, and nothing
                            // happens if no listener is set.
                            if (ocInvoiceEntity.getInvoiceDetailEntityList().size() > 1) {
                                if (controllerInvoiceDialogListener != null) {
                                    controllerInvoiceDialogListener.showInvoiceDialog(ocInvoiceEntity.getInvoiceDetailEntityList());
                                }
                            } else {
                                // With exactly one invoice, its link opens in a webview. An empty
                                // link shows a toast instead.
                                OcInvoiceDetailEntity invoiceEntry = ocInvoiceEntity.getInvoiceDetailEntityList().get(0);
                                if (!TextUtils.isEmpty(invoiceEntry.ElectronicInvice)) {
                                    //有链接
                                    ActivityUtil.startWebview(mContext, invoiceEntry.ElectronicInvice);
                                } else {
                                    ToastUtil.show("发票链接为空", mContext);
                                }
                            }
                        }
                    });

                } else {
                    view.setVisibility(View.GONE);

                }
            } else {
                edianInvo.setText("电子发票：未开具");
                view.setVisibility(View.GONE);
            }

        } else {
            // Hides the recycled item view for any invoice type other than 0 or 2.
            convertView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the editable address row and records its id on the adapter for getAddressId.
     */
    private void setupOcModifyAddress(OrderDetailHolder holder,
                                      OcModifyAddressEntity modifyAddressEntity) {
        TextView phone = holder.getView(R.id.tv_oc_address_phone);
        TextView consignee = holder.getView(R.id.tv_oc_address_consignee);
        TextView address = holder.getView(R.id.tv_oc_address_info);
        consignee.setText(modifyAddressEntity.getConsignee());
        phone.setText(modifyAddressEntity.getMobilePhone());
        this.setAddressId(modifyAddressEntity.getId());
        String addressStr = "";
        if (modifyAddressEntity.isDefault()) {
            // The default address gets a coloured "[默认]" prefix through an HTML font tag, so the
            // text must go through Html.fromHtml below.
            String str = "<font color='#06a6f8'>[默认]</font>" + modifyAddressEntity.getAddress();
            addressStr = str;
        } else {
            addressStr = modifyAddressEntity.getAddress();
        }
        address.setText(Html.fromHtml(addressStr));

    }

    /**
     * Binds the invoice switch and title editor. User changes are written back both to the entity,
     * so a rebind shows them, and to the adapter fields read by isHasInoive and getInvoiceTitle.
     */
    private void setupOcModifyInvoice(final OrderDetailHolder holder,
                                      final OcModifyInvoiceEntity modifyEntity) {
        final EditText editText = (ClearEditText) holder.getView(R.id.et_moc_title);
        final SwitcherView switcher = holder.getView(R.id.sv_moc_fapiao);
        // 去抬头的整个布局
        final LinearLayout ll_auto_modify_content = holder
                .getView(R.id.ll_moc_fapiao_content);
        // Both switch bitmaps are decoded again from resources on every bind.
        switcher.setBitmapOff(BitmapFactory.decodeResource(
                mContext.getResources(), R.drawable.off));
        switcher.setBitmapOn(BitmapFactory.decodeResource(
                mContext.getResources(), R.drawable.on));
        // The saved flag sets both the switch position and whether the title area is shown.
        if (modifyEntity.getHasOldInVoice() == true) { // 有发票的情况下
            switcher.setChecked(true);
            ll_auto_modify_content.setVisibility(View.VISIBLE);
        } else {
            switcher.setChecked(false);
            ll_auto_modify_content.setVisibility(View.GONE);
        }

        // 设置是否开有发票
        setHasInoive(modifyEntity.getHasOldInVoice());
        // 设置发票的抬头
        setInvoiceTitle(modifyEntity.getTitle());
        switcher.setOnCheckedChangedListener(new SwitcherView.OnCheckedChangedListener() {
            @Override
            public void onCheckedChanged(SwitcherView view, boolean isChecked) {
                // Each branch keeps three things in step: the title area visibility, the adapter
                // flag and the entity flag.
                if (isChecked) {
                    ll_auto_modify_content.setVisibility(View.VISIBLE);
                    setHasInoive(true);
                    modifyEntity.setHasOldInVoice(true);
                } else {
                    ll_auto_modify_content.setVisibility(View.GONE);
                    setHasInoive(false);
                    modifyEntity.setHasOldInVoice(false);
                }
            }
        });

        // The last watcher is stored as a tag on the EditText. It is removed before setText so
        // that filling in this row's title cannot run a watcher that belongs to a different entity
        // from an earlier bind of this recycled view. Removing it also keeps watchers from piling
        // up.
        Object oldWatcher = editText.getTag(R.id.et_moc_title);
        if (oldWatcher instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        // Set while no watcher is attached, so showing the saved title does not write it back.
        editText.setText(modifyEntity.getTitle());
        TextWatcher titleWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed before saving, so "  ABC " is stored as "ABC" while the field still
                // shows the spaces.
                String str = s.toString().trim();
                modifyEntity.setTitle(str);
                setInvoiceTitle(modifyEntity.getTitle());
            }
        };
        editText.addTextChangedListener(titleWatcher);
        // Stored under the same key that is read above, so the next bind can find and remove it.
        editText.setTag(R.id.et_moc_title, titleWatcher);

    }

    private void setupOcOrderGiftHeader(OrderDetailHolder holder, OcOrderGiftHeaderEntity headerEntity) {
        TextView pay = holder.getView(R.id.tv_oc_ordergift_pay);
        pay.setText(priceFormat(headerEntity.getTotalPrice()));
    }


    /**
     * Binds the return-and-exchange insurance block: the combined and per-item prices, the title
     * tips, and which lines are shown.
     */
    private void setupOcOrderReturnNoWorry(OrderDetailHolder holder, OcReturnNoWorryEntity returnNoWorryEntity) {
        holder.getView(R.id.iv_warn_info_title).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // One dialog is shared by every row and built on the first click. A click while it
                // is already showing is ignored, so a second copy is never shown on top.
                if (mTuihuanWarnInfoDialog == null) {
                    mTuihuanWarnInfoDialog = new ViewWarnInfoDialog(mContext, R.style.dialog, "退换无忧", tuihuanDescription);
                } else {
                    if (mTuihuanWarnInfoDialog.isShowing()) {
                        return;
                    }
                }
                mTuihuanWarnInfoDialog.show();
            }
        });
        TextView price = holder.getView(R.id.tv_price);
        TextView freightPrice = holder.getView(R.id.tv_freight_price);
        TextView tradePrice = holder.getView(R.id.tv_trade_price);
        // The total always adds both premiums, even if one of the flags below hides its line. For
        // example, 2.5 and 3 give twoFormat(5.5).
        price.setText("￥" + TextUtil.twoFormat(
                returnNoWorryEntity.getFreightInsurance() + returnNoWorryEntity
                        .getExchangeInsurance()));
        freightPrice.setText("￥" + TextUtil.twoFormat(
                returnNoWorryEntity.getFreightInsurance()));
        tradePrice.setText("￥" + TextUtil.twoFormat(
                returnNoWorryEntity.getExchangeInsurance()));
        //设置退换说明
        TextView freightTitleView = (TextView) holder.itemView.findViewById(R.id.tv_freight_title);
        TextView exchangeTitleView = (TextView) holder.itemView.findViewById(R.id.tv_trade_title);
        setExchangeTitleStyle(exchangeTitleView, mContext.getString(R.string.trade_title), mContext.getString(R.string.trade_tip));
        double compensate = returnNoWorryEntity.getFreightInsuranceCompensate();
        // The freight title tip is set only when there is a compensation. For example, 8.0 gives
        // "退换货可补还8元" through doubleFormat. At 0 the title keeps whatever text the view already
        // has.
        if (compensate != 0) {
            setExchangeTitleStyle(freightTitleView, mContext.getString(R.string.freight_title), "退换货可补还" + doubleFormat(compensate) + "元");
        }

        View ll_trade = holder.getView(R.id.ll_trade);
        View ll_freight = holder.getView(R.id.ll_freight);

        boolean exchangeInsurance = returnNoWorryEntity.isIsExchangeInsurance();
        boolean freightInsurance = returnNoWorryEntity.isIsFreightInsurance();

        ll_trade.setVisibility(exchangeInsurance ? View.VISIBLE : View.GONE);
        ll_freight.setVisibility(freightInsurance ? View.VISIBLE : View.GONE);
        // The outer block is hidden only when neither insurance applies.
        holder.getView(R.id.ll_tuihuan).setVisibility((exchangeInsurance || freightInsurance)
                ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills the payment summary. Amounts go through priceFormat, the coupon and exchange lines are
     * shown only when present, and the refund code is stored on the adapter.
     */
    private void setupOcPayInfo(OrderDetailHolder holder, OcPayInfoEntity ocPayInfoEntity) {
        TextView freightCost = holder.getView(R.id.tv_oc_pay_freightcost);
        TextView orderAmt = holder.getView(R.id.tv_oc_pay_orderamt);
        TextView pointsAmt = holder.getView(R.id.tv_oc_pay_pointsamt);
        TextView productAmt = holder.getView(R.id.tv_oc_pay_productamt);
        TextView couponAmt = holder.getView(R.id.tv_oc_pay_discount);
        orderAmt.setText(priceFormat(ocPayInfoEntity.getOrderAmt()));
        freightCost.setText(priceFormat(ocPayInfoEntity.getFreightCost()));
        pointsAmt.setText(priceFormat(ocPayInfoEntity.getPointsAmt()));
        productAmt.setText(priceFormat(ocPayInfoEntity.getProductAmt()));
// 优惠券
        if (TextUtils.isEmpty(ocPayInfoEntity.getCouponAmt()) || "0".equals(ocPayInfoEntity.getCouponAmt())) {
            holder.getView(R.id.ll_coupon_discount).setVisibility(View.GONE);
        } else {
            couponAmt.setText(priceFormat(ocPayInfoEntity.getCouponAmt()));
            holder.getView(R.id.ll_coupon_discount).setVisibility(View.VISIBLE);
        }
// 换货补差价
        if (!TextUtils.isEmpty(ocPayInfoEntity.getExchangeAmt())) {
            holder.getView(R.id.ll_exchange).setVisibility(View.VISIBLE);
            TextView exchangeCost = holder.getView(R.id.tv_oc_pay_exchange);
            exchangeCost.setText(ocPayInfoEntity.getExchangeAmt());
        } else {
            holder.getView(R.id.ll_exchange).setVisibility(View.GONE);
        }
// 退换码
        setRefundServiceCode(ocPayInfoEntity.getRefundServiceCode());
    }

    @DebugLog
    private void setupOcProduct(OrderDetailHolder holder, OcProductEntity ocProductEntity) {
        TextView netPrice = holder.getView(R.id.tv_oc_product_netprice);
        TextView qty = holder.getView(R.id.tv_oc_product_qty);
        TextView wareName = holder.getView(R.id.tv_oc_product_warename);
        SimpleDraweeView pic = holder.getView(R.id.sdv_oc_product_pic);
        TextView pic_tip = holder.getView(R.id.tv_oc_pic_tip);
        FrameLayout fl_img_container = holder.getView(R.id.fl_img_container);


        TextView exchange = holder.getView(R.id.tv_oc_product_exchange);
        // 产品不能退换的时候，才显示
        if (!ocProductEntity.isCanExchange()) {
            exchange.setVisibility(View.VISIBLE);
            Drawable drawableLeft = ContextCompat.getDrawable(mContext, R.drawable.ic_exchange);
            drawableLeft.setBounds(0, 0, DensityUtil.dip2px(mContext, 10), DensityUtil.dip2px(mContext, 10));
            exchange.setCompoundDrawables(drawableLeft, null, null, null);
        } else {
            exchange.setVisibility(View.GONE);
        }

        // Reset to the default background on every bind, because the combo branch below replaces
        // it and the view may be reused for a non-combo product.
        fl_img_container.setBackgroundResource(R.drawable.shape_pic_bg);
        wareName.setText(ocProductEntity.getWareName());
        netPrice.setText(priceFormat(ocProductEntity.getNetPrice()));
        qty.setText("x" + ocProductEntity.getQty());
        pic.setImageURI(UriUtil.parseUriOrNull(ocProductEntity.getPic()));
        // With no picture tip, the tip is hidden but keeps its space, and the exchange label
        // uses the product wording.
        if (TextUtils.isEmpty(ocProductEntity.getPicTips())) {
            pic_tip.setVisibility(View.INVISIBLE);
            exchange.setText(mContext.getString(R.string.product_no_can_exchange));
        } else {
            pic_tip.setVisibility(View.VISIBLE);
            pic_tip.setText(ocProductEntity.getPicTips());
            // The match is exact. Any other non-empty tip is shown as text but keeps the plain
            // background and product wording.
            if (ocProductEntity.getPicTips().equals("套餐")) {
                fl_img_container.setBackgroundResource(R.drawable.cart_taocan_img_bg);
                exchange.setText(mContext.getString(R.string.combo_no_can_exchange));
            } else {
                exchange.setText(mContext.getString(R.string.product_no_can_exchange));
            }
        }
    }

    private void setupOcRemark(OrderDetailHolder holder, OcRemarkEntity ocremarkEntity) {
        TextView remark = holder.getView(R.id.tv_oc_remark);
        remark.setText(ocremarkEntity.getRemark());
    }

    private void setupOcShop(OrderDetailHolder holder, OcShopEntity ocShopEntity) {
        TextView shopName = holder.getView(R.id.tv_oc_shop_name);
        TextView totalPrice = holder.getView(R.id.tv_oc_shop_total_pay);
        shopName.setText(ocShopEntity.getName());
        totalPrice.setText(priceFormat(ocShopEntity.getTotalProductPrice()));
    }

    /**
     * Fills the status header: order id and creation time with fixed labels, the status name, and
     * a logo loaded from a URI.
     */
    private void setupOcState(OrderDetailHolder holder, OcStateEntity ocStateEntity) {
        TextView Id = holder.getView(R.id.tv_oc_order_id);
        TextView time = holder.getView(R.id.tv_oc_order_creattime);
        TextView state = holder.getView(R.id.tv_oc_order_state);
        SimpleDraweeView logo = holder.getView(R.id.sdv_oc_order_state_logo);
        Id.setText("订单号:" + ocStateEntity.getOrderId());
        time.setText("下单时间: " + ocStateEntity.getCreateTimeStr());
        state.setText(ocStateEntity.getOrderStatusName());
        logo.setImageURI(UriUtil.parseUriOrNull(ocStateEntity.getOrderStatusLogo()));
    }

    /**
     * Binds a collapsible combo row. The open or closed state is kept on the entity, so re-binding
     * a recycled view restores it. The item list is filled only when the row is expanded.
     */
    private void setupOcTaoCan(OrderDetailHolder holder, final OcTaoCanEntity entity) {
        final TaoCanContainerLayout container = (TaoCanContainerLayout) holder.getView(R.id.tccl_oc_container);
        RelativeLayout headRoot = (RelativeLayout) holder.getView(R.id.rl_oc_taocan_head_root);
        final ImageView ivSwitch = holder.getView(R.id.iv_oc_taocan_switch);
        // The size is read once at bind time, and the click handler uses this value. getItemLists
        // must not be null here, or this line throws.
        final int size = entity.getItemLists().size();
        headRoot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean isExpend = entity.isExpend();
                ViewGroup.LayoutParams lp = container.getLayoutParams();
                if (!isExpend) {
                    // The expanded height is one 38dp line per item. For example, if dip2px gives
                    // 76 px for 38dp, 3 items give 228 px. The width is the screen width minus
                    // 90dp.
                    lp.height = DensityUtil.dip2px(mContext, 38.0f) * size;
                    lp.width = screenWidth - DensityUtil.dip2px(mContext, 90);
                    container.setLayoutParams(lp);
                    setupTaocanAdapter(entity, container);

                } else {
                    // Collapsing sets the height to 0 and does not clear the container's adapter.
                    lp.height = 0;
                    lp.width = screenWidth - DensityUtil.dip2px(mContext, 90);
                    container.setLayoutParams(lp);
                }
                // The flag is flipped after the layout change, and the icon is then chosen from
                // the new value.
                entity.setExpend(!isExpend);

                ivSwitch.setImageResource(entity.isExpend() ? R.drawable.oc_isexpend_icon : R.drawable.oc_is_no_expend_icon);
            }


        });

        // Applies the saved state without a click, using the same sizes as the click handler.
        if (entity.isExpend()) {
            ivSwitch.setImageResource(R.drawable.oc_isexpend_icon);
            ViewGroup.LayoutParams lp = container.getLayoutParams();
            lp.height = DensityUtil.dip2px(mContext, 38.0f) * size;
            lp.width = screenWidth - DensityUtil.dip2px(mContext, 90);
            container.setLayoutParams(lp);
            setupTaocanAdapter(entity, container);

        } else {
            ivSwitch.setImageResource(R.drawable.oc_is_no_expend_icon);
            ViewGroup.LayoutParams lp = container.getLayoutParams();
            lp.height = 0;
            lp.width = screenWidth - DensityUtil.dip2px(mContext, 90);
            container.setLayoutParams(lp);

        }

    }

    /**
     * Only the first trace shows the logo. The others use INVISIBLE so the text lines up with the
     * first entry.
     */
    private void setupOcTraces(OrderDetailHolder holder, OcTracesEntity ocTracesEntity) {
        TextView desc = holder.getView(R.id.tv_oc_trace_desc);
        TextView time = holder.getView(R.id.tv_oc_trace_creattime);
        ImageView logo = holder.getView(R.id.iv_oc_trace_logo);
        logo.setVisibility(ocTracesEntity.isFirstItem() ? View.VISIBLE : View.INVISIBLE);
        time.setText(ocTracesEntity.getCreateTimeStr());
        desc.setText(ocTracesEntity.getTraceDesc());

    }

    /**
     * Does nothing unless the entity has at least one item. Each call replaces the container's
     * adapter and click listener.
     */
    private void setupTaocanAdapter(final OcTaoCanEntity entity, final TaoCanContainerLayout container) {
        if (entity != null && entity.getItemLists() != null && entity.getItemLists().size() > 0) {
            container.setLinearAdapter(entity.getItemLists(), new TaoCanContainerLayout.LinearAdatper() {
                @Override
                public View getView(int position) {


                    // attachToRoot is false so that the container itself adds the returned view.
                    // The container only supplies the layout params.
                    View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_oc_taocan_item, container, false);
                    TextView itemTitle = (TextView) itemView.findViewById(R.id.tv_oc_taocan_title);
                    TextView itemQty = (TextView) itemView.findViewById(R.id.tv_oc_taocan_qty);
                    // Items are read as TaoCanItemEntity here and cast to BaseOcEntity in the click
                    // handler, so the list must hold objects that are both.
                    itemQty.setText("x" + entity.getItemLists().get(position).getQty());
                    itemTitle.setText(entity.getItemLists().get(position).getWareName());
                    return itemView;
                }

                @Override
                public int getCount() {

                    // Reads the live list size, not the size captured in setupOcTaoCan.
                    return entity.getItemLists().size();
                }
            });
            container.setOnItemClickListener(new CommonGridLayout.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {

                    if (typeItemListener != null) {
                        // The position passed on is the one the container reports, and it indexes
                        // the same list that getView used.
                        typeItemListener.onTypeItemClickListener((BaseOcEntity) entity.getItemLists().get(position), position);
                    }
                }
            });
        }
    }

    @Override
    public void convert(OrderDetailHolder holder, BaseOcEntity item) {
        if (holder.getLayoutId() == R.layout.item_order_detail_state) {
            setupOcState(holder, (OcStateEntity) item);

        } else if (holder.getLayoutId() == R.layout.item_order_detail_order_traces) {
            setupOcTraces(holder, (OcTracesEntity) item);
        } else if (holder.getLayoutId() == R.layout.item_order_detail_address) {
            setupOcAddress(holder, (OcAddressEntity) item);
        } else if (holder.getLayoutId() == R.layout.item_order_detail_modify_address) {
            setupOcModifyAddress(holder, (OcModifyAddressEntity) item);
        } else if (holder.getLayoutId() == R.layout.item_order_detail_shop) {
            setupOcShop(holder, (OcShopEntity) item);
        } else if (holder.getLayoutId() == R.layout.item_order_detail_product) {
            setupOcProduct(holder, (OcProductEntity) item);
        } else if (holder.getLayoutId() == R.layout.item_order_detail_pay_info) {
            setupOcPayInfo(holder, (OcPayInfoEntity) item);
        } else if (holder.getLayoutId() == R.layout.item_order_detail_invoice) {
            setupOcInvoice(holder, (OcInvoiceEntity) item);
        } else if (holder.getLayoutId() == R.layout.item_order_detail_modify_invoice) {
            setupOcModifyInvoice(holder, (OcModifyInvoiceEntity) item);
        } else if (holder.getLayoutId() == R.layout.item_order_detail_gift) {
            setupOcGift(holder, (OcGiftEntity) item);
        } else if (holder.getLayoutId() == R.layout.item_order_detail_gift_with_price) {
            setupOcGiftWithPrice(holder, (OcGiftWithPriceEntity) item);
        } else if (holder.getLayoutId() == R.layout.item_order_detail_taocan) {
            setupOcTaoCan(holder, (OcTaoCanEntity) item);
        } else if (holder.getLayoutId() == R.layout.item_order_detail_remark) {
            setupOcRemark(holder, (OcRemarkEntity) item);
        } else if (holder.getLayoutId() == R.layout.item_order_detail_delivery_way) {
            setupOcDeliverWay(holder, (OcDeliveryWayEntity) (item));
        } else if (holder.getLayoutId() == R.layout.item_order_detail_ordergift_header) {
            setupOcOrderGiftHeader(holder, (OcOrderGiftHeaderEntity) (item));
        } else if (holder.getLayoutId() == R.layout.item_order_detail_return_no_worry) {
            setupOcOrderReturnNoWorry(holder, (OcReturnNoWorryEntity) (item));
        }
    }

    /**
     * Created lazily by the return-insurance click handler and reused by all rows after that.
     */
    private ViewWarnInfoDialog mTuihuanWarnInfoDialog;

    /**
     * Set by setupOcModifyAddress while binding. It stays null until such a row has been bound.
     */
    private String AddressId;

    public String getAddressId() {
        return AddressId;
    }

    /**
     * Set during binding and on every edit of the invoice title field. It holds the trimmed text.
     */
    private String InvoiceTitle;
    /**
     * Set when the invoice switch is bound or toggled. It stays false until a modify-invoice row
     * has been bound.
     */
    private boolean hasInoive;

    public String getInvoiceTitle() {
        return InvoiceTitle;
    }

    public void setAddressId(String addressId) {
        AddressId = addressId;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        InvoiceTitle = invoiceTitle;
    }

    /**
     * Written by setupOcPayInfo each time a payment row is bound.
     */
    private String RefundServiceCode;

    public String getRefundServiceCode() {
        return RefundServiceCode;
    }


    public boolean isHasInoive() {
        return hasInoive;
    }

    public void setHasInoive(boolean hasInoive) {
        this.hasInoive = hasInoive;
    }

    public void setRefundServiceCode(String refundServiceCode) {
        RefundServiceCode = refundServiceCode;
    }

    /**
     * Empty or null input returns "". Otherwise the text is parsed as a double and shown with
     * exactly two decimals, using DecimalFormat's default half-even rounding: "3" gives "3.00" and
     * "12.5" gives "12.50". Text that is not a number throws NumberFormatException.
     */
    public String priceFormat(String content) {
        if (TextUtils.isEmpty(content)) return "";
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(Double.parseDouble(content));
    }

    /**
     * Receives combo items from expanded combo rows, with their position in that combo's item
     * list.
     */
    public interface OnTypeItemListener {
        void onTypeItemClickListener(BaseOcEntity entry, int position);
    }

    /**
     * Called when an issued electronic invoice has more than one entry, so the caller can offer a
     * choice.
     */
    public interface ControllerInvoiceDialogListener {
        void showInvoiceDialog(List<OcInvoiceDetailEntity> ocInvoiceDetailEntitys);
    }

}
