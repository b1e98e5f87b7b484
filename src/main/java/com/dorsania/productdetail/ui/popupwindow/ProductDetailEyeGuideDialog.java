/*
 * Lets the user pick a color and a degree for a product, plus a quantity kept between 1 and 999,
 * in a full-screen dialog anchored to the bottom. setData stores a JSON spec, fills the header
 * through showtitle and rebuilds the option rows through setGuide, which also links each color
 * view to the degree views its group keys allow, and the reverse. Taps on option cells go to
 * MyOnclickListener, which keeps the current picks in dimenHash and the two select flags, and
 * narrows the other row through changeViewState. When both are picked, it looks up a product id in
 * the spec and passes it to IRefreshListener. Confirm runs check, copies the quantity to
 * ProductDetailActivity and, depending on type, adds to cart or buys; the context must be that
 * activity, since it is cast in several places.
 */
package com.dorsania.productdetail.ui.popupwindow;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalnetra.app.view.MyflowLayout;
import com.dorsania.productdetail.entity.ColorWithDegree;
import com.dorsania.productdetail.entity.DegreeWithColor;
import com.dorsania.productdetail.entity.Pointer;
import com.dorsania.productdetail.entity.PriceInfo;
import com.dorsania.productdetail.ui.ProductDetailActivity;
import com.dorsania.productdetail.ui.fragment.TreatmentPkgFrament;
import com.dalnetra.app.R;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.TextUtil;
import com.dalnetra.app.util.UriUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps an AlertDialog instead of extending it, and is itself the click listener for confirm, both
 * close views and the plus and minus buttons wired in initView.
 */
public class ProductDetailEyeGuideDialog implements View.OnClickListener {

    private Context mContext;
    private View llContain;
    private SimpleDraweeView mIvPic;
    private TextView mTvGuide, mTvPrice, mTvStock;
    private LinearLayout mLlGuide;

    /**
     * Quantity stepper views; treatNum caches the last value parsed from the field and is copied
     * into the activity's quantity whenever it is accepted.
     */
    private ImageView module_treat_add;
    private ImageView module_treat_sub;
    private EditText module_treat_num;
    private int treatNum;

    /**
     * The builder is used only to create the dialog; content is attached later through the window
     * in show.
     */
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    /**
     * Overlay shown for 1500 ms after each refresh request, see showProgressBar.
     */
    private RelativeLayout progress_bar_eye_rl;
    /**
     * Set through setOnRefresh; receives the product id chosen by a tap on an option cell.
     */
    public IRefreshListener refreshListner;

    /**
     * Current picks, one Pointer per chosen value holding the property key in x, the value name in
     * y and the cell view. List order matters because testproductId joins the y values with "-" in
     * that order.
     */
    private ArrayList<Pointer> dimenHash = new ArrayList<Pointer>();
    /**
     * JSON text with a PropertyList object (an array of Name, Enable and Selected entries per
     * property key) and a PropertyGroupList object mapping "color-degree" keys to product ids; it
     * is parsed again on every use.
     */
    private String colorSpec;
    /**
     * Both lists are rebuilt by setGuide; each entry pairs one cell view with the views of the
     * other property that some group key combines it with.
     */
    private List<DegreeWithColor> degreeWithColorList;
    private List<ColorWithDegree> colorWithDegreesList;
    /**
     * True once a color, or a degree, is counted as picked; check needs both before confirm can
     * succeed.
     */
    private boolean isColorSelect = false;
    private boolean isDegreeSelect = false;
    /**
     * 0 means add to cart, 1 means fast buy; any other value only syncs the quantity and closes on
     * confirm.
     */
    private int type;
    /**
     * When true, the price shows as a min-max range, stock and guide text stay blank, and taps go
     * through the toggle logic in MyOnclickListener; that listener sets it to true when a pick is
     * undone.
     */
    private boolean isVirtualMainWareSku;

    /**
     * Builds the views and the dialog at once; the context is cast to ProductDetailActivity in
     * initView, so any other context fails here.
     */
    public ProductDetailEyeGuideDialog(Context context) {
        super();
        mContext = context;
        init();
    }

