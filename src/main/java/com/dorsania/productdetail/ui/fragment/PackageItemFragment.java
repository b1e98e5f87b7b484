/*
 * Shows one bundle offer as a page: the package price, a savings line with the original price
 * struck through, a description that folds to two lines behind an expand/collapse toggle, a
 * horizontal list of the bundled items, and a button whose action depends on the package's button
 * event. newInstance stores the package and page position as arguments, and onCreate reads them
 * back. onCreateView inflates the layout and binds the views in initView. onViewCreated then calls
 * initData, which fills the views and calls matchLength and initSub. setData swaps in a new
 * package and re-runs initData, so it needs the views to exist already.
 */
package com.dorsania.productdetail.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.dalnetra.app.basic.BasicFragment;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.HostPort;
import com.dalnetra.app.util.UriUtil;

import java.util.List;

public class PackageItemFragment extends BasicFragment{
    private View root;
    private LayoutInflater mInflater;
    private Package aPackage;
    private int position;

    private LinearLayout mLlSubs;
    private RecyclerView recyclerView;
    private RelativeLayout mPackageRoot;
    private Button mBtnBuy;
    private TextView mTvDec;
    private TextView mTvPrice;
    private TextView mTvPriceDiff;
    private TextView mTvShowmore;
    private TextView mTvTitle;

    /**
     * Number of description lines left visible while it is collapsed.
     */
    private final int MAX_LINE_COUNT = 2;

    private final int STATE_UNKNOW = -1;
    private final int STATE_NOT_OVERFLOW = 1;
    private final int STATE_COLLAPSED = 2;
    private final int STATE_EXPANDED = 3;

    /**
     * Maps a page position to the description's collapse state; a position with no entry reads
     * back as STATE_UNKNOW.
     */
    private SparseArray<Integer> mTextStateList = new SparseArray<>();

    /**
     * The package goes in as a Serializable under "package" and the position under "position";
     * onCreate reads these same keys.
     */
    public static final PackageItemFragment newInstance(Package pkg,
            int position) {
        PackageItemFragment packageItemFragment = new PackageItemFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("package", pkg);
        bundle.putInt("position", position);
        packageItemFragment.setArguments(bundle);
        return packageItemFragment;
    }

