/*
 * Shows a product's bundle packages in a fixed-height dialog as a vertical list. Each row has a
 * subtitle, the package price, the saving against the original price, a foldable description, an
 * action button and a horizontal strip of the bundled items. Rows are bound by an anonymous
 * adapter built in initData, which is rebuilt whenever setPackageList supplies data. Each
 * description's fold state is kept in mTextStateList by adapter position, so recycled rows show
 * the right state. Button and item taps call into the host, which must be a ProductDetailActivity,
 * and dismissing restores the host window's opacity and notifies an optional listener.
 */
package com.dorsania.productdetail.ui.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StrikethroughSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.productdetail.entity.Package;
import com.dorsania.productdetail.entity.Package.Item;
import com.dorsania.productdetail.ui.ProductDetailActivity;
import com.dorsania.productdetail.ui.adapter.CommonRecyclerViewAdapter;
import com.dorsania.productdetail.ui.adapter.CommonViewHolder;
import com.dorsania.productdetail.util.NumberUtil;
import com.dalnetra.app.R;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.util.HostPort;
import com.dalnetra.app.util.UriUtil;
import com.dalnetra.app.view.recyclerview.DividerItemDecoration;

import java.util.List;

public class PackageItemDialog extends Dialog implements View.OnClickListener {

    public List<Package> packageList;

    /**
     * Descriptions longer than this many lines start folded.
     */
    private final int MAX_LINE_COUNT = 2; // 最大显示行数
    private final int STATE_UNKNOW = -1;
    private final int STATE_NOT_OVERFLOW = 1;
    private final int STATE_COLLAPSED = 2;
    private final int STATE_EXPANDED = 3;
    /**
     * Maps a row's adapter position to one of the STATE_ values; a missing key reads as
     * STATE_UNKNOW, meaning the text has not been found to overflow yet.
     */
    private SparseArray<Integer> mTextStateList;
    private RecyclerView mRecycleView;
    private Context mContext;
    private OnDismissLinstener onDismissLinstener;

    public PackageItemDialog(Context context) {
        super(context);
        // Must exist before init, because init installs the adapter whose row binding reads this
        // map.
        mTextStateList = new SparseArray<>();
        mContext = context;
        init();
    }


    public PackageItemDialog(Context context, int themeResId) {
        super(context, themeResId);
        mTextStateList = new SparseArray<>();
        mContext = context;
        init();
    }


