/*
 * Feeds a list with the products of one order so the user can pick what to return or exchange. The
 * rows run in this order: a title row and the items for non-prescription products, a title row and
 * the items for prescription products, then one shared title row, the gift items and the
 * redemption items. getCount works out the row count and caches it in total, and getView reads
 * that value to find the final row, so getCount must run before getView. getView maps each
 * position back to a section and a list index, and its switch listeners write check flags and
 * counts straight into the shared ExchangeSubmitBean. After each change doWithMaiiew passes the
 * summed counts on to the hosting ExchangeOrderDetailActivity's exchange_order_sv switch and its
 * submit button.
 */
package com.dalnetra.app.refund.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalnetra.app.R;
import com.dalnetra.app.refund.bean.ExchangeSubmitBean;
import com.dalnetra.app.refund.bean.ProductInfoBean;
import com.dalnetra.app.refund.ui.ExchangeOrderDetailActivity;
import com.dalnetra.app.refund.view.SwitcherCheckBox;
import com.dalnetra.app.util.UriUtil;

import java.text.DecimalFormat;

public class ExchangeOrderAdapter extends BaseAdapter {

    /**
     * The adapter keeps the reference it was given, and the listeners below change its product
     * flags, group flags and check counts in place, so anyone else holding the bean sees those
     * changes.
     */
    ExchangeSubmitBean submitBean;

    /**
     * Row count from the last getCount call. getView compares each position with total - 1 to hide
     * both separators on the final row, so the value is stale until getCount runs.
     */
    int total;

    /**
     * 分组标题
     */
    private TextView exchange_order_title;
    /**
     * 处方药全选按钮
     */
    private SwitcherCheckBox sv_product_total_item;
    /**
     * Select-all switch of the non-prescription title row inflated most recently
     * (sv_product_total_item does the same for prescription products). The item listeners in each
     * group set it so it follows the per-item choices.
     */
    private SwitcherCheckBox sv_product_total_item_kad;
    private Context context;
    /**
     * Always gives two decimals, so 12.5 shows as 12.50 and 3 as 3.00.
     */
    DecimalFormat priceFormat = new DecimalFormat("0.00");
    /**
     * ctx must be an ExchangeOrderDetailActivity, because doWithMaiiew casts it to reach that
     * activity's switch and submit button.
     */
    public ExchangeOrderAdapter(Context ctx, ExchangeSubmitBean submitBean) {
        context = ctx;
        this.submitBean = submitBean;
    }

