/*
 * Binds each row of a shopping-cart list to its views and forwards what the user does to a single
 * callback object. convert picks a binding method by the holder's layout id. Each binding method
 * checks the entity's concrete class, fills the row's views, and installs click or check listeners
 * that capture that entity. The adapter never changes cart data itself: quantity, selection,
 * deletion, collecting and gift actions take effect only when the OnCartAdapterListener acts on
 * them. mListener is read when a click happens, not when the row is bound, so a listener set after
 * binding still gets events, and a null listener turns almost every action into a no-op.
 */
package com.dalnetra.app.cart.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.index.util.DensityUtil;
import com.dalnetra.app.R;
import com.dalnetra.app.cart.bean.BaseCartEntity;
import com.dalnetra.app.cart.bean.CartEntity;
import com.dalnetra.app.cart.bean.GiftEntity;
import com.dalnetra.app.cart.bean.OptGiftPrms;
import com.dalnetra.app.cart.bean.ShopEntity;
import com.dalnetra.app.cart.view.DragRootView;
import com.dalnetra.app.cart.view.PlusMinusLayout;
import com.dalnetra.app.cart.viewholder.CartHolder;
import com.dalnetra.app.inter.MultiItemTypeSupport;
import com.dalnetra.app.util.TextUtil;
import com.dalnetra.app.util.UriUtil;
import com.dalnetra.app.view.SwitcherCheckBox;
import com.dalnetra.util.KadMobClickAgentUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The same entity list and the MultiItemTypeSupport go to BaseCartAdapter, and convert relies on
 * the holder's layout id to know which kind of row it is binding.
 */
public class CartAdapter extends BaseCartAdapter<BaseCartEntity> {

    /**
     * Callbacks for every user action in the cart. cartId identifies one product line, shopName
     * identifies a shop group, and a qty argument is the value the plus-minus control reported.
     */
    public interface OnCartAdapterListener {
        void modifyQty(String cartId, int qty);

        /**
         * dragRoot is passed so the receiver can close the swiped row itself; unlike collecting,
         * the delete click does not close it.
         */
        void deleteProductByCartId(DragRootView dragRoot, String cartId);

        void deleteGift(String giftId);

        void collectProductByWareSkuCode(String wareSkuCode);

        /**
         * Shops are identified only by their display name, both here and in
         * onProductSelectChanged.
         */
        void onShopSelectChanged(String shopName, boolean isSelect);

        void onProductSelectChanged(String shopName, String cartId, boolean isSelect);

        void showGiftListDialog(String title, ArrayList<GiftEntity> giftEntities);

        void showEditQtyDialog(String cartId, int qty);

        void onItemTypeClick(CartHolder holder, BaseCartEntity entity);
    }

    /**
     * Read inside each click handler at click time, so replacing or clearing it affects rows that
     * are already bound.
     */
    private OnCartAdapterListener mListener;
    private Context context;
    private List<BaseCartEntity> datas = new ArrayList<BaseCartEntity>();

    /**
     * The list given here is shared with the base adapter and also kept in datas.
     */
    public CartAdapter(Context context, List<BaseCartEntity> datas, MultiItemTypeSupport<BaseCartEntity> multiItemTypeSupport) {
        super(context, datas, multiItemTypeSupport);
        this.datas = datas;
        this.context = context;
    }


    /**
     * Dispatches on layout id. A layout id matching none of the branches leaves the holder's views
     * as they are, and each binder also ignores an entity of the wrong class, so a recycled holder
     * would keep showing its previous row.
     */
    @Override
    public void convert(CartHolder holder, BaseCartEntity entity) {
        if (holder.getLayoutId() == R.layout.item_cart_normal_product) {
            setNormalProduct(holder, entity);
        } else if (holder.getLayoutId() == R.layout.item_cart_gift_product) {
            setCartGiftProduct(holder, entity);
        } else if (holder.getLayoutId() == R.layout.item_cart_go_gift_tips) {
            setGoGiftTips(holder, entity);
        } else if (holder.getLayoutId() == R.layout.item_cart_selected_gift_tips) {
            setSelectedGiftTips(holder, entity);
        } else if (holder.getLayoutId() == R.layout.item_cart_order_coupon_tips) {
            setOrderCoupon(holder, entity);
        } else if (holder.getLayoutId() == R.layout.item_cart_shop) {
            setCartShop(holder, entity);
        } else if (holder.getLayoutId() == R.layout.item_cart_taocan_product) {
            setTaoCanProduct(holder, entity);
        }
    }

