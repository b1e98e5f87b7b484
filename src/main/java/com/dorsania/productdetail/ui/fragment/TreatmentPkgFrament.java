/*
 * Shows a product's treatment-package choices or a plain quantity stepper, and keeps the quantity,
 * days of use, savings and total price on screen in step with each other. The factories pack the
 * price info, tier list, first tier, optional ad and days per unit into arguments, which onCreate
 * reads back before onCreateView builds the views. Every change to the quantity field, whether
 * from the plus and minus buttons, a tapped tier, changeTreatNum or typing, runs through one
 * TextWatcher. That watcher clamps the value, updates button states, selects the matching tier,
 * writes the quantity to the hosting ProductDetailActivity and recomputes prices through
 * setChangeNum. A layout listener on the window's decor view resets a field left empty to 1 once
 * the keyboard closes, and onDestroyView removes it again.
 */
package com.dorsania.productdetail.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalnetra.app.view.MyGridView;
import com.dorsania.productdetail.entity.EyeProductEntity;
import com.dorsania.productdetail.entity.PriceInfo;
import com.dorsania.productdetail.entity.TreatmentAd;
import com.dorsania.productdetail.entity.Treatments;
import com.dorsania.productdetail.ui.ProductDetailActivity;
import com.dorsania.productdetail.ui.adapter.TreatmentAdapter;
import com.dalnetra.app.util.DensityUtil;
import com.dorsania.productdetail.util.NumberUtil;
import com.dalnetra.app.R;
import com.dalnetra.app.util.UriUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 当无疗程数据的时候，统一按照普通商品处理
 */