    /**
     * Restyles a price already set as text. When showStatus is true the first character is sized
     * 13dp, and every later character is painted red, so "¥12.50" becomes a 13dp "¥" followed by a
     * red "12.50". The text is trimmed first, and it needs at least one character, because setSpan
     * over 0..1 on an empty string throws IndexOutOfBoundsException.
     */
    private void changeTextColor(boolean showStatus, TextView view) {
        SpannableStringBuilder builder = new SpannableStringBuilder(view.getText().toString().trim());
        if (showStatus) {
            // Passing true makes AbsoluteSizeSpan read 13 as dp rather than pixels, so the sign
            // scales with screen density.
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(13, true);
            builder.setSpan(sizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 0xffff0000 is opaque red in ARGB, and the span starts after the first character.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xffff0000);
        builder.setSpan(colorSpan, 1, view.getText().toString().trim().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        view.setText(builder);
    }

    /**
     * 根据选中的非处方药以及处方药个数更新全选状态和提交按钮
     */
    private void doWithMaiiew() {
        // This local total counts every non-prescription and prescription product, whether
        // returnable or not. It shadows the total field, which also counts title, gift and
        // redemption rows.
        int total = 0;
        if (submitBean.getNoRxProductList() != null) {
            total = total + submitBean.getNoRxProductList().size();
        }
        if (submitBean.getRxProductList() != null) {
            total = total + submitBean.getRxProductList().size();
        }
        int totalProductCount = submitBean.getNoRxCheckCount() + submitBean.getRxCheckCount();
        // The activity switch is on only when the two check counts add up to that product count.
        // For example, with 2 + 3 products, 2 and 3 checked turns it on, while 2 and 2 checked
        // turns it off.
        if (totalProductCount == total) {
            ((ExchangeOrderDetailActivity) context).exchange_order_sv.setChecked(true);
        } else {
            ((ExchangeOrderDetailActivity) context).exchange_order_sv.setChecked(false);
        }
        // Submit is enabled as soon as either group has at least one checked product.
        boolean rxChecked = submitBean.getRxCheckCount() > 0;
        boolean noRxChecked = submitBean.getNoRxCheckCount() > 0;
        if (rxChecked || noRxChecked) {
            ((ExchangeOrderDetailActivity) context).exchange_submit_btn_submit.setEnabled(true);
        } else {
            ((ExchangeOrderDetailActivity) context).exchange_submit_btn_submit.setEnabled(false);
        }

    }

    @Override
    public int getCount() {
        // Each non-empty drug group adds one title row plus its items, and gifts and redemptions
        // share a single title once either list has items. For example, 2 non-prescription, 3
        // prescription, 1 gift and 2 redemption products give 3 + 4 + 1 + 2 + 1 = 11 rows. The
        // four lists are read with no null checks, so they must be non-null whenever submitBean is
        // set.
        total = 0;
        if (submitBean != null) {
            if (submitBean.getNoRxProductList().size() > 0) {
                total = total + 1;//非处方药的标题
                total = total + submitBean.getNoRxProductList().size();
            }

            if (submitBean.getRxProductList().size() > 0) {
                total = total + 1;//处方药的标题
                total = total + submitBean.getRxProductList().size();
            }

            if (submitBean.getGiftProductList().size() > 0) {
                total = total + submitBean.getGiftProductList().size();
            }

            if (submitBean.getRedemptionProductList().size() > 0) {
                total = total + submitBean.getRedemptionProductList().size();
            }

            if (submitBean.getGiftProductList().size() > 0 || submitBean.getRedemptionProductList().size() > 0) {
                total = total + 1;//赠品和换购品的标题
            }
        }
        return total;
    }

    @Override
    public Object getItem(int position) {
        // Rows are bound straight from submitBean by position, so no item object or stable id is
        // offered.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        final ViewHolder holder;
        // A recycled view is reused only when it is a LinearLayout, and its tag is then read as a
        // ViewHolder. Title rows returned below are inflated with no tag set.
        if (convertView != null && convertView instanceof LinearLayout) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {
            view = View.inflate(context, R.layout.exchange_order_item, null);
            holder = new ViewHolder();
            holder.productImage = (SimpleDraweeView) view.findViewById(R.id.iv_product_pic);
            holder.productName = (TextView) view.findViewById(R.id.tv_product_title);
            holder.productNum = (TextView) view.findViewById(R.id.tv_product_num);
            holder.productPrice = (TextView) view.findViewById(R.id.tv_product_price);
            holder.productItem = (SwitcherCheckBox) view.findViewById(R.id.sv_product_item);
            holder.product_type_img = (SimpleDraweeView) view.findViewById(R.id.product_type_img);
            holder.rl_product_info = (RelativeLayout) view.findViewById(R.id.rl_product_info);
            holder.product_returned_tv = (TextView) view.findViewById(R.id.product_returned_tv);
            holder.common_line = view.findViewById(R.id.common_line);
            holder.product_divider = view.findViewById(R.id.product_divider);
            view.setTag(holder);
        }
        // noRx and rx record whether each drug group is present, which decides whether it adds a
        // title row and shifts every later section's start by one.
        boolean noRx = false;
        boolean rx;

        if (submitBean.getNoRxProductList().size() > 0) {
            noRx = true;
        }


        if (submitBean.getRxProductList().size() > 0) {
            rx = true;
        } else {
            rx = false;
        }
        //第一次处理非处方药

        if (position < submitBean.getNoRxProductList().size() + (noRx ? 1 : 0)) {
            // When the group exists, this section covers rows below noRxSize + 1. Row 0 is its
            // title and item i sits at row i + 1, hence the position - 1 indexing below. With no
            // non-prescription products the section's condition never holds.
            if (position == 0) {
                // Title rows are inflated anew on each call and stored in the shared fields, so
                // those fields point at the latest title row built for each group.
                View titleView = View.inflate(context, R.layout.exchange_order_item_title, null);
                exchange_order_title = (TextView) titleView.findViewById(R.id.exchange_order_title);
                exchange_order_title.setText(submitBean.getNoRxSellerName());
                sv_product_total_item_kad = (SwitcherCheckBox) titleView.findViewById(R.id.sv_product_total_item);
                if (submitBean.isNoRxProductCanReturn()) {
                    sv_product_total_item_kad.setVisibility(View.VISIBLE);
                    sv_product_total_item_kad.setChecked(submitBean.isNoRxCheck() ? true : false);
                    // Select-all flags every product in the group, including those whose own
                    // switch is hidden as not returnable, and sets the group count to the full
                    // list size or to zero.
                    sv_product_total_item_kad.setOnCheckedChangedListener(new SwitcherCheckBox.OnCheckedChangedListener() {
                        @Override
                        public void onCheckedChanged(SwitcherCheckBox switcherCheckBox, boolean checked) {
                            submitBean.setNoRxCheck(checked);
                            for (ProductInfoBean productItem : submitBean.getNoRxProductList()) {
                                productItem.setCheck(checked);
                            }
                            submitBean.setNoRxCheckCount(checked ? submitBean.getNoRxProductList().size() : 0);
                            doWithMaiiew();
                            // notifyDataSetChanged rebinds the item rows so their switches show
                            // the new flags.
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    sv_product_total_item_kad.setVisibility(View.INVISIBLE);
                }

                return titleView;
            }


            // With 2 non-prescription products, rows 1 and 2 map to indexes 0 and 1.
            holder.productImage.setImageURI(UriUtil.parseUriOrNull(submitBean.getNoRxProductList().get(position - 1).getProductImage()));
            String currentProductName = submitBean.getNoRxProductList().get(position - 1).getProductTitle();
            float currentProductPrice = submitBean.getNoRxProductList().get(position - 1).getProductPrice();
            int currentProductNum = submitBean.getNoRxProductList().get(position - 1).getProductNum();
            holder.product_type_img.setVisibility(View.GONE);
            holder.productName.setText(currentProductName);
            // A quantity of zero or less hides the price, quantity and switch, and shows the
            // returned text instead.
            if (currentProductNum > 0) {
                holder.rl_product_info.setVisibility(View.VISIBLE);
                holder.productPrice.setVisibility(View.VISIBLE);
                holder.productPrice.setText("¥" + priceFormat.format(currentProductPrice));
                holder.productNum.setText("x" + currentProductNum);
                holder.product_returned_tv.setVisibility(View.GONE);
                if (submitBean.getNoRxProductList().get(position - 1).isCanReturn()) {
                    holder.productItem.setVisibility(View.VISIBLE);

                    if (submitBean.getNoRxProductList().get(position - 1).isCheck()) {
                        holder.productItem.setChecked(true);
                    } else {
                        holder.productItem.setChecked(false);
                    }
                } else {
                    holder.productItem.setVisibility(View.INVISIBLE);
                }
                // The listener is replaced on every bind, so a recycled row's switch writes to the
                // product now shown, through the captured final position.
                holder.productItem.setOnCheckedChangedListener(new SwitcherCheckBox.OnCheckedChangedListener() {
                    @Override
                    public void onCheckedChanged(SwitcherCheckBox switcherCheckBox, boolean checked) {
                        submitBean.getNoRxProductList().get(position - 1).setCheck(checked);
                        holder.productItem.setChecked(checked);
                        if (checked) {
                            // Each toggle moves the count by one and never below zero, and the
                            // group flag becomes true only when the count equals the list size.
                            submitBean.setNoRxCheckCount(submitBean.getNoRxCheckCount() + 1);
                        } else {
                            if (submitBean.getNoRxCheckCount() <= 0) {
                                submitBean.setNoRxCheckCount(0);
                            } else {
                                submitBean.setNoRxCheckCount(submitBean.getNoRxCheckCount() - 1);
                            }
                        }
                        if (submitBean.getNoRxCheckCount() == submitBean.getNoRxProductList().size()) {
                            submitBean.setNoRxCheck(true);
                        } else {
                            submitBean.setNoRxCheck(false);
                        }
                        // Updates the title switch through the field, meaning the title row
                        // inflated last for this group.
                        sv_product_total_item_kad.setChecked(submitBean.isNoRxCheck());
                        doWithMaiiew();
                    }
                });
            } else {
                holder.rl_product_info.setVisibility(View.GONE);
                holder.product_returned_tv.setVisibility(View.VISIBLE);
                holder.productItem.setVisibility(View.INVISIBLE);
            }

            // Matches the last non-prescription item, which is row 2 with 2 products. It drops the
            // thin line and shows the thicker divider only if another section follows.
            if (position == submitBean.getNoRxProductList().size() + (noRx ? 1 : 0) - 1) {
                holder.common_line.setVisibility(View.GONE);
                if (submitBean.getRxProductList().size() > 0 || submitBean.getGiftProductList().size() > 0 || submitBean.getRedemptionProductList().size() > 0) {
                    holder.product_divider.setVisibility(View.VISIBLE);
                } else {
                    holder.product_divider.setVisibility(View.GONE);
                }
            } else {
                holder.common_line.setVisibility(View.VISIBLE);
                holder.product_divider.setVisibility(View.GONE);
            }

            // The final row of the whole list shows neither separator.
            if (position == total - 1) {
                holder.common_line.setVisibility(View.GONE);
                holder.product_divider.setVisibility(View.GONE);
            }
        } else if ((submitBean.getNoRxProductList().size() <= position && position <= submitBean.getNoRxProductList().size() + submitBean.getRxProductList().size() + (noRx ? 1 : 0))
                && submitBean.getRxProductList().size() > 0) {
            //第二次处理处方药
            if (position == submitBean.getNoRxProductList().size() + (noRx ? 1 : 0)) {
                // This branch's lower bound is the non-prescription size, but rows below the
                // prescription title were already taken by the first branch. So the title lands at
                // the first row after that section, which is row 3 after 2 non-prescription
                // products, or row 0 when there are none.
                View titleView = View.inflate(context, R.layout.exchange_order_item_title, null);
                exchange_order_title = (TextView) titleView.findViewById(R.id.exchange_order_title);
                exchange_order_title.setText(submitBean.getRxSellerName());
                sv_product_total_item = (SwitcherCheckBox) titleView.findViewById(R.id.sv_product_total_item);
                if (submitBean.isRxProductCanReturn()) {
                    sv_product_total_item.setVisibility(View.VISIBLE);
                    sv_product_total_item.setChecked(submitBean.isRxCheck() ? true : false);
                    sv_product_total_item.setOnCheckedChangedListener(new SwitcherCheckBox.OnCheckedChangedListener() {
                        @Override
                        public void onCheckedChanged(SwitcherCheckBox switcherCheckBox, boolean checked) {
                            submitBean.setRxCheck(checked);
                            for (ProductInfoBean productItem : submitBean.getRxProductList()) {
                                productItem.setCheck(checked);
                            }
                            submitBean.setRxCheckCount(checked ? submitBean.getRxProductList().size() : 0);
                            doWithMaiiew();
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    sv_product_total_item.setVisibility(View.INVISIBLE);
                }
                return titleView;
            }


            // start is the prescription title row, and its items follow at position - start - 1.
            // With start 3, rows 4 to 6 map to indexes 0 to 2.
            int start = submitBean.getNoRxProductList().size() + (noRx ? 1 : 0);

            holder.productImage.setImageURI(UriUtil.parseUriOrNull(submitBean.getRxProductList().get(position - start - 1).getProductImage()));
            String currentProductName = submitBean.getRxProductList().get(position - start - 1).getProductTitle();
            float currentProductPrice = submitBean.getRxProductList().get(position - start - 1).getProductPrice();
            int currentProductNum = submitBean.getRxProductList().get(position - start - 1).getProductNum();
            holder.product_type_img.setVisibility(View.GONE);
            holder.productName.setText(currentProductName);
            if (currentProductNum > 0) {
                holder.rl_product_info.setVisibility(View.VISIBLE);
                holder.productPrice.setVisibility(View.VISIBLE);
                holder.productPrice.setText("¥" + priceFormat.format(currentProductPrice));
                holder.productNum.setText("x" + currentProductNum);
                holder.product_returned_tv.setVisibility(View.GONE);
                if (submitBean.getRxProductList().get(position - start - 1).isCanReturn()) {
                    holder.productItem.setVisibility(View.VISIBLE);
                    if (submitBean.getRxProductList().get(position - start - 1).isCheck()) {
                        holder.productItem.setChecked(true);
                    } else {
                        holder.productItem.setChecked(false);
                    }
                } else {
                    holder.productItem.setVisibility(View.INVISIBLE);
                }
                holder.productItem.setOnCheckedChangedListener(new SwitcherCheckBox.OnCheckedChangedListener() {
                    @Override
                    public void onCheckedChanged(SwitcherCheckBox switcherCheckBox, boolean checked) {
                        submitBean.getRxProductList().get(position - start - 1).setCheck(checked);
                        holder.productItem.setChecked(checked);
                        if (checked) {
                            submitBean.setRxCheckCount(submitBean.getRxCheckCount() + 1);
                        } else {
                            if (submitBean.getRxCheckCount() <= 0) {
                                submitBean.setRxCheckCount(0);
                            } else {
                                submitBean.setRxCheckCount(submitBean.getRxCheckCount() - 1);
                            }
                        }
                        if (submitBean.getRxCheckCount() == submitBean.getRxProductList().size()) {
                            submitBean.setRxCheck(true);
                        } else {
                            submitBean.setRxCheck(false);
                        }
                        sv_product_total_item.setChecked(submitBean.isRxCheck());
                        doWithMaiiew();
                    }
                });
            } else {
                holder.rl_product_info.setVisibility(View.GONE);
                holder.product_returned_tv.setVisibility(View.VISIBLE);
                holder.productItem.setVisibility(View.INVISIBLE);
            }

            // start + size is the last prescription item, for example row 6 when start is 3 and
            // there are 3 products.
            if (position == start + submitBean.getRxProductList().size()) {
                holder.common_line.setVisibility(View.GONE);
                if (submitBean.getGiftProductList().size() > 0 || submitBean.getRedemptionProductList().size() > 0) {
                    holder.product_divider.setVisibility(View.VISIBLE);
                } else {
                    holder.product_divider.setVisibility(View.GONE);
                }
            } else {
                holder.common_line.setVisibility(View.VISIBLE);
                holder.product_divider.setVisibility(View.GONE);
            }

            if (position == total - 1) {
                holder.common_line.setVisibility(View.GONE);
                holder.product_divider.setVisibility(View.GONE);
            }
        } else {
            //第三次处理赠品和换购品

            if (position == submitBean.getNoRxProductList().size() + submitBean.getRxProductList().size() + (noRx ? 1 : 0) + (rx ? 1 : 0)) {
                // Shared title for gifts and redemptions, with its switch always hidden. It uses a
                // local switch variable, so the sv_product_total_item field is left as it was.
                View titleView = View.inflate(context, R.layout.exchange_order_item_title, null);
                exchange_order_title = (TextView) titleView.findViewById(R.id.exchange_order_title);
                exchange_order_title.setText("赠品、换购商品不支持申请退换货");
                SwitcherCheckBox sv_product_total_item = (SwitcherCheckBox) titleView.findViewById(R.id.sv_product_total_item);
                sv_product_total_item.setVisibility(View.INVISIBLE);
                return titleView;
            }
            // giftStart is the shared title row, and redemptionStart is the first redemption row,
            // one past the last gift. In the 2/3/1/2 example giftStart is 7, the gift is row 8 at
            // index 0, and the redemptions are rows 9 and 10 at indexes 0 and 1.
            int giftStart = submitBean.getNoRxProductList().size() + submitBean.getRxProductList().size() + (noRx ? 1 : 0) + (rx ? 1 : 0);
            int redemptionStart = submitBean.getNoRxProductList().size() + submitBean.getRxProductList().size() + submitBean.getGiftProductList().size() + (noRx ? 1 : 0) + (rx ? 1 : 0) + 1;
            // With no gifts, redemptionStart is giftStart + 1, so every row after the title falls
            // to the redemption branch.
            if (giftStart < position &&
                    position < redemptionStart && submitBean.getGiftProductList().size() > 0) {
                //赠品

                holder.productImage.setImageURI(UriUtil.parseUriOrNull(submitBean.getGiftProductList().get(position - giftStart - 1).getProductImage()));
                String currentProductName = submitBean.getGiftProductList().get(position - giftStart - 1).getProductTitle();
                float currentProductPrice = submitBean.getGiftProductList().get(position - giftStart - 1).getProductPrice();
                int currentProductNum = submitBean.getGiftProductList().get(position - giftStart - 1).getProductNum();
                holder.product_type_img.setVisibility(View.VISIBLE);
                holder.product_type_img.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.refund_gift));
                holder.productName.setText(currentProductName);
                // Gifts and redemptions are never selectable, so the switch stays hidden and no
                // listener is set for it here.
                holder.productItem.setVisibility(View.INVISIBLE);
                if (currentProductNum > 0) {
                    holder.rl_product_info.setVisibility(View.VISIBLE);
                    holder.product_returned_tv.setVisibility(View.GONE);
                    holder.productPrice.setVisibility(View.VISIBLE);
                    holder.productPrice.setText("¥" + priceFormat.format(currentProductPrice));
                    holder.productNum.setText("x" + currentProductNum);
                } else {
                    holder.rl_product_info.setVisibility(View.GONE);
                    holder.product_returned_tv.setVisibility(View.VISIBLE);
                }

                if (position == total - 1) {
                    holder.common_line.setVisibility(View.GONE);
                    holder.product_divider.setVisibility(View.GONE);
                }
            } else {
                //换购品

                holder.productImage.setImageURI(UriUtil.parseUriOrNull(submitBean.getRedemptionProductList().get(position - redemptionStart).getProductImage()));
                // There is no extra minus one here, because redemptionStart already points at the
                // first redemption row.
                String currentProductName = submitBean.getRedemptionProductList().get(position - redemptionStart).getProductTitle();
                float currentProductPrice = submitBean.getRedemptionProductList().get(position - redemptionStart).getProductPrice();
                int currentProductNum = submitBean.getRedemptionProductList().get(position - redemptionStart).getProductNum();
                holder.product_type_img.setVisibility(View.VISIBLE);
                holder.product_type_img.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.refund_exchange));
                holder.productName.setText(currentProductName);
                holder.productItem.setVisibility(View.INVISIBLE);
                if (currentProductNum > 0) {
                    holder.rl_product_info.setVisibility(View.VISIBLE);
                    holder.product_returned_tv.setVisibility(View.GONE);
                    holder.productPrice.setVisibility(View.VISIBLE);
                    holder.productPrice.setText("¥" + priceFormat.format(currentProductPrice));
                    holder.productNum.setText("x" + currentProductNum);
                } else {
                    holder.rl_product_info.setVisibility(View.GONE);
                    holder.product_returned_tv.setVisibility(View.VISIBLE);
                }

                if (position == total - 1) {
                    holder.common_line.setVisibility(View.GONE);
                    holder.product_divider.setVisibility(View.GONE);
                }
            }

        }


        // Runs for every item row, while title rows return before reaching it. It relies on
        // productPrice holding at least one character.
        changeTextColor(true, holder.productPrice);

        return view;
    }

    /**
     * Holds a row's child views, looked up once at inflation, so rebinding skips findViewById.
     */
    private class ViewHolder {

        /**
         * 产品图片
         */
        public SimpleDraweeView productImage;
        /**
         * 产品类型
         */
        public SimpleDraweeView product_type_img;
        /**
         * 产品名称
         */
        public TextView productName;
        /**
         * 产品数量
         */
        public TextView productNum;
        /**
         * 产品价格
         */
        public TextView productPrice;
        /**
         * 单个选择按钮
         */
        public SwitcherCheckBox productItem;
        /**
         * 无法退货
         */
        public TextView product_returned_tv;
        /**
         * 可退货  产品的布局
         */
        public RelativeLayout rl_product_info;

        /**
         * 底部分割线
         */
        public View common_line;
        /**
         * Thicker separator, shown only under the last item of a drug group when a later section
         * follows.
         */
        public View product_divider;
    }


}