    /**
     * For the color key, marks the cell with that name selected, disables every degree cell, then
     * re-enables only the degree views linked to that color. Example: with group keys "Red-100"
     * and "Red-200", picking Red leaves only degree cells 100 and 200 enabled. The degree key
     * mirrors this for colors; any other key does nothing. It never unselects other cells in the
     * same row; callers handle that.
     */
    private void changeViewState(String propertyKey, String propertyValue) {
        if (propertyKey.equals("颜色")) {
            for (int i = 0; i < colorWithDegreesList.size(); i++) {
                ColorWithDegree colorWithDegree = colorWithDegreesList.get(i);
                if (colorWithDegree.getName().equals(propertyValue)) {
                    colorWithDegree.getColorView().setSelected(true);
                    for (DegreeWithColor degreeWithColor : degreeWithColorList) {
                        degreeWithColor.getDegreeView().setEnabled(false);
                    }
                    for (View degreeView : colorWithDegree.getDegreeViewList()) {
                        degreeView.setEnabled(true);
                    }
                }
            }
        }
        if (propertyKey.equals("度数")) {
            for (int i = 0; i < degreeWithColorList.size(); i++) {
                DegreeWithColor degreeWithColor = degreeWithColorList.get(i);
                if (degreeWithColor.getName().equals(propertyValue)) {
                    degreeWithColor.getDegreeView().setSelected(true);
                    for (ColorWithDegree colorWithDegree : colorWithDegreesList) {
                        colorWithDegree.getColorView().setEnabled(false);
                    }
                    for (View colorView : degreeWithColor.getColorViewList()) {
                        colorView.setEnabled(true);
                    }

                }
            }
        }
    }