public class TreatmentPkgFrament extends Fragment implements
        View.OnClickListener {


    private View mContain;
    private DisplayMetrics dm;
    private ImageView module_treat_add, module_treat_sub;
    private EditText module_treat_num;
    private MyGridView module_treat_pkggv;
    private PriceInfo priceInfo;
    private TextView module_countmoney, module_savemoney,
            module_fuyongday;
    /**
     * Last quantity parsed from the field by onClick or the TextWatcher; it is also written to the
     * activity's quantity.
     */
    private int treatNum;
    /**
     * Days of use per unit; it is multiplied by the quantity and floored for the days display, and
     * stays 0 when the argument is absent.
     */
    private double useDay;
    private TextView lc_text_tv;
    private LinearLayout module_treatment_ll;
    private View module_split_line;
    private int day;

    private RelativeLayout rl_num_content;
    private SimpleDraweeView treatmentHeadImageView;
    private TreatmentAd mTreatmentAd;

    /**
     * 输入数量的 linearlayout
     */
    private LinearLayout module_treat_numll;
    private LinearLayout module_treatnum_fuyongll;
    private View module_treat_numdivi;

    private LinearLayout module_treatnum_leftdown;

    /**
     * Set while the field is left empty, so the layout listener restores "1" once the keyboard is
     * hidden; cleared on any valid value.
     */
    private boolean isedited;

    private View mRootView;
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;

    /**
     * Tier list in the order the caller gave; lookups take the first entry whose quantity fits, so
     * list order decides which tier wins.
     */
    public List<Treatments> treatments;
    private TreatmentAdapter treatmentAdapter;
    /**
     * Currently chosen tier; it starts as the list's first entry from the arguments and is
     * replaced when a grid item is tapped.
     */
    public Treatments treatment = null;

    /**
     * @param useDay    商品使用天数
     */

    public final static TreatmentPkgFrament newInstance(List<Treatments> treatments, PriceInfo priceInfo, double useDay) {
        // The list is cast to Serializable, so it must be a serializable implementation such as
        // ArrayList, or the cast throws ClassCastException.
        TreatmentPkgFrament treatmentPkgFrament = new TreatmentPkgFrament();
        Bundle b = new Bundle();
        b.putSerializable("priceInfo", priceInfo);
        b.putSerializable("treatments", (Serializable) treatments);//当这个treatments有值的时候，说明是有疗程的组合。可以安装套餐来购买
        b.putSerializable("useDay", useDay);

        // The first tier is stored on its own as the default selection; with a null or empty list
        // no "treatment" key is written and the fragment shows the plain stepper.
        if (treatments != null && treatments.size() > 0) {
            b.putSerializable("treatment", treatments.get(0));
        }
        treatmentPkgFrament.setArguments(b);
        return treatmentPkgFrament;
    }

    /**
     * Same arguments as the other factory, plus the ad whose presence switches the header to red
     * text and an animated image in initView.
     */
    public final static TreatmentPkgFrament newInstance(List<Treatments> treatments, final PriceInfo priceInfo, TreatmentAd treatmentAd, double useDay) {
        TreatmentPkgFrament treatmentPkgFrament = new TreatmentPkgFrament();

        Bundle b = new Bundle();
        b.putSerializable("priceInfo", priceInfo);
        b.putSerializable("treatmentAd", treatmentAd);

        b.putSerializable("useDay", useDay);
        b.putSerializable("treatments", (Serializable) treatments);//当这个treatments有值的时候，说明是有疗程的组合。可以安装套餐来购买

        if (treatments != null && treatments.size() > 0) {
            b.putSerializable("treatment", treatments.get(0));
        }
        treatmentPkgFrament.setArguments(b);
        return treatmentPkgFrament;
    }

    /**
     * Walks the fragment tree: host fragments, then the first ProductFragment that has children,
     * then a ProductContentFragment's children, and hands the tapped tier position to the first
     * BannerActivityFragment found there.
     */
    private void unionBannerActivityTreatment(int position) {
        List<Fragment> list = new ArrayList<>();
        List<Fragment> fm = getFragmentManager().getFragments();
        if (fm != null && fm.size() > 0) {
            OUT:
            for (final Fragment fragment : fm) {
                if (fragment instanceof ProductFragment) {
                    final List<Fragment> products = fragment.getChildFragmentManager().getFragments();
                    if (products != null && products.size() > 0) {
                        for (Fragment productItem : products) {
                            if (productItem instanceof ProductContentFragment && productItem.getChildFragmentManager() != null) {
                                if (productItem.getChildFragmentManager() != null && productItem.getChildFragmentManager().getFragments() != null && productItem.getChildFragmentManager().getFragments().size() > 0) {
                                    list.addAll(productItem.getChildFragmentManager().getFragments());
                                    break OUT;
                                }
                            }
                        }
                        // Leaves the outer loop after the first ProductFragment with children even
                        // when no content fragment matched, so later ProductFragments are never
                        // searched.
                        break OUT;
                    }
                }
            }
            // The list is empty when the walk found nothing, and then no banner is updated.
            for (int i = 0; i < list.size(); i++) {
                Fragment fragment = list.get(i);
                if (fragment instanceof BannerActivityFragment) {
                    ((BannerActivityFragment) fragment).updateTreatmentStyle(position);
                    break;
                }
            }
        }

    }

    public void changeTreatNum(int quantity) {
        // Goes through the field's TextWatcher, so clamping, tier selection and price updates
        // follow as if the user had typed the value.
        module_treat_num.setText(quantity + "");

    }

    public EditText getModule_treat_num() {
        return module_treat_num;
    }

    /**
     * 这个方法，返回普通商品和直接商品的价格。
     */
    public double getperPrice(int quantity) {
        // The style's unit price, used for plain goods and for counts below every tier.
        double price = priceInfo.getStyleInfo().getPrice();

        if (treatments == null) { //普通商品
            return price;
        }
        //有疗程的组合， 和折扣的的商品
        for (int i = 0; i < treatments.size(); i++) {
            Treatments treatments = this.treatments.get(i);
            if (quantity >= treatments.getQuantity()) {
                return treatments.getPrice();
            }

        }
        return price;
    }

    public double getsavePerPrice(int treatNum) {

        // Null and empty lists both mean no package, so no saving applies.
        if (treatments == null || treatments.size() <= 0) {
            //非疗程商品，不需要配置信息，所以选中也没有相应的节省金额
            return 0;
        }
        int quantity = treatments.get(treatments.size() - 1).getQuantity();
        // Same first-fit rule as getperPrice, returning that tier's saving per unit, or 0 when the
        // count is below every tier.
        for (int i = 0; i < treatments.size(); i++) {
            if (treatNum >= treatments.get(i).getQuantity()) {
                return treatments.get(i).getSave();
            }

        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Reads the current text rather than treatNum, so typed edits are respected; the watcher
        // disables both buttons while the field is empty.
        if (v.getId() == R.id.module_treat_add) {
            treatNum = Integer.parseInt(module_treat_num.getText().toString());

            treatNum++;
            // Setting the text triggers the TextWatcher, which clamps the value to 1..999 and
            // refreshes prices.
            module_treat_num.setText(treatNum + "");

        } else if (v.getId() == R.id.module_treat_sub) {
            treatNum = Integer.parseInt(module_treat_num.getText().toString());

            treatNum--;
            module_treat_num.setText(treatNum + "");

        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any cast or lookup failure is only printed, leaving the fields at their defaults (null
        // lists, useDay 0).
        try {
            if (getArguments() != null) {
                priceInfo = (PriceInfo) getArguments().getSerializable(
                        "priceInfo");
                // Only the second factory writes "treatmentAd"; otherwise mTreatmentAd stays null
                // and the black-text header is used.
                if (getArguments().getSerializable("treatmentAd") != null) {
                    mTreatmentAd = (TreatmentAd) getArguments().getSerializable("treatmentAd");
                }
                if (getArguments().getSerializable("useDay") != null) {
                    useDay = (Double) getArguments().getSerializable("useDay");
                }
                treatment = (Treatments) getArguments().getSerializable(
                        "treatment");
                treatments = (List<Treatments>) getArguments().getSerializable(
                        "treatments");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        dm = getResources().getDisplayMetrics();
        // Inflated without a parent, so the root view takes no layout params from the container.
        mContain = inflater.inflate(R.layout.module_treatmentpkg, null);
        initView();

        return mContain;
    }

    public void setChangeNum(int quantity) {

        // Without price info there is no unit price to multiply, so the labels are left unchanged.
        if (priceInfo == null) {
            return;
        }

        // Saving is per unit times the count, e.g. 3 units at 5.00 saved each show "15.00".
        double saveMoney = getsavePerPrice(quantity);  //这个节省的金额没啥可说的，
        String saveMoneyStr = NumberUtil.getformatNumber(quantity * saveMoney + "", "0.00");
        module_savemoney.setText(saveMoneyStr);
        // For flash-sale style, counts above the single-purchase limit are priced differently; at
        // or below it the normal tier price applies.
        if (priceInfo.getStyle().equals("SecKillStyle")) {
            if (quantity > priceInfo.getStyleInfo().getSingleQty()) {
                // A present but empty tier list bills the whole count at the original price, e.g.
                // 3 x 20.00 gives "¥60.00"; a null list goes to the else branch and uses
                // getperPrice.
                if (treatments != null && treatments.size() == 0) {//直接秒杀
                    module_countmoney.setText("\u00a5"
                            + NumberUtil.getformatNumber(quantity * priceInfo.getStyleInfo().getOriginalPrice() + "", "0.00"));
                    return;
                } else {
                    module_countmoney.setText("\u00a5"
                            + NumberUtil.getformatNumber(quantity * getperPrice(quantity) + "", "0.00"));
                    return;
                }
            } else {
                module_countmoney.setText("\u00a5"
                        + NumberUtil.getformatNumber(quantity * getperPrice(quantity) + "", "0.00"));
            }

        } else {

            module_countmoney.setText("\u00a5"
                    + NumberUtil.getformatNumber(quantity * getperPrice(quantity) + "", "0.00"));
        }


    }

    public void setModule_treat_num(EditText module_treat_num) {
        this.module_treat_num = module_treat_num;
    }

    private void initView() {
        // The listeners are placed on the activity's decor view, so they see taps and layout
        // changes across the whole window, not only this fragment.
        final View rootView = getActivity().getWindow().getDecorView();
        mRootView = rootView;
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
        module_treatnum_leftdown = (LinearLayout) mContain.findViewById(R.id.module_treatnum_leftdown);
        module_treatnum_fuyongll = (LinearLayout) mContain.findViewById(R.id.module_treatnum_fuyongll);
        module_treat_numdivi = mContain.findViewById(R.id.module_treat_numdivi);
        module_treat_numll = (LinearLayout) mContain.findViewById(R.id.module_treat_numll);
        module_fuyongday = (TextView) mContain
                .findViewById(R.id.module_fuyongday);
        module_savemoney = (TextView) mContain
                .findViewById(R.id.module_savemoney);
        module_countmoney = (TextView) mContain
                .findViewById(R.id.module_countmoney);

        module_treat_num = (EditText) mContain.findViewById(R.id.module_treat_num);
        module_treat_add = (ImageView) mContain
                .findViewById(R.id.module_treat_add);
        module_treat_sub = (ImageView) mContain
                .findViewById(R.id.module_treat_sub);
        rl_num_content = (RelativeLayout) mContain.findViewById(R.id.rl_num_content);
        treatmentHeadImageView = (SimpleDraweeView) mContain.findViewById(R.id.iv_treatment_head);

        module_treat_add.setOnClickListener(this);
        module_treat_sub.setOnClickListener(this);
        module_treat_pkggv = (MyGridView) mContain
                .findViewById(R.id.module_treat_pkggv);
        module_treatment_ll = (LinearLayout) mContain
                .findViewById(R.id.module_treatment_ll);
        module_split_line = mContain.findViewById(R.id.module_split_line);

        lc_text_tv = (TextView) mContain.findViewById(R.id.tv_lc_text);


        // An ad turns the label and divider red and plays its GIF in the header image with
        // animations started automatically.
        if (mTreatmentAd != null) {//红字显示
            lc_text_tv.setTextColor(getResources().getColor(
                    R.color.module_text_red));
            module_split_line
                    .setBackgroundColor(getResources().getColor(R.color.module_text_red));


            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setAutoPlayAnimations(true)
                    .setUri(UriUtil.parseUriOrNull(mTreatmentAd.getGif()))
                    .build();
            treatmentHeadImageView.setController(controller);


            // Cast to LinearLayout params, so the header image must sit directly in a LinearLayout
            // in this layout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) treatmentHeadImageView.getLayoutParams();
            params.setMargins(DensityUtil.dip2px(getActivity(), 8), 0, 0, DensityUtil.dip2px(getActivity(), 4));
            treatmentHeadImageView.setLayoutParams(params);

        } else {//黑字显示
            treatmentHeadImageView.setVisibility(View.GONE);
        }


        // Package mode: the manual entry row is hidden and the tier grid is shown instead.
        if (null != treatments && treatments.size() != 0) {
            module_treat_numll.setVisibility(View.GONE);
            module_treat_numdivi.setVisibility(View.GONE);
            module_treatment_ll.setVisibility(View.VISIBLE);

            // Days per unit of the default tier by integer division, e.g. 30 days for 3 units
            // gives 10; treatment is set here because the factory stored the first entry of a
            // non-empty list.
            day = treatment.getDay() / treatment.getQuantity();
            treatmentAdapter = new TreatmentAdapter(getActivity(), treatments);

            treatmentAdapter.setSeclection(0);// 默认选中第一个
            module_treat_pkggv.setAdapter(treatmentAdapter);
            module_treat_pkggv
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            // The tapped tier becomes current before setNumMsg writes its quantity
                            // and prices.
                            treatment = treatments.get(position);

                            unionBannerActivityTreatment(position);
                            setNumMsg();
                        }
                    });
            // Fills the labels for the default tier; its setText also runs the watcher, which
            // selects the grid item.
            setNumMsg();
            module_treatnum_leftdown.setVisibility(View.VISIBLE);
            ((ProductDetailActivity) getActivity()).quantity = treatment.getQuantity();
        } else {
            // Plain mode starts at 1 unit at the style price with no saving and no days, so minus
            // is disabled from the start.
            module_treat_numll.setVisibility(View.VISIBLE);
            module_treat_numdivi.setVisibility(View.VISIBLE);
            module_treatment_ll.setVisibility(View.GONE);

            if (priceInfo != null) {
                DecimalFormat format = new DecimalFormat("0.00");
                module_countmoney.setText("¥" + format.format(priceInfo.getStyleInfo().getPrice()));
            }
            module_treat_num.setText("1");
            module_savemoney.setText("0.00");
            module_fuyongday.setText("0");

            module_treat_sub.setBackgroundResource(R.drawable.module_unsub_icon);
            module_treat_sub.setEnabled(false);

            module_treatnum_leftdown.setVisibility(View.GONE);
            final EyeProductEntity eyeProductEntity = ((ProductDetailActivity) getActivity()).getEyeProductEntity();
            // Virtual main-ware SKUs hide the whole quantity area, so their quantity stays at the
            // initial 1.
            if (eyeProductEntity != null && eyeProductEntity.isVirtualMainWareSku()) {
                module_treat_numll.setVisibility(View.GONE);
                module_treat_numdivi.setVisibility(View.GONE);

                rl_num_content.setVisibility(View.GONE);
            }
        }

        module_treat_num.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field disables both buttons and marks the edit as unfinished, so
                // onClick never parses an empty string from a button tap.
                if (TextUtils.isEmpty(module_treat_num.getText())
                        || module_treat_num.getText().toString().isEmpty()) {
                    isedited = true;
                    module_treat_sub
                            .setBackgroundResource(R.drawable.module_unsub_icon);
                    module_treat_sub.setEnabled(false);
                    module_treat_add.setBackgroundResource(R.drawable.module_unadd_icon);
                    module_treat_add.setEnabled(false);
                    return;
                }

                if ("1".equals(module_treat_num.getText())) {
                    isedited = true;
                    module_treat_sub
                            .setBackgroundResource(R.drawable.module_unsub_icon);
                    module_treat_sub.setEnabled(false);
                    return;
                }

                // Keeps the cursor at the end, since programmatic setText would otherwise move it
                // to the start.
                isedited = false;
                module_treat_num.setSelection(s.length());

                // The length test runs first and short-circuits, so a long string such as "10000"
                // is clamped to 999 without being parsed.
                if (s.toString().length() >= 4
                        || Integer.parseInt(s.toString()) > 999) {
                    Toast.makeText(getActivity(), "最大数量不能超过999！", Toast.LENGTH_SHORT)
                            .show();
                    // This setText runs the watcher again with the clamped value; after it returns
                    // the outer call continues and reads back the clamped text.
                    module_treat_num.setText("999");
                } else if (Integer.parseInt(s.toString()) < 1) {
                    Toast.makeText(getActivity(), "最小数量不能小于1！", Toast.LENGTH_SHORT)
                            .show();
                    module_treat_num.setText("1");

                }

                // Re-read from the field, not from s, so the value reflects any clamping done just
                // above.
                treatNum = Integer.parseInt(module_treat_num.getText()
                        .toString());

                // 2 to 998 enables both buttons; 1 disables minus; 999 disables plus.
                if (treatNum > 1 && treatNum < 999) {
                    module_treat_sub
                            .setBackgroundResource(R.drawable.module_sub_icon);
                    module_treat_sub.setEnabled(true);
                    module_treat_add.setBackgroundResource(R.drawable.module_add_icon);
                    module_treat_add.setEnabled(true);
                } else if (treatNum <= 1) {
                    module_treat_sub
                            .setBackgroundResource(R.drawable.module_unsub_icon);
                    module_treat_sub.setEnabled(false);
                    module_treat_add.setBackgroundResource(R.drawable.module_add_icon);
                    module_treat_add.setEnabled(true);
                } else if (treatNum >= 999) {
                    module_treat_add.setBackgroundResource(R.drawable.module_unadd_icon);
                    module_treat_add.setEnabled(false);
                    module_treat_sub.setBackgroundResource(R.drawable.module_sub_icon);
                    module_treat_sub.setEnabled(true);
                }
                ((ProductDetailActivity) getActivity()).quantity = treatNum;
                if (treatments != null && treatments.size() != 0) {
                    // Days shown are floored, e.g. useDay 7.5 and 3 units give 22.
                    double fuyongDay = Math.floor(useDay * (double) treatNum);
                    String fuyongDayStr = NumberUtil.getformatNumber("" + fuyongDay, "0");
                    module_fuyongday.setText(fuyongDayStr);

                    // The days row is hidden when the result is 0, such as when useDay was not
                    // supplied.
                    if (module_fuyongday.getText() != null && "0".equals(module_fuyongday.getText().toString())) {
                        module_treatnum_fuyongll.setVisibility(View.GONE);
                    } else {
                        module_treatnum_fuyongll.setVisibility(View.VISIBLE);
                    }

                    int index = -1;
                    // Picks the first tier in list order whose quantity is at most the count;
                    // index stays -1 and is passed to the adapter when no tier fits.
                    for (int i = 0; i < treatments.size(); i++) {
                        int inquantity = treatments.get(i).getQuantity();
                        if (treatNum >= inquantity) {//找到当前选中的疗程
                            index = i;
                            break;
                        }
                    }
                    treatmentAdapter.setSeclection(index);
                    treatmentAdapter.notifyDataSetChanged();

                }
                // Recomputes saving and total for the new count in every mode, after the button
                // and tier state are settled.
                setChangeNum(treatNum);
            }
        });

        // 键盘收起时，若数量仍处于编辑状态则重置为1
        mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The gap between the window's full height and the bottom of the visible frame is
                // treated as the keyboard height, e.g. a 1920 px root with the frame ending at
                // 1920 gives 0.
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int heightDiff = rootView.getRootView().getHeight() - r.bottom;
                // A gap of 100 px or less counts as no keyboard shown; only then is an empty field
                // reset.
                if (heightDiff <= 100) { // 说明键盘是隐藏状态
                    if (isedited) {
                        module_treat_num.setText("1");
                    }
                    isedited = false;
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    @Override
    public void onDestroyView() {
        if (mRootView != null) {
            mRootView.setOnClickListener(null);
            // The decor view outlives this fragment's view, so its click and layout listeners are
            // removed here to stop them acting on released views.
            mRootView.getViewTreeObserver().removeGlobalOnLayoutListener(mGlobalLayoutListener);
            mRootView = null;
        }
        super.onDestroyView();
    }

    public void setNumMsg() {
        // Null in plain mode, where no tier is selected and nothing is written.
        if (null == treatment) {
            return;
        }

        // This setText runs the watcher, whose setChangeNum values are then overwritten below with
        // figures taken straight from this tier.
        module_treat_num.setText(treatment.getQuantity() + "");
        //设置使用天数
        double fuyongDay = Math.floor(useDay * (double) treatment.getQuantity());
        String fuyongDayStr = NumberUtil.getformatNumber("" + fuyongDay, "0");
        module_fuyongday.setText(fuyongDayStr);

        // Total saving is the tier's per-unit saving times its quantity, e.g. 3 x 10.00 gives
        // "30.00".
        double saveMoney = treatment.getQuantity() * treatment.getSave();  //这个节省的金额没啥可说的，
        String saveMoneyStr = NumberUtil.getformatNumber(saveMoney + "", "0.00");

        if (module_fuyongday.getText() != null && "0".equals(module_fuyongday.getText().toString())) {
            module_treatnum_fuyongll.setVisibility(View.GONE);
        } else {
            module_treatnum_fuyongll.setVisibility(View.VISIBLE);
        }

        module_savemoney.setText(saveMoneyStr);

        //总价
        double countmoney = treatment.getPrice()
                * treatment.getQuantity();
        String countmoneyStr = NumberUtil.getformatNumber("" + countmoney, "0.00");
        module_countmoney.setText("\u00a5" + countmoneyStr);
    }

}