    /**
     * Binds a swipeable product line with front content and collect and delete actions behind it.
     * Every view whose state depends on the entity is set on each call, because holders are reused
     * and would otherwise keep the last row's values.
     */
    private void setNormalProduct(final CartHolder holder, BaseCartEntity entity) {
        if (entity instanceof CartEntity) {
            final CartEntity cartEntity = (CartEntity) entity;
            final DragRootView dragRoot = holder.getView(R.id.erv_drag_root);
            LinearLayout ll_back_collect = holder.getView(R.id.ll_back_collect);
            LinearLayout ll_back_delete = holder.getView(R.id.ll_back_delete);
            LinearLayout front = holder.getView(R.id.front);
            SimpleDraweeView iv_product_pic = holder.getView(R.id.iv_product_pic);
            TextView tv_pic_tip = holder.getView(R.id.tv_pic_tip);
            TextView tv_cart_front_title = holder.getView(R.id.tv_cart_front_title);
            TextView tv_cart_front_price = holder.getView(R.id.tv_cart_front_price);
            TextView iv_cart_front_save = holder.getView(R.id.iv_cart_front_save);
            PlusMinusLayout pml_cart_view = holder.getView(R.id.pml_cart_view);
            SwitcherCheckBox sv_cart_product_item = holder.getView(R.id.sv_cart_product_item);
            View img_fl = holder.getView(R.id.fl_img_container);
            // The checked state and quantity are applied before this row's listeners are attached
            // below.
            sv_cart_product_item.setChecked(cartEntity.isSelected());
            pml_cart_view.setNumber(cartEntity.getQty());
            iv_product_pic.setImageURI(UriUtil.parseUriOrNull(cartEntity.getPic()));
            tv_cart_front_title.setText(cartEntity.getWareName());
            tv_cart_front_price.setText("¥" + TextUtil.twoFormat(cartEntity.getPrice()));
            // A new PlusMinusClickListener is created on each bind, so the quantity control always
            // reports this row's cartId.
            pml_cart_view.setOnTypeClickListener(new PlusMinusClickListener(cartEntity));
            // Resets to the default picture background first, since the tip check below may swap
            // it and a reused holder could still carry the other one.
            img_fl.setBackgroundResource(R.drawable.shape_pic_bg);
            // The saving label is shown only when the amount is positive and its formatted text
            // still parses above zero. A tiny positive save whose formatted text reads 0.00 parses
            // to 0 and blanks the label.
            if (cartEntity.getSave() > 0) {
                String textSave = TextUtil.twoFormat(cartEntity.getSave());
                if (Double.valueOf(textSave) > 0) {
                    iv_cart_front_save.setText("省" + textSave);
                } else {
                    iv_cart_front_save.setText("");
                }
            } else {
                iv_cart_front_save.setText("");
            }

            // A non-empty tip is shown, and a tip containing 套餐 also switches the picture
            // background. An empty or null tip hides the label with INVISIBLE, which keeps its
            // space so the layout does not shift.
            String tip = cartEntity.getPicTip();
            if(!TextUtils.isEmpty(tip)) {
                if(tip.contains("套餐")) {
                    img_fl.setBackgroundResource(R.drawable.cart_taocan_img_bg);
                }
                tv_pic_tip.setVisibility(View.VISIBLE);
                tv_pic_tip.setText(tip);
            } else {
                tv_pic_tip.setVisibility(View.INVISIBLE);
            }

            // The swiped row is closed after collecting even when no listener is set.
            ll_back_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.collectProductByWareSkuCode(cartEntity.getWareSkuCode());
                    }
                    dragRoot.close();
                }
            });

            ll_back_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.deleteProductByCartId(dragRoot, cartEntity.getCartId());
                    }
                }
            });

            // Reports the shop name together with the cartId, so the receiver can update the
            // selection at both product and shop level.
            sv_cart_product_item.setOnCheckedChangedListener(new SwitcherCheckBox.OnCheckedChangedListener() {
                @Override
                public void onCheckedChanged(SwitcherCheckBox switcherCheckBox, boolean isChecked) {
                    if (mListener != null) {
                        mListener.onProductSelectChanged(cartEntity.getShopName(), cartEntity.getCartId(), isChecked);
                    }
                }
            });
            // The holder is passed along so the receiver can reach the row's views.
            front.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemTypeClick(holder, cartEntity);
                    }
                }
            });
        }
    }

    /**
     * Binds a gift row. The price colour and strike-through depend on gift type, the indentation
     * and top line depend on whether the gift belongs to an order coupon, and the dotted-line
     * image size depends on isFullDotLine.
     */
    private void setCartGiftProduct(final CartHolder holder, BaseCartEntity entity) {
        if (entity instanceof GiftEntity) {
            final GiftEntity giftEntity = (GiftEntity) entity;
            LinearLayout ll_cart_gift_product_root = holder.getView(R.id.ll_cart_gift_product_root);
            SimpleDraweeView sdv_cart_gift_product_img = holder.getView(R.id.sdv_cart_gift_product_img);
            TextView tv_cart_gift_product_title = holder.getView(R.id.tv_cart_gift_product_title);
            TextView tv_cart_gift_product_price = holder.getView(R.id.tv_cart_gift_product_price);
            TextView tv_cart_gift_product_origin_price = holder.getView(R.id.tv_cart_gift_product_origin_price);
            TextView tv_cart_gift_product_qty = holder.getView(R.id.tv_cart_gift_product_qty);
            View v_cart_gift_top_line = holder.getView(R.id.v_cart_gift_top_line);
            ImageView dash_line = holder.getView(R.id.iv_dot_line);
            sdv_cart_gift_product_img.setImageURI(UriUtil.parseUriOrNull(giftEntity.getPic()));
            tv_cart_gift_product_price.setText("¥" + TextUtil.twoFormat(giftEntity.getPrice()));
            tv_cart_gift_product_title.setText(giftEntity.getWareName());
            tv_cart_gift_product_qty.setText("x" + giftEntity.getQty());
            tv_cart_gift_product_origin_price.setText("¥"
                    + TextUtil.twoFormat(giftEntity.getOriginalPrice()));
            // Gift type 3 shows a red current price beside the original price struck through. Any
            // other type hides the current price.
            if (giftEntity.getGiftType() == 3) {
                tv_cart_gift_product_price
                        .setTextColor(context.getResources().getColor(R.color.text_red));
                tv_cart_gift_product_price.setVisibility(View.VISIBLE);
                tv_cart_gift_product_origin_price.setVisibility(View.VISIBLE);
                //中划线
                tv_cart_gift_product_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tv_cart_gift_product_origin_price.getPaint().setAntiAlias(true);
            } else {
                tv_cart_gift_product_price.setVisibility(View.GONE);
                // Flags 0 clears every paint flag, strike-through included, so a reused view no
                // longer shows the line.
                tv_cart_gift_product_origin_price.getPaint().setFlags(0);
            }

            // Order-coupon gifts get a 10dp left padding and a visible top line. The line's top
            // margin is 5dp only for the first position and 0 otherwise. Other gifts are indented
            // 42dp and the line is hidden.
            if (giftEntity.isOrderCoupon()) {
                ll_cart_gift_product_root.setPadding(DensityUtil.dip2px(context, 10), 0,
                        DensityUtil.dip2px(context, 8), 0);
                v_cart_gift_top_line.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v_cart_gift_top_line
                        .getLayoutParams();
                // Without layout params the margin step is skipped, but the padding and visibility
                // already set stay in effect.
                if (lp != null) {
                    lp.topMargin = DensityUtil.dip2px(context, giftEntity.isFirstPosition() ? 5 : 0);
                    v_cart_gift_top_line.setLayoutParams(lp);
                }
            } else {
                v_cart_gift_top_line.setVisibility(View.GONE);
                ll_cart_gift_product_root.setPadding(DensityUtil.dip2px(context, 42), 0,
                        DensityUtil.dip2px(context, 8), 0);
            }

            ll_cart_gift_product_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击赠品条目
                    if (mListener != null) {
                        mListener.onItemTypeClick(holder, giftEntity);
                    }
                }
            });

            // The dotted-line image is 90dp square for a full line and 45dp square otherwise. The
            // early returns skip only this sizing because it is the last step of the method.
            FrameLayout.LayoutParams flp;
            if (giftEntity.isFullDotLine()) {
                flp = (FrameLayout.LayoutParams) dash_line.getLayoutParams();
                if (flp == null) {
                    return;
                }
                flp.height = DensityUtil.dip2px(context, 90);
                flp.width = DensityUtil.dip2px(context, 90);
                dash_line.setLayoutParams(flp);
            } else {
                flp = (FrameLayout.LayoutParams) dash_line.getLayoutParams();
                if (flp == null) return;
                flp.height = DensityUtil.dip2px(context, 45);
                flp.width = DensityUtil.dip2px(context, 45);
                dash_line.setLayoutParams(flp);
            }
        }
    }

    /**
     * Binds a tip row offering gifts. Gift type 3 gets one button label and every other type gets
     * the other.
     */
    private void setGoGiftTips(final CartHolder holder, BaseCartEntity entity) {
        if (entity instanceof OptGiftPrms) {
            final OptGiftPrms optGiftPrms = (OptGiftPrms) entity;
            SimpleDraweeView sdv_cart_tips_type = holder.getView(R.id.sdv_cart_tips_type);
            TextView tv_cart_tips_title = holder.getView(R.id.tv_cart_tips_title);
            TextView tv_cart_tips_right = holder.getView(R.id.tv_cart_tips_right);
            LinearLayout ll_cart_tips_right = holder.getView(R.id.ll_cart_tips_right);
            LinearLayout ll_go_gift_root = holder.getView(R.id.ll_go_gift_root);
            tv_cart_tips_title.setText(optGiftPrms.getTips());
            sdv_cart_tips_type.setImageURI(UriUtil.parseUriOrNull(optGiftPrms.getIcon()));
            // Order-coupon tips are indented 8dp and other tips 40dp, matching the smaller indent
            // used for order-coupon gift rows.
            if (optGiftPrms.isOrderCoupon()) {
                ll_go_gift_root.setPadding(DensityUtil.dip2px(context, 8), 0, 0, 0);
            } else {
                ll_go_gift_root.setPadding(DensityUtil.dip2px(context, 40), 0, 0, 0);
            }
            tv_cart_tips_right.setText(optGiftPrms.getGiftType()==3?"去换购":"去领取");
            ll_cart_tips_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The repurchase click is recorded for type 3 before the listener check, so it
                    // is logged even when no listener is set or the gift list is empty.
                    if (optGiftPrms.getGiftType() == 3){
                        KadMobClickAgentUtil.recordCartToRepurchase(context);
                    }
                    // The dialog opens only when there is at least one gift to list.
                    if (mListener != null && optGiftPrms.getGiftEntitys().size() > 0) {
                        mListener.showGiftListDialog(optGiftPrms.getPopupTitle(),
                                optGiftPrms.getGiftEntitys());
                    }
                }
            });
        }
    }

    /**
     * Binds a tip row for a gift that is already chosen. Item type 7 shows the right-hand action
     * and type 6 hides it with INVISIBLE. Any other item type leaves its visibility as the reused
     * view had it.
     */
    private void setSelectedGiftTips(final CartHolder holder, BaseCartEntity entity) {
        if (entity instanceof OptGiftPrms) {
            final OptGiftPrms optEntity = (OptGiftPrms) entity;
            SimpleDraweeView sdv_cart_tips_type = holder.getView(R.id.sdv_cart_tips_type);
            TextView tv_cart_tips_title = holder.getView(R.id.tv_cart_tips_title);
            LinearLayout ll_cart_tips_right = holder.getView(R.id.ll_cart_tips_right);
            LinearLayout ll_seleted_gift_root = holder.getView(R.id.ll_seleted_gift_root);
            tv_cart_tips_title.setText(optEntity.getTips());
            sdv_cart_tips_type.setImageURI(UriUtil.parseUriOrNull(optEntity.getIcon()));
            if (optEntity.getItemType() == 7) {
                ll_cart_tips_right.setVisibility(View.VISIBLE);
            } else if (optEntity.getItemType() == 6) {
                ll_cart_tips_right.setVisibility(View.INVISIBLE);
            }
            if (optEntity.isOrderCoupon()) {
                ll_seleted_gift_root.setPadding(DensityUtil.dip2px(context, 8), 0, 0, 0);
            } else {
                ll_seleted_gift_root.setPadding(DensityUtil.dip2px(context, 40), 0, 0, 0);
            }
            ll_cart_tips_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null && optEntity.getGiftEntitys().size() > 0) {
                        // Only the first gift's ID is passed, even when the list holds more than
                        // one gift.
                        mListener.deleteGift(optEntity.getGiftEntitys().get(0).getID());
                    }
                }
            });
        }
    }

    private void setOrderCoupon(CartHolder holder, BaseCartEntity entity) {

    }

    /**
     * Binds a shop header. Its checkbox reports the shop's name rather than any id, so two shops
     * with the same name could not be told apart by the receiver.
     */
    private void setCartShop(final CartHolder holder, BaseCartEntity entity) {
        if (entity instanceof ShopEntity) {
            final ShopEntity shopEntity = (ShopEntity) entity;
            SwitcherCheckBox sv_cart_shop_item = holder.getView(R.id.sv_cart_shop_item);
            TextView tv_cart_shop_name = holder.getView(R.id.tv_cart_shop_name);
            tv_cart_shop_name.setText(shopEntity.getName());
            sv_cart_shop_item.setChecked(shopEntity.isSelected());
            sv_cart_shop_item
                    .setOnCheckedChangedListener(new SwitcherCheckBox.OnCheckedChangedListener() {
                        @Override
                        public void onCheckedChanged(SwitcherCheckBox switcherCheckBox, boolean b) {
                            if (mListener != null) {
                                mListener.onShopSelectChanged(shopEntity.getName(), b);
                            }
                        }
                    });
        }
    }

    /**
     * A package child product is carried as a GiftEntity. Only the child-product area forwards
     * clicks, with the holder, just as product and gift rows do.
     */
    private void setTaoCanProduct(final CartHolder holder, BaseCartEntity entity) {
        if (entity instanceof GiftEntity) {
            final GiftEntity giftEntity = (GiftEntity) entity;
            TextView tv_cart_taocan_title = holder.getView(R.id.tv_cart_taocan_title);
            TextView tv_cart_taocan_price = holder.getView(R.id.tv_cart_taocan_price);
            TextView tv_cart_taocan_qty = holder.getView(R.id.tv_cart_taocan_qty);
            SimpleDraweeView sdv_cart_taocan_pic = holder.getView(R.id.sdv_cart_taocan_pic);
            LinearLayout ll_taocan_child_product = holder.getView(R.id.ll_taocan_child_product);
            tv_cart_taocan_title.setText(giftEntity.getWareName());
            tv_cart_taocan_price.setText("¥" + TextUtil.twoFormat(giftEntity.getPrice()));
            tv_cart_taocan_qty.setText("x" + giftEntity.getQty());
            sdv_cart_taocan_pic.setImageURI(UriUtil.parseUriOrNull(giftEntity.getPic()));
            ll_taocan_child_product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //套餐商品事件
                    if (mListener != null) {
                        mListener.onItemTypeClick(holder, giftEntity);
                    }
                }
            });
        }
    }

    /**
     * Replaces any previous listener. Passing null silences every row's callbacks except the swipe
     * close after collecting and the repurchase recording.
     */
    public void setOnCartAdapterListener(OnCartAdapterListener listener) {
        mListener = listener;
    }

    private void setLastGrayView() {
    }

    /**
     * Captures one CartEntity so the quantity control's callbacks report that line's cartId. The
     * adapter never computes a new quantity itself; it passes on whatever qty PlusMinusLayout
     * supplies.
     */
    private class PlusMinusClickListener implements PlusMinusLayout.OnTypeClickListener {

        private CartEntity entity;

        public PlusMinusClickListener(CartEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onMinusAction(int qty) {
            if (mListener != null) {
                mListener.modifyQty(entity.getCartId(), qty);
            }
        }

        @Override
        public void onPlusAction(int qty) {
            if (mListener != null) {
                mListener.modifyQty(entity.getCartId(), qty);
            }
        }

        @Override
        public void onEditClickAction(int qty) {
            if (mListener != null) {
                mListener.showEditQtyDialog(entity.getCartId(), qty);
            }
        }
    }
}