    /**
     * Builds the savings prefix, the savings amount and unit, then the original-price label, the
     * struck-through original price and unit. Both numbers are formatted with the pattern "0.00".
     * For example, a package price of 80 and an original price of 100 give savings of "20.00" and
     * a struck "100.00". The difference is taken on doubles before formatting, so it comes out
     * negative if the package costs more than the original.
     */
    private SpannableStringBuilder formatPriceDiff(double packagePrice, double originalPrice) {
        SpannableStringBuilder builder = new SpannableStringBuilder("立省 ");
        SpannableString totalPrice = new SpannableString(NumberUtil.getformatNumber(originalPrice + "", "0.00"));
        // The strikethrough covers only the formatted number, not the unit text appended after it.
        totalPrice.setSpan(new StrikethroughSpan(), 0,totalPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString savePrice = new SpannableString(NumberUtil.getformatNumber((originalPrice-packagePrice) + "", "0.00"));
        builder.append(savePrice)
                .append("元，原价 ")
                .append(totalPrice).append("元");
        return builder;
    }

    /**
     * With null or empty items it returns before any adapter is set, so the list stays empty;
     * otherwise the items are laid out in one horizontal row.
     */
    private void initSub() {
        List<Item> items = aPackage.getItems();
        if (items == null || items.size() == 0) {
            return;
        }
        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setHasFixedSize(true);
        CommonRecyclerViewAdapter adapter = new CommonRecyclerViewAdapter<Item>(
                getActivity(), items, R.layout.module_item_sub) {
            @Override
            protected void convert(CommonViewHolder holder, final Item item) {
                SimpleDraweeView picSdv = (SimpleDraweeView) holder.getView(R.id.module_sdv);
                picSdv.setImageURI(UriUtil.parseUriOrNull(item.getPic()));

                TextView itemTitle = (TextView) holder.getView(R.id.module_tv_title);
                itemTitle.setText(item.getTitle());

                TextView priceTv = (TextView) holder.getView(R.id.module_tv_price);
                priceTv.setText("¥"+NumberUtil.getformatNumber(item.getPrice() + "", "0.00"));

                TextView qntTv = (TextView) holder.getView(R.id.module_tv_quntity);
                int quan = item.getQty();
                qntTv.setText("X" + quan);

                // Hides the connector after the last item so it only appears between items; both
                // branches set visibility because recycled holders keep the previous state.
                if (holder.getLayoutPosition() == items.size() -1) {
                    holder.getView(R.id.module_and).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.module_and).setVisibility(View.VISIBLE);
                }
                // Opening an item starts the detail screen for that item's id and finishes the
                // current activity.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtil.goProductDetailActivity(getActivity(), item.getId());
                        getActivity().finish();
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * Must run before initData, which dereferences these views.
     */
    private void initView() {
        mTvDec = (TextView)root.findViewById(R.id.module_tv_desc);
        mLlSubs = (LinearLayout)root.findViewById(R.id.module_ll_items);
        recyclerView = (RecyclerView)root.findViewById(R.id.item_sub);
        mTvPrice = (TextView)root.findViewById(R.id.module_tv_package_price);
        mTvPriceDiff = (TextView)root.findViewById(R.id.module_tv_packsge_picediff);
        mBtnBuy = (Button)root.findViewById(R.id.module_btn_buy);
        mTvShowmore = (TextView) root.findViewById(R.id.module_tv_showmore);
        mPackageRoot = (RelativeLayout)root.findViewById(R.id.rl_package_root);
    }

    /**
     * A "join" event gets the red background and every other event gets the blue one; btnEvent
     * must be non-null.
     */
    private void initBuyBtn(View ll_buy,String btnEvent) {
        if (btnEvent.equals("join")) {
            ll_buy.setBackgroundResource(R.drawable.module_btn_red);
        } else {
            ll_buy.setBackgroundResource(R.drawable.module_bg_blue);
        }
    }

    /**
     * Returns early when no package is set, which is the case when onCreate failed to read the
     * arguments.
     */
    protected void initData() {
        if (aPackage == null) {
            return;
        }
        mTvPrice.setText("¥" + NumberUtil.getformatNumber(aPackage.getPackagePrice() + "", "0.00"));
        mTvPriceDiff.setText(formatPriceDiff(aPackage.getPackagePrice(),aPackage.getOriginalPrice()));
        mTvDec.setText(aPackage.getPackageReason());
        matchLength(aPackage.getPackageReason());
        mBtnBuy.setText(aPackage.getButton());
        initBuyBtn(mBtnBuy, aPackage.getBtnEvent());
        // Each branch except "arrival_notice" and the fallback casts the host to
        // ProductDetailActivity, so the fragment must be hosted there. The event is re-read at
        // click time, so a package swapped in by setData is used.
        mBtnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String btnEvent = aPackage.getBtnEvent();
                if (btnEvent.equals("join")) {
                    ((ProductDetailActivity)getActivity()).addPackadgeCar(1,aPackage.getPackageId(),true,0,false);
                } else if (btnEvent.equals("call_me")) {
                    ((ProductDetailActivity)getActivity()).showDrugCall(2,aPackage.getPackageId());
                } else if (btnEvent.equals("register")) {
                    ((ProductDetailActivity)getActivity()).addRxPackage(aPackage.isClickDemandJump(), 1, aPackage.getPackageId());
                } else if (btnEvent.equals("arrival_notice")) {
                    HostPort.getHostPort().goGoodsNotify(getActivity(),aPackage.getPackageId());
                } else if (btnEvent.equals("buy")) {
                    // For "buy", the vertical window coordinate of the package root is passed
                    // along with the package id.
                    int []location = new int[2];
                    mPackageRoot.getLocationInWindow(location);
                    ((ProductDetailActivity)getActivity()).addPackadgeCar(1,aPackage.getPackageId(),false,location[1],true);
                } else {
                    // Any event outside the five handled values only shows an error toast.
                    Toast.makeText(getActivity(), "系统错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
        initSub();
    }

    /**
     * 展开收起文字
     * @param text
     */
    private void matchLength(String text) {
        // On first sight of a position the state is unknown. A one-shot pre-draw listener is
        // registered and max lines is lifted, so the full line count is measured before drawing. A
        // 5-line description is then clamped to 2 lines and recorded as COLLAPSED. A 2-line one
        // records nothing, so its state stays unknown and the toggle does nothing for it.
        int state = mTextStateList.get(position,STATE_UNKNOW);
        if (state == STATE_UNKNOW) {
            ViewTreeObserver observer = mTvDec.getViewTreeObserver();
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed first so the measurement runs only once per registration.
                    mTvDec.getViewTreeObserver().removeOnPreDrawListener(this);
                    final int lineCount = mTvDec.getLineCount();
                    if (lineCount > MAX_LINE_COUNT) {
                        mTvDec.setMaxLines(MAX_LINE_COUNT);
                        mTvShowmore.setText(R.string.module_expand);
                        mTextStateList.put(position, STATE_COLLAPSED);
                    }
                    // Returning true lets the current frame draw with the limits just set.
                    return true;
                }
            });
            mTvDec.setMaxLines(Integer.MAX_VALUE);
        } else {
            // A known state is restored directly without measuring again.
            switch (state) {
                case STATE_NOT_OVERFLOW:
                    mTvShowmore.setText(R.string.module_expand);
                    break;
                case STATE_COLLAPSED:
                    mTvDec.setMaxLines(MAX_LINE_COUNT);
                    mTvShowmore.setText(R.string.module_expand);
                    break;
                case STATE_EXPANDED:
                    mTvDec.setMaxLines(Integer.MAX_VALUE);
                    mTvShowmore.setText(R.string.module_unexpand);
                    break;
            }
        }

        mTvDec.setText(text);

        // The toggle acts only in the COLLAPSED or EXPANDED states; each switch also changes the
        // text colour and stores the new state for this position.
        mTvShowmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int state = mTextStateList.get(position,STATE_UNKNOW);
                if (state == STATE_COLLAPSED) {
                    mTvDec.setMaxLines(Integer.MAX_VALUE);
                    mTvShowmore.setText(R.string.module_unexpand);
                    mTvDec.setTextColor(getActivity().getResources().getColor(R.color.module_text_default));
                    mTextStateList.put(position, STATE_EXPANDED);
                } else if (state == STATE_EXPANDED) {
                    mTvDec.setMaxLines(MAX_LINE_COUNT);
                    mTvShowmore.setText(R.string.module_expand);
                    mTvDec.setTextColor(getActivity().getResources().getColor(R.color.module_text_gray));
                    mTextStateList.put(position, STATE_COLLAPSED);
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The arguments are read before super.onCreate. Missing arguments or a null position throw
        // inside the try; the exception is only printed, leaving aPackage null and position at 0.
        try {
            aPackage = (Package)getArguments().get("package");
            position = (Integer)getArguments().get("position");
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container.
        root = mInflater.inflate(R.layout.module_item_vp_package,container,false);
        initView();

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Called here because the views bound in onCreateView now exist.
        initData();
    }


    /**
     * Re-binds every view with the new package, so it must be called only after onCreateView.
     */
    public void setData(Package pPackage) {
        aPackage = pPackage;
        initData();
    }
}