    /**
     * Passes only when both flags are set and the field parses to a number from 1 to 999, which is
     * then written to the activity's quantity. Otherwise it shows a toast for the first failing
     * case and returns false.
     */
    private boolean check() {
        if (isColorSelect && isDegreeSelect) {
            if (!TextUtils.isEmpty(module_treat_num.getText().toString())) {
                treatNum = Integer.parseInt(module_treat_num.getText()
                        .toString());
                // Only quantities from 1 to 999 pass here.
                if (treatNum > 0 && treatNum <= 999) {
                    ((ProductDetailActivity) mContext).quantity = treatNum;
                    return true;
                }
            }
            // Reached for an empty field or a number outside 1 to 999.
            Toast.makeText(mContext, "请正确填入数量", Toast.LENGTH_SHORT)
                    .show();
            return false;

        } else {
            // Checked in this order so that a missing color and degree together give one combined
            // toast, not two.
            if (!isColorSelect && !isDegreeSelect) {
                Toast.makeText(mContext, "请选择颜色和度数", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (!isDegreeSelect) {
                Toast.makeText(mContext, "请选择度数", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (!isColorSelect) {
                Toast.makeText(mContext, "请选择颜色", Toast.LENGTH_SHORT).show();
                return false;
            }
            return false;
        }

    }

    /**
     * Finds any product of the given color: for each degree name in PropertyList order it tries
     * the key "color-degree" and returns the id of the first one present. Example: color Red,
     * degrees [100, 200], only "Red-200" in the groups gives the id of "Red-200". Any missing
     * field or parse error gives null.
     */
    private String getDefaultId(String propertyValue) {
        String productId = null;
        try {
            JSONObject jsStr = new JSONObject(colorSpec);
            JSONObject groupObj = jsStr.getJSONObject("PropertyGroupList");
            JSONObject propertyListObj = jsStr.getJSONObject("PropertyList");
            JSONArray listArr = propertyListObj.getJSONArray("度数");
            for (int i = 0; i < listArr.length(); i++) {
                String jsonName = propertyValue + "-" + listArr.getJSONObject(i).getString("Name");
                if (groupObj.has(jsonName)) {
                    productId = groupObj.getString(jsonName);
                    break;
                }
            }
        } catch (Exception e) {
            productId = null;
        }
        return productId;
    }

    // Tries the selected properties in both orders to find a matching group key
    private String getproductId(Pointer pointer) {
        String productId = testproductId(pointer);
        if (productId == null) {
            // Reversing covers a list whose order does not match the "color-degree" key form; for
            // example, picks [degree 100, color Red] first give "100-Red", then "Red-100". The
            // second reverse restores the order for later callers.
            Collections.reverse(dimenHash);
            productId = testproductId(pointer);
            Collections.reverse(dimenHash);
        }
        return productId;
    }

    private void init() {
        initView();
        initData();
    }

    /**
     * The dialog is created with no view; show installs llContain into its window.
     */
    private void initData() {
        builder = new AlertDialog.Builder(mContext);
        dialog = builder.create();
    }

    private void initView() {
        // Inflated once with no parent; the same view tree is reused by every show and every
        // setData.
        llContain = LayoutInflater.from(mContext).inflate(
                R.layout.module_popup_eyeguide, null);
        progress_bar_eye_rl = (RelativeLayout) llContain
                .findViewById(R.id.progress_bar_eye_rl);
        mIvPic = (SimpleDraweeView) llContain
                .findViewById(R.id.module_iv_goods_pic);
        mTvGuide = (TextView) llContain
                .findViewById(R.id.module_tv_goods_guide);
        mTvPrice = (TextView) llContain
                .findViewById(R.id.module_tv_goods_price);
        mTvStock = (TextView) llContain
                .findViewById(R.id.module_tv_goods_stock);
        mLlGuide = (LinearLayout) llContain
                .findViewById(R.id.module_ll_goods_guide);

        llContain.findViewById(R.id.module_btn_comfirm).setOnClickListener(
                this);
        llContain.findViewById(R.id.module_view_close).setOnClickListener(this);
        llContain.findViewById(R.id.module_close).setOnClickListener(this);

        module_treat_add = (ImageView) llContain
                .findViewById(R.id.module_treat_add);
        module_treat_sub = (ImageView) llContain
                .findViewById(R.id.module_treat_sub);
        module_treat_num = (EditText) llContain
                .findViewById(R.id.module_treat_num);
        module_treat_add.setOnClickListener(this);
        module_treat_sub.setOnClickListener(this);
        // Set before the watcher is attached below, so this first value is not clamped and does
        // not update the button states.
        module_treat_num.setText(((ProductDetailActivity) mContext).quantity
                + "");
        module_treat_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field disables both buttons and returns early, leaving treatNum and the
                // activity's quantity unchanged.
                if (TextUtils.isEmpty(module_treat_num.getText()) || module_treat_num.getText().toString().isEmpty()) {
                    module_treat_sub
                            .setBackgroundResource(R.drawable.module_unsub_icon);
                    module_treat_sub.setEnabled(false);
                    module_treat_add
                            .setBackgroundResource(R.drawable.module_unadd_icon);
                    module_treat_add.setEnabled(false);
                    return;
                }
                // Keeps the cursor at the end of the text after each edit.
                module_treat_num.setSelection(s.length());
                int mNum = Integer.parseInt(s.toString());
                // Out-of-range values are replaced, and setText runs this watcher again with the
                // clamped text. The outer call then reads the field again below. Example: typing
                // 1500 shows a toast, the text becomes 999, and add ends up disabled.
                if (mNum > 999) {
                    Toast.makeText(mContext, "最大数量不能超过999！",
                            Toast.LENGTH_SHORT).show();
                    module_treat_num.setText("999");
                } else if (mNum < 1) {
                    Toast.makeText(mContext,
                            "最小数量不能小于1！", Toast.LENGTH_SHORT)
                            .show();
                    module_treat_num.setText("1");
                }
                treatNum = Integer.parseInt(module_treat_num.getText().toString());
                // Between 2 and 998 both buttons work; at 1 or below only add works; at 999 or
                // above only sub works, so the stepper cannot leave the range.
                if (treatNum > 1 && treatNum < 999) {
                    module_treat_sub
                            .setBackgroundResource(R.drawable.module_sub_icon);
                    module_treat_sub.setEnabled(true);
                    module_treat_add
                            .setBackgroundResource(R.drawable.module_add_icon);
                    module_treat_add.setEnabled(true);
                } else if (treatNum <= 1) {
                    module_treat_sub
                            .setBackgroundResource(R.drawable.module_unsub_icon);
                    module_treat_sub.setEnabled(false);
                    module_treat_add
                            .setBackgroundResource(R.drawable.module_add_icon);
                    module_treat_add.setEnabled(true);
                } else {
                    if (treatNum >= 999) {
                        module_treat_add
                                .setBackgroundResource(R.drawable.module_unadd_icon);
                        module_treat_add.setEnabled(false);
                        module_treat_sub
                                .setBackgroundResource(R.drawable.module_sub_icon);
                        module_treat_sub.setEnabled(true);
                    }
                }
                ((ProductDetailActivity) mContext).quantity = treatNum;
            }

        });
    }

    @SuppressWarnings("deprecation")
    private void setGuide() {
        mLlGuide.removeAllViews();
        dimenHash.clear();
        if (degreeWithColorList != null && degreeWithColorList.size() > 0) {
            degreeWithColorList.clear();
        } else {
            degreeWithColorList = new ArrayList<DegreeWithColor>();
        }
        if (colorWithDegreesList != null && colorWithDegreesList.size() > 0) {
            colorWithDegreesList.clear();
        } else {
            colorWithDegreesList = new ArrayList<ColorWithDegree>();
        }
        try {
            JSONObject jsStr = new JSONObject(colorSpec);
            JSONObject propertyListObj = jsStr.getJSONObject("PropertyList");
            Iterator iterator = propertyListObj.keys();
            List<String> keysName = new ArrayList<String>();
            while (iterator.hasNext()) {
                keysName.add((String) iterator.next());
            }
            // The key order from JSONObject.keys is not fixed; with the two expected keys,
            // reversing when color is not first puts the color row on top.
            if (!keysName.get(0).equals("颜色")) {
                Collections.reverse(keysName);
            }
            LogUtil.debug("propertyListObj : " + propertyListObj);
            for (int i = 0; i < keysName.size(); i++) {
                LinearLayout eyeguideLinearLayout = (LinearLayout) LayoutInflater
                        .from(mContext).inflate(R.layout.module_item_eyeguide,
                                null);
                TextView tvName = (TextView) eyeguideLinearLayout
                        .findViewById(R.id.module_tv_guide_title);
                tvName.setText(keysName.get(i));
                MyflowLayout myflowLayout = (MyflowLayout) eyeguideLinearLayout
                        .findViewById(R.id.myflowlayout);
                // Four cells per line in the flow layout.
                myflowLayout.setNumColumns(4);
                JSONArray arr = propertyListObj.getJSONArray(keysName.get(i));
                for (int j = 0; j < arr.length(); j++) {
                    LinearLayout llshow = new LinearLayout(mContext);
                    llshow.setLayoutParams(new ViewGroup.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT));
                    llshow.setGravity(Gravity.CENTER);
                    llshow.setBackgroundResource(R.drawable.module_selector_eyeguide_bg);
                    TextView tvshow = new TextView(mContext);
                    tvshow.setLayoutParams(new ViewGroup.LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT));
                    // Padding values are raw pixels, not dp.
                    tvshow.setPadding(0, 15, 0, 15);
                    tvshow.setGravity(Gravity.CENTER);
                    tvshow.setTextColor(mContext.getResources().getColor(R.color.module_text_gray));
                    String title = arr.getJSONObject(j).getString("Name");
                    tvshow.setText(title);
                    // An entry with Enable false gives a disabled cell with dimmed text; it can
                    // still be in the spec's groups.
                    if (arr.getJSONObject(j).getBoolean("Enable")) {
                        llshow.setEnabled(true);
                    } else {
                        llshow.setEnabled(false);
                        tvshow.setTextColor(mContext.getResources().getColor(R.color.module_text_unenable));
                    }
                    llshow.addView(tvshow);

                    // Each entry marked Selected in the spec becomes a starting pick, so after
                    // setData dimenHash holds the spec's preselected values in row order.
                    if (arr.getJSONObject(j).getBoolean("Selected")) {
                        llshow.setSelected(true);
                        tvshow.setTextColor(mContext.getResources().getColor(R.color.module_text_default));
                        Pointer pointer = new Pointer(keysName.get(i), title,
                                llshow);
                        dimenHash.add(pointer);
                    } else {
                        llshow.setSelected(false);
                    }
                    // Only exact color and degree keys feed the link lists; cells of other keys
                    // get a listener but take no part in enabling or disabling.
                    if (keysName.get(i).equals("颜色")) {
                        ColorWithDegree colorWithDegree = new ColorWithDegree();
                        colorWithDegree.setColorView(llshow);
                        colorWithDegree.setName(title);
                        colorWithDegreesList.add(colorWithDegree);
                    }
                    if (keysName.get(i).equals("度数")) {
                        DegreeWithColor degreeWithColor = new DegreeWithColor();
                        degreeWithColor.setDegreeView(llshow);
                        degreeWithColor.setName(title);
                        degreeWithColorList.add(degreeWithColor);
                    }
                    // isColorKey is decided by suffix, so it is true for the color key and for any
                    // key ending with the same text.
                    if (keysName.get(i).endsWith("颜色")) {
                        // The row index i is kept so the listener can fall back to
                        // dimenHash.get(index) when no pick matches its key.
                        llshow.setOnClickListener(new MyOnclickListener(i,
                                keysName.get(i), title, true));
                    } else {
                        llshow.setOnClickListener(new MyOnclickListener(i,
                                keysName.get(i), title, false));
                    }
                    myflowLayout.addView(llshow);
                }
                mLlGuide.addView(eyeguideLinearLayout);
            }

            // Group keys have the form "color-degree"; link the views that can be combined
            JSONObject groupObj = jsStr.getJSONObject("PropertyGroupList");
            Iterator groupiterator = groupObj.keys();
            while (groupiterator.hasNext()) {
                String groupkey = (String) groupiterator.next();
                // Part 0 names the color and part 1 the degree; example "Red-100" adds cell 100 to
                // Red's degree views and cell Red to 100's color views.
                String[] keyStr = groupkey.split("-");
                for (int i = 0; i < colorWithDegreesList.size(); i++) {
                    ColorWithDegree colorWithDegree = colorWithDegreesList
                            .get(i);
                    if (colorWithDegree.getName().equals(keyStr[0])) {
                        for (int j = 0; j < degreeWithColorList.size(); j++) {
                            DegreeWithColor degreeWithColor = degreeWithColorList
                                    .get(j);
                            if (degreeWithColor.getName().equals(keyStr[1])) {
                                colorWithDegree.getDegreeViewList().add(
                                        degreeWithColor.getDegreeView());
                            }
                        }
                    }
                }
                for (int i = 0; i < degreeWithColorList.size(); i++) {
                    DegreeWithColor degreeWithColor = degreeWithColorList
                            .get(i);
                    if (degreeWithColor.getName().equals(keyStr[1])) {
                        for (int j = 0; j < colorWithDegreesList.size(); j++) {
                            ColorWithDegree colorWithDegree = colorWithDegreesList
                                    .get(j);
                            if (colorWithDegree.getName().equals(keyStr[0])) {
                                degreeWithColor.getColorViewList().add(
                                        colorWithDegree.getColorView());
                            }
                        }
                    }
                }
            }
            // Requests a redraw after all rows have been added.
            mLlGuide.invalidate();
        } catch (JSONException e) {
            // A JSONException is only logged; rows added before the failure stay on screen and the
            // link lists may be partly filled.
            e.printStackTrace();
        }
    }

    /**
     * Making the overlay clickable makes it take the touches on the cells beneath it. It is hidden
     * after 1500 ms whether or not the refresh has finished.
     */
    private void showProgressBar() {
        progress_bar_eye_rl.setVisibility(View.VISIBLE);
        progress_bar_eye_rl.setClickable(true);
        progress_bar_eye_rl.postDelayed(new Runnable() {

            @Override
            public void run() {
                progress_bar_eye_rl.setClickable(false);
                progress_bar_eye_rl.setVisibility(View.GONE);
            }
        }, 1500);
    }

    private void showtitle(String imgUrl, String stock, final PriceInfo.StyleInfo info,
                           String guide) {
        mIvPic.setImageURI(UriUtil.parseUriOrNull(imgUrl));
        // One stock text gets the default color, three specific texts get red, and any other text,
        // including null, gets orange.
        if (!"货源充足".equals(stock)) {
            if ("货源紧张".equals(stock) || "库存有限".equals(stock) || "商品已售完".equals(stock)) {
                mTvStock.setTextColor(Color.parseColor("#ff0000"));
            } else {
                mTvStock.setTextColor(Color.parseColor("#F38940"));
            }
        } else {
            mTvStock.setTextColor(mContext.getResources().getColor(R.color.module_text_default));
        }
        // For the virtual main SKU no single stock, price or pick applies, so stock and guide are
        // blank and the price is shown as a min-max range.
        if (isVirtualMainWareSku) {
            mTvStock.setText("");
        } else {
            mTvStock.setText(stock);
        }
        if (isVirtualMainWareSku) {
            mTvPrice.setText("¥\t"
                    + TextUtil.twoFormat(info.getMinSalePrice()) + "-"
                    + TextUtil.twoFormat(info.getMaxSalePrice()));
        } else {
            mTvPrice.setText("¥\t" + TextUtil.twoFormat(info.getPrice()));
        }
        if (!isVirtualMainWareSku) {
            mTvGuide.setText("已选\t" + guide);
        } else {
            mTvGuide.setText("");
        }
    }

    /**
     * Builds a group key by joining the y value of each pick with "-" in list order, using point.y
     * in place of the pick whose x equals point.x. Example: picks [color Red, degree 100] and
     * point (degree, 200) give "Red-200". It returns that key's product id, or null when the key
     * is absent or the spec does not parse.
     */
    private String testproductId(Pointer point) {
        final StringBuilder sBuilder = new StringBuilder();
        for (int i = 0; i < dimenHash.size(); i++) {

            sBuilder.append(dimenHash.get(i).x.equals(point.x) ? point.y
                    : dimenHash.get(i).y);
            if (i != dimenHash.size() - 1) {
                sBuilder.append("-");
            }
        }
        try {
            JSONObject jsStr = new JSONObject(colorSpec);
            JSONObject groupObj = jsStr.getJSONObject("PropertyGroupList");
            return groupObj.getString(sBuilder.toString());
        } catch (Exception e) {
            return null;
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public int getType() {
        return type;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Handles confirm, close and the stepper buttons; option cells have their own
     * MyOnclickListener.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.module_btn_comfirm) {
            if (check()) {
                // The fragment is looked up by its simple class name as tag and may be absent, so
                // it is updated only when found.
                TreatmentPkgFrament treatmentPkgFrament = (TreatmentPkgFrament) ((ProductDetailActivity) mContext)
                        .getSupportFragmentManager().findFragmentByTag(
                                TreatmentPkgFrament.class.getSimpleName());
                // Type 0 adds to cart and type 1 buys at once; both then set the activity's type
                // to 3. Other types only sync the fragment's quantity and close.
                if (type == 0) {
                    ((ProductDetailActivity) mContext).addShoppingCar(false);
                    if (treatmentPkgFrament != null) {
                        treatmentPkgFrament.getModule_treat_num().setText(((ProductDetailActivity) mContext).quantity + "");
                    }
                    dismiss();
                    ((ProductDetailActivity) mContext).setType(3);
                } else if (type == 1) {
                    ((ProductDetailActivity) mContext).fastBuy();
                    dismiss();
                    ((ProductDetailActivity) mContext).setType(3);
                } else {
                    if (treatmentPkgFrament != null) {
                        treatmentPkgFrament.getModule_treat_num().setText(((ProductDetailActivity) mContext).quantity + "");
                    }
                    dismiss();
                }
            }
        } else if (v.getId() == R.id.module_close
                || v.getId() == R.id.module_view_close) {
            dismiss();
        } else if (v.getId() == R.id.module_treat_sub) {
            // The new text runs the watcher, which clamps the value, updates the button states and
            // copies it to the activity. Both buttons are disabled when the field is empty, so the
            // parse here sees digits.
            treatNum = Integer.parseInt(module_treat_num.getText().toString());
            treatNum--;
            module_treat_num.setText(treatNum + "");
        } else if (v.getId() == R.id.module_treat_add) {
            treatNum = Integer.parseInt(module_treat_num.getText().toString());
            treatNum++;
            module_treat_num.setText(treatNum + "");
        }
    }

    /**
     * Must be called before the content is useful. It stores the spec and mode and decides the
     * starting flags, then fills the header, rebuilds the rows (which refill dimenHash from the
     * spec's Selected entries) and finally resets the field from the activity's quantity, which
     * runs the watcher.
     */
    public void setData(String imgUrl, String stock, String guide,
                        PriceInfo.StyleInfo info, String colorSpec, boolean isVirtualMainWareSku, int type) {
        this.colorSpec = colorSpec;
        this.isVirtualMainWareSku = isVirtualMainWareSku;
        this.type = type;
        // In virtual mode both flags are reset only when there were picks; with an empty list they
        // keep their previous values. In normal mode the spec's preselection counts as a full
        // pick.
        if (isVirtualMainWareSku) {
            if (dimenHash != null && dimenHash.size() > 0) {
                dimenHash.clear();
                isColorSelect = false;
                isDegreeSelect = false;
            }
        } else {
            isColorSelect = true;
            isDegreeSelect = true;
        }
        showtitle(imgUrl, stock, info, guide);
        setGuide();
        module_treat_num.setText(((ProductDetailActivity) mContext).quantity + "");
    }

    public void setOnRefresh(IRefreshListener refreshListner) {
        this.refreshListner = refreshListner;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The content view is set after dialog.show(), which replaces whatever the AlertDialog put in
     * its window, and it is set again on every show. Full-screen layout with a transparent
     * background lets the layout place itself at the bottom.
     */
    public void show() {
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(llContain);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimationPreview);
            window.setLayout(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * One instance per option cell, holding its row index, property key, value name and whether
     * the key counts as a color key.
     */
    class MyOnclickListener implements View.OnClickListener {
        int index;
        String propertyKey;
        String valueName;
        boolean isColorKey;

        public MyOnclickListener(int index, String key, String name,
                                 boolean isColorKey) {
            super();
            this.index = index;
            this.propertyKey = key;
            this.valueName = name;
            this.isColorKey = isColorKey;
        }

        @Override
        public void onClick(View v) {

            int removeIndex = -1;

            if (isVirtualMainWareSku) {
                mTvStock.setText("");

                // With picks present, finds the color pick. Tapping its own cell undoes it and
                // resets every degree cell to enabled and unselected. Tapping another color moves
                // the pick to this cell, dims the old cell's text and narrows the degrees.
                if (propertyKey.equals("颜色")) {
                    if (dimenHash != null && dimenHash.size() > 0) {
                        for (int i = 0; i < dimenHash.size(); i++) {
                            Pointer temPoint = dimenHash.get(i);
                            String key = temPoint.getX();
                            if (key.equals(propertyKey)) {
                                if (temPoint.getSelectView().equals(v)) {
                                    removeIndex = i;
                                    for (DegreeWithColor degreeWithColor : degreeWithColorList) {
                                        degreeWithColor.getDegreeView().setEnabled(true);
                                        degreeWithColor.getDegreeView().setSelected(false);
                                    }
                                    v.setSelected(false);
                                    LinearLayout colorLayout = (LinearLayout) v;
                                    TextView colorText = (TextView) colorLayout.getChildAt(0);
                                    colorText.setTextColor(mContext.getResources()
                                            .getColor(R.color.module_text_gray));
                                    isColorSelect = false;
                                } else {
                                    LinearLayout colorLayout = (LinearLayout) temPoint.getSelectView();
                                    TextView colorText = (TextView) colorLayout.getChildAt(0);
                                    colorText.setTextColor(mContext.getResources()
                                            .getColor(R.color.module_text_gray));
                                    temPoint.getSelectView().setSelected(false);
                                    temPoint.setSelectView(v);
                                    temPoint.setY(valueName);
                                    v.setSelected(true);
                                    changeViewState(propertyKey, valueName);
                                    isColorSelect = true;
                                    mTvGuide.setText("已选\t\"" + valueName + "\"");
                                }
                            }
                        }
                        // Undoing the color also drops the degree pick, since every degree cell
                        // was just unselected, and clears the degree flag and guide text.
                        if (removeIndex != -1) {
                            dimenHash.remove(removeIndex);
                            // The degree views were cleared above, so the degree entry goes too.
                            Iterator<Pointer> degreeIterator = dimenHash.iterator();
                            while (degreeIterator.hasNext()) {
                                if (degreeIterator.next().getX().equals("度数")) {
                                    degreeIterator.remove();
                                }
                            }
                            isDegreeSelect = false;
                            mTvGuide.setText("");
                        }
                        // No color pick existed yet, so this cell becomes one.
                        if (!isColorSelect && removeIndex == -1) {
                            dimenHash
                                    .add(new Pointer(propertyKey, valueName, v));
                            v.setSelected(true);
                            isColorSelect = true;
                        }
                    } else {
                        if (dimenHash != null) {
                            dimenHash.add(new Pointer(propertyKey, valueName, v));
                        }
                        v.setSelected(true);
                        isColorSelect = true;
                        changeViewState(propertyKey, valueName);
                        mTvGuide.setText("已选\t\"" + valueName + "\"");
                    }
                }
                // Same handling as the color block with the roles swapped: a degree tap undoes,
                // moves or adds the degree pick and narrows or resets the color row.
                if (propertyKey.equals("度数")) {
                    if (dimenHash != null && dimenHash.size() > 0) {
                        for (int j = 0; j < dimenHash.size(); j++) {
                            Pointer temPoint = dimenHash.get(j);
                            String key = temPoint.getX();

                            if (key.equals(propertyKey)) {
                                if (temPoint.getSelectView().equals(v)) {
                                    removeIndex = j;
                                    for (ColorWithDegree colorWithDegree : colorWithDegreesList) {
                                        colorWithDegree.getColorView()
                                                .setEnabled(true);
                                        colorWithDegree.getColorView()
                                                .setSelected(false);
                                    }
                                    v.setSelected(false);
                                    LinearLayout colorLayout = (LinearLayout) v;
                                    TextView colorText = (TextView) colorLayout
                                            .getChildAt(0);
                                    colorText.setTextColor(mContext
                                            .getResources().getColor(
                                                    R.color.module_text_gray));
                                    isDegreeSelect = false;
                                } else {
                                    LinearLayout colorLayout = (LinearLayout) temPoint
                                            .getSelectView();
                                    TextView colorText = (TextView) colorLayout
                                            .getChildAt(0);
                                    colorText.setTextColor(mContext
                                            .getResources().getColor(
                                                    R.color.module_text_gray));
                                    temPoint.getSelectView().setSelected(false);
                                    temPoint.setSelectView(v);
                                    temPoint.setY(valueName);
                                    v.setSelected(true);
                                    changeViewState(propertyKey, valueName);
                                    isDegreeSelect = true;
                                    mTvGuide.setText("已选\t\"" + valueName + "\"");
                                }
                            }
                        }
                        // Undoing the degree also drops the color pick, whose cells were all just
                        // unselected.
                        if (removeIndex != -1) {
                            dimenHash.remove(removeIndex);
                            // The color views were cleared above, so the color entry goes too.
                            Iterator<Pointer> colorIterator = dimenHash.iterator();
                            while (colorIterator.hasNext()) {
                                if (colorIterator.next().getX().equals("颜色")) {
                                    colorIterator.remove();
                                }
                            }
                            isColorSelect = false;
                            mTvGuide.setText("");
                        }
                        if (!isDegreeSelect && removeIndex == -1) {
                            dimenHash
                                    .add(new Pointer(propertyKey, valueName, v));
                            v.setSelected(true);
                            isDegreeSelect = true;
                        }
                    } else {
                        if (dimenHash != null) {
                            dimenHash.add(new Pointer(propertyKey, valueName, v));
                        }
                        v.setSelected(true);
                        isDegreeSelect = true;
                        changeViewState(propertyKey, valueName);
                        mTvGuide.setText("已选\t\"" + valueName + "\"");
                    }
                }
            } else {
                // In normal mode every tap goes straight to the second phase with both flags set.
                isDegreeSelect = true;
                isColorSelect = true;
            }
            if (isDegreeSelect && isColorSelect) {
                // A normal-mode tap on the cell that is already picked undoes that pick: it
                // unselects and re-enables its whole row, switches to virtual mode so later taps
                // use the toggle logic, and clears that property's flag.
                if (v.isSelected() && !isVirtualMainWareSku) {
                    LinearLayout colorLayout = (LinearLayout) v;
                    TextView colorText = (TextView) colorLayout.getChildAt(0);
                    colorText.setTextColor(mContext.getResources().getColor(
                            R.color.module_text_gray));
                    if (propertyKey.equals("颜色")) {
                        for (ColorWithDegree colorWithDegree : colorWithDegreesList) {
                            colorWithDegree.getColorView().setSelected(false);
                            colorWithDegree.getColorView().setEnabled(true);
                        }
                        isVirtualMainWareSku = true;
                        isColorSelect = false;
                    }
                    if (propertyKey.equals("度数")) {
                        for (DegreeWithColor degreeWithColor : degreeWithColorList) {
                            degreeWithColor.getDegreeView().setSelected(false);
                            degreeWithColor.getDegreeView().setEnabled(true);
                        }
                        isVirtualMainWareSku = true;
                        isDegreeSelect = false;
                    }
                    // Iterates a copy because entries are removed from dimenHash inside the loop;
                    // each removal re-narrows the rows from the pick now at position 0.
                    ArrayList<Pointer> tempHash = (ArrayList<Pointer>) dimenHash
                            .clone();
                    for (Pointer thePointer : tempHash) {
                        if (thePointer.getX().equals(propertyKey)) {
                            dimenHash.remove(thePointer);
                            changeViewState(dimenHash.get(0).getX(), dimenHash
                                    .get(0).getY());
                        }
                    }
                    // Re-marks the remaining pick in its row, after unselecting and enabling all
                    // cells there; stock is then blanked and the guide shows only that value.
                    if (dimenHash.get(0).getX().equals("颜色")) {
                        for (ColorWithDegree colorWithDegree : colorWithDegreesList) {
                            colorWithDegree.getColorView().setSelected(false);
                            colorWithDegree.getColorView().setEnabled(true);
                            if (colorWithDegree.getName().equals(
                                    dimenHash.get(0).getY())) {
                                colorWithDegree.getColorView().setSelected(true);
                            }
                        }
                    }
                    if (dimenHash.get(0).getX().equals("度数")) {
                        for (DegreeWithColor degreeWithColor : degreeWithColorList) {
                            degreeWithColor.getDegreeView().setSelected(false);
                            degreeWithColor.getDegreeView().setEnabled(true);
                            if (degreeWithColor.getName().equals(
                                    dimenHash.get(0).getY())) {
                                degreeWithColor.getDegreeView().setSelected(
                                        true);
                            }
                        }
                    }
                    mTvStock.setText("");
                    mTvGuide.setText("已选\t\"" + dimenHash.get(0).getY() + "\"");
                } else {
                    // Otherwise the tapped value is swapped into the current picks and looked up
                    // as a group key, in both orders.
                    Pointer pointer = new Pointer(propertyKey, valueName);
                    String productId = getproductId(pointer);
                    // On a match, the pick for this property is found by key; if none has it, the
                    // pick at this row's index is used. The old cell's text is dimmed, the pick
                    // moves to the tapped cell, and the overlay shows while the id is passed on.
                    if (refreshListner != null && productId != null) {
                        // On a match, the selection for this property moves to the clicked view
                        // before the refresh is requested.
                        Pointer selected = null;
                        for (Pointer p : dimenHash) {
                            if (p.getX().equals(propertyKey)) {
                                selected = p;
                            }
                        }
                        if (selected == null) {
                            selected = dimenHash.get(index);
                        }
                        LinearLayout colorLayout = (LinearLayout) selected.getSelectView();
                        TextView colorText = (TextView) colorLayout.getChildAt(0);
                        colorText.setTextColor(mContext.getResources()
                                .getColor(R.color.module_text_gray));
                        selected.getSelectView()
                                .setSelected(false);
                        selected.setSelectView(v);
                        selected.setY(valueName);
                        v.setSelected(true);
                        showProgressBar();
                        refreshListner.refreshData(productId);
                    } else {
                        // No match: a color tap falls back to any product with that color from
                        // getDefaultId and refreshes with it after the module_glasses_no_color
                        // toast. If there is none, it shows the data-error toast. A degree tap
                        // only shows the module_glasses_no_color toast.
                        if (isColorKey) {
                            String defaultProductId = getDefaultId(valueName);
                            if (defaultProductId != null) {
                                Toast.makeText(mContext, R.string.module_glasses_no_color,
                                        Toast.LENGTH_SHORT).show();
                                showProgressBar();
                                refreshListner.refreshData(defaultProductId);
                            } else {
                                Toast.makeText(mContext, R.string.module_data_error,
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mContext, R.string.module_glasses_no_color,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }

    /**
     * Implemented by the host to receive a product id; nothing in this class reloads its own
     * content after the call.
     */
    public interface IRefreshListener {
        public void refreshData(String productId);
    }
}