    /**
     * 构造差价文本，原价带删除线
     */
    private SpannableStringBuilder formatPriceDiff(double price, double price2) {

        // Builds the savings text, where the saving is price2 minus price and only the original
        // amount is struck through. E.g. price 80 and price2 100 give a saving of 20.00 and a
        // struck 100.00. The caller passes the package price first and the original price second,
        // and both amounts use the pattern 0.00.
        SpannableStringBuilder SpanStr = new SpannableStringBuilder("立省 ");

        SpannableString spanStringUse = new SpannableString(NumberUtil.getformatNumber(price2 + "", "0.00"));
        spanStringUse.setSpan(new StrikethroughSpan(), 0, spanStringUse.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString spanStringSface = new SpannableString(NumberUtil.getformatNumber((price2 - price) + "", "0.00"));

        SpanStr.append(spanStringSface)
                .append("元，原价 ")
                .append(spanStringUse)
                .append("元");
        return SpanStr;
    }


    private void init() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.module_vp_package, null);
        // Fixes the dialog height at 410 dp converted to pixels, so a long list scrolls inside it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 410));
        params.setMargins(0, 0, 0, 0);
        setContentView(inflate, params);
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.Module_dialog_anim_style);
        }
        Button button = (Button) inflate.findViewById(R.id.module_ticket_off);
        button.setOnClickListener(this);
        mRecycleView = (RecyclerView) inflate.findViewById(R.id.module_vp_recycleview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setHasFixedSize(true);
        mRecycleView.setLayoutManager(linearLayoutManager);
        mRecycleView.addItemDecoration(new DividerItemDecoration(mContext,
                LinearLayoutManager.VERTICAL));
        // packageList is not yet set when the constructors reach this call, so the first adapter
        // gets a null list; setPackageList later builds the adapter again with real data.
        initData();
    }


    /**
     * 设置按钮的背景颜色
     */
    private void initBuyBtn(View view, String btnText) {

        // Only the join event gets the red background; every other event, unknown ones included,
        // gets blue.
        view.setBackgroundResource(btnText.equals("join") ? R.drawable.module_btn_red : R.drawable.module_bg_blue);
    }


    /**
     * 初始化部分数据
     */
    private void initData() {
        mRecycleView.setAdapter(new CommonRecyclerViewAdapter<Package>(mContext, packageList, R.layout.module_item_vp_package) {

            @Override
            protected void convert(final CommonViewHolder holder, final Package pkg) {

                final TextView tvTitle = (TextView) holder.getView(R.id.module_tv_title);
                tvTitle.setVisibility(View.VISIBLE);
                final TextView tvDesc = (TextView) holder.getView(R.id.module_tv_desc);
                final LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.module_ll_items);
                final RecyclerView rv_sub = (RecyclerView) holder.getView(R.id.item_sub);
                TextView tvPackagePrice = (TextView) holder.getView(R.id.module_tv_package_price);
                TextView tvPackagePiceDiff = (TextView) holder.getView(R.id.module_tv_packsge_picediff);
                Button btn = (Button) holder.getView(R.id.module_btn_buy);
                final TextView tv_showMore = (TextView) holder.getView(R.id.module_tv_showmore);
                final RelativeLayout viewById = (RelativeLayout) holder.getView(R.id.rl_package_root);

                tvTitle.setText(pkg.getSubtitle());
                tvPackagePrice.setText("¥" + NumberUtil.getformatNumber(pkg.getPackagePrice() + "", "0.00"));
                tvPackagePiceDiff.setText(formatPriceDiff(pkg.getPackagePrice(), pkg.getOriginalPrice()));
                tvDesc.setText(pkg.getPackageReason());

                // The holder's layout position is the key for the fold state, so the state follows
                // the position, not the package.
                matchLength(holder.getLayoutPosition(), pkg.getPackageReason(), tvDesc, tv_showMore, linearLayout);
                btn.setText(pkg.getButton());
                initBuyBtn(btn, pkg.getBtnEvent());

                btn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String btnEvent = pkg.getBtnEvent();
                        // Dispatches on the package's button event. join and buy both call
                        // addPackadgeCar, call_me calls showDrugCall, register calls addRxPackage
                        // with the package's demand-jump flag, and arrival_notice hands off to
                        // goGoodsNotify. Any other value shows a system-error toast.
                        if (btnEvent.equals("join")) {
                            ((ProductDetailActivity) mContext).addPackadgeCar(1, pkg.getPackageId(), true, 0, false);
                        } else if (btnEvent.equals("call_me")) {
                            ((ProductDetailActivity) mContext).showDrugCall(2, pkg.getPackageId());
                        } else if (btnEvent.equals("register")) {
                            ((ProductDetailActivity) mContext).addRxPackage(pkg.isClickDemandJump(), 1, pkg.getPackageId());
                        } else if (btnEvent.equals("arrival_notice")) {
                            HostPort.getHostPort().goGoodsNotify(mContext, pkg.getPackageId());
                        } else if (btnEvent.equals("buy")) {

                            // For buy, the row root's y coordinate in the window (location[1]) is
                            // passed as the fourth argument, where join passes 0.
                            int[] location = new int[2];
                            viewById.getLocationInWindow(location);

                            ((ProductDetailActivity) mContext).addPackadgeCar(1, pkg.getPackageId(), false, location[1], false);

                        } else {
                            Toast.makeText(mContext, "系统错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                initSub(rv_sub, pkg);
            }
        });
    }


    /**
     * 初始化子条目
     */
    private void initSub(final RecyclerView rv_sub, Package pkg) {
        final List<Item> items = pkg.getItems();
        // With no items, the strip's adapter is cleared and no layout manager is set.
        if (items == null || items.size() == 0) {
            rv_sub.setAdapter(null);
            return;
        }
        // One span laid out horizontally makes the items a single scrollable row.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        rv_sub.setLayoutManager(staggeredGridLayoutManager);
        rv_sub.setHasFixedSize(true);
        rv_sub.setAdapter(new CommonRecyclerViewAdapter<Item>(mContext, items, R.layout.module_item_sub) {
            @Override
            protected void convert(CommonViewHolder holder, final Item item) {
                SimpleDraweeView imageView = (SimpleDraweeView) holder.getView(R.id.module_sdv);
                imageView.setImageURI(UriUtil.parseUriOrNull(item.getPic()));
                TextView tv_title = (TextView) holder.getView(R.id.module_tv_title);
                tv_title.setText(item.getTitle());
                TextView tv_price = (TextView) holder.getView(R.id.module_tv_price);
                tv_price.setText("¥" + NumberUtil.getformatNumber(item.getPrice() + "", "0.00"));
                TextView tv_Quntity = (TextView) holder.getView(R.id.module_tv_quntity);
                tv_Quntity.setText("X" + item.getQty());
                // Hides the separator on the last item and shows it on all the others. Both
                // branches are needed because recycled holders keep their earlier visibility. E.g.
                // with 3 items, positions 0 and 1 show it and position 2 hides it.
                if (holder.getLayoutPosition() == items.size() - 1) {
                    holder.getView(R.id.module_and).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.module_and).setVisibility(View.VISIBLE);
                }

                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the tapped item's detail page and finishes the host activity, so
                        // going back skips the page this dialog was shown on.
                        ActivityUtil.goProductDetailActivity(mContext, item.getId());
                        ((ProductDetailActivity) mContext).finish();
                    }
                });
            }
        });
    }


    /*
     * 根据行数折叠或展开描述文字
     */
    private void matchLength(final int position, String content, final TextView tvDesc, final TextView tv_showText, final LinearLayout linearLayout) {

        // A row in an unknown state is measured; a known row reuses its stored state without
        // measuring again.
        int currentState = mTextStateList.get(position, STATE_UNKNOW);
        if (currentState == STATE_UNKNOW) {
            // The line count is only known after layout, so the check waits for the next pre-draw
            // pass. The listener removes itself, so it runs once per registration, and returning
            // true lets that draw go ahead.
            tvDesc.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {

                            tvDesc.getViewTreeObserver().removeOnPreDrawListener(this);
                            // Only overflowing text gets a stored state. Text of two lines or
                            // fewer leaves the position at STATE_UNKNOW, so it is measured again
                            // on every bind. E.g. a 4-line description is cut to 2 lines and
                            // stored as STATE_COLLAPSED.
                            if (tvDesc.getLineCount() > MAX_LINE_COUNT) {
                                tvDesc.setMaxLines(MAX_LINE_COUNT);
                                tv_showText.setText(R.string.module_expand);
                                mTextStateList.put(position, STATE_COLLAPSED);

                            }
                            return true;
                        }
                    });
            // Clears any line limit left by a recycled row, so the measurement sees the full text.
            tvDesc.setMaxLines(Integer.MAX_VALUE);
        } else {
            // Puts the stored state back onto views that may last have shown another position.
            switch (currentState) {
                case STATE_NOT_OVERFLOW:
                    tv_showText.setText(R.string.module_expand);
                    break;

                case STATE_COLLAPSED:
                    tvDesc.setMaxLines(MAX_LINE_COUNT);
                    tv_showText.setText(R.string.module_expand);
                    break;
                case STATE_EXPANDED:
                    tvDesc.setMaxLines(Integer.MAX_VALUE);
                    tv_showText.setText(R.string.module_unexpand);
                    break;
                default:
                    break;
            }
        }

        tvDesc.setText(content);
        // The toggle reads the state when clicked, so rows still at STATE_UNKNOW ignore taps.
        // Expanding also switches to the default text color, and collapsing switches to gray.
        tv_showText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentState = mTextStateList.get(position, STATE_UNKNOW);
                if (currentState == STATE_COLLAPSED) {
                    tvDesc.setMaxLines(Integer.MAX_VALUE);
                    tv_showText.setText(R.string.module_unexpand);
                    tvDesc.setTextColor(mContext.getResources().getColor(R.color.module_text_default));
                    mTextStateList.put(position, STATE_EXPANDED);
                } else if (currentState == STATE_EXPANDED) {
                    tvDesc.setMaxLines(MAX_LINE_COUNT);
                    tv_showText.setText(R.string.module_expand);
                    tvDesc.setTextColor(mContext.getResources().getColor(R.color.module_text_gray));
                    mTextStateList.put(position, STATE_COLLAPSED);
                }
            }
        });

    }

    @Override
    public void dismiss() {
        // Resets the host window's opacity as a plain close would, then notifies the listener if
        // one is set.
        super.dismiss();
        WindowManager.LayoutParams params = ((FragmentActivity) mContext).getWindow().getAttributes();
        params.alpha = 1.0f;
        ((FragmentActivity) mContext).getWindow().setAttributes(params);
        if (onDismissLinstener != null) {
            onDismissLinstener.onPopDismissLinstener();
        }

    }


    /**
     * The close button set up in init is the only view wired to this handler.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.module_ticket_off:
                dismiss();
            default:
                break;
        }
    }


    /*
     * dialog dismiss事件
     */
    public interface OnDismissLinstener {
        void onPopDismissLinstener();
    }

    public void setOnDismissLinstener(OnDismissLinstener onDismissLinstener) {
        this.onDismissLinstener = onDismissLinstener;
    }


    /**
     * Replaces the list and installs a fresh adapter. Fold states in mTextStateList are keyed by
     * position and are not cleared, so they apply to whichever package lands at the same position.
     */
    public void setPackageList(List<Package> packageList) {
        this.packageList = packageList;
        initData();
    }

}
