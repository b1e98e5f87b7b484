/*
 * Drives a product registration form inside a fragment. It reads the product details from the host
 * activity's intent and shows them. It asks the server for the user's saved addresses and profile,
 * lets the user pick a region by dialog or from the address list screen, and sends the user to
 * LoginActivity when needed. Region ids, display address, name, telephone, street and remark live
 * in fields. The address callbacks, onActivityResult and validate write them, and requestDemand
 * reads them. validate must therefore succeed before requestDemand builds its GET request.
 */
package com.dalnetra.app.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.wxj.config.Const;
import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.dalnetra.app.R;
import com.dalnetra.app.address.entity.AddressInfo;
import com.dalnetra.app.address.view.CommonAddressSelectorDialogFragment;
import com.dalnetra.app.basic.BasicFragment;
import com.dalnetra.app.control.AbstractDialogCallback;
import com.dalnetra.app.control.AddressListActivity;
import com.dalnetra.app.control.LoginActivity;
import com.dalnetra.app.entity.AddressEntity;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.HideSoftInputUtil;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.LoginUtil;
import com.dalnetra.app.util.PhoneUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.TextUtil;
import com.dalnetra.app.util.ToastUtil;
import com.dalnetra.app.util.UriUtil;
import com.dalnetra.app.view.ClearEditText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own form rows; onClick picks the action by view id.
 */
public class DemandFragment extends BasicFragment implements OnClickListener {
    /**
     * Handled in onActivityResult, where a RESULT_OK reply supplies province, city and area ids
     * plus the display address.
     */
    private static final int REQUEST_NEW_ADDRESS = 100;// 请求新增地址
    /**
     * Used as the request code every time LoginActivity is started here; a RESULT_OK return
     * reloads the saved address and the user name.
     */
    private static final int REQUEST_DEFAULT_ADRESS = 200;// 请求默认地址
    private static final int REQUEST_PERSON_ADDRESS = 300;// 常用地址返回

    private LinearLayout llContainer;
    private SimpleDraweeView ivImage;
    private TextView tvGoodsTitle;
    private TextView tvGoodsprice;
    private TextView tvGoodsCount;
    private TextView tvUserAddress;
    private LayoutInflater inflater;
    private ProgressDialog dialog;

    private String imagUrl;
    private String productName;
    /**
     * Region ids are filled by getAddressList, the selector dialog or the address list screen;
     * validate needs province, city and area to be non-empty, and requestDemand sends them.
     */
    private String provinceId;
    private String cityId;
    private String areaId;
    private String productId;
    private String streetId;
    private String telephone;
    /**
     * Rebuilt by validate from the remark field and the optional contact fields, then sent as
     * txtRemark.
     */
    private String remark = "";
    private String street;// 街道
    private String name;
    private String submitButtonText;
    /**
     * Display text of the chosen region; validate treats null or empty as no region chosen.
     */
    private String address = null;
    private int type;
    /**
     * Quantity from the intent, 1 when absent; multiplied by price for the shown total and sent as
     * addNumber.
     */
    private int quntity;
    /**
     * Id of the entry last picked in AddressListActivity, empty until one is picked;
     * choiceProvince passes it back to that screen.
     */
    private String addressId = "";
    private double price;

    /**
     * 快捷登录中的用户名
     */
    private TextView userName;
    private ClearEditText etName;
    private ClearEditText etTelephone;
    private ClearEditText etStreet;
    private ClearEditText etRemark;
    private ClearEditText etConnectionName;
    private ClearEditText etConnectionPhone;
    private LoginUtil loginUtil;

    /**
     * 顶部标题栏
     */
    private KadToolBar mToolBar;

    /**
     * getAddressList opens the login screen on a not-logged-in reply only when this value is
     * non-zero.
     */
    private int isFirst = 0;// 标记请求登录的次数

    /**
     * Current region selection; getAddressList fills it, the selector dialog opens with it, and
     * the dialog callback replaces it.
     */
    private AddressInfo mAddressInfo = new AddressInfo();


    /**
     * Reads the product extras from the host activity's intent, with quantity defaulting to 1 and
     * price to 0. A saved state then overrides productId and type, the two values
     * onSaveInstanceState stores. Both server requests start here, before any view is inflated,
     * which is why their callbacks check the views for null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        productId = intent.getStringExtra("productId");
        submitButtonText = intent.getStringExtra("submitButtonText");
        // productName is taken from the extras bundle, so it stays null when the intent carries no
        // extras.
        if (getActivity().getIntent().getExtras() != null) {
            productName = getActivity().getIntent().getExtras().getString("productName");
        }
        imagUrl = intent.getStringExtra("imagUrl");
        type = intent.getIntExtra("type", 0);
        quntity = intent.getIntExtra("quntity", 1);
        price = intent.getDoubleExtra("price", 0.00);
        if (savedInstanceState != null) {
            productId = savedInstanceState.getString("productId");
            type = savedInstanceState.getInt("type");
        }
        // The statistics entity is fetched once here; the request builders below fetch it again to
        // append its parameters to each URL.
        StatisticsUtil.getStatisticsEntity(getActivity().getApplication());
        getAddressList();
        getPersonMessage();
    }


    /**
     * Keeps the inflater, inflates the form without a parent, then binds and wires the views in
     * initView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.inflater = inflater;

        llContainer = (LinearLayout) this.inflater.inflate(R.layout.fragment_demand, null);

        initView();
        return llContainer;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only type and productId are saved; onCreate reads them back over the intent values.
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
        outState.putString("productId", productId);
    }


    /**
     * Binds every view from the inflated layout and fills the product summary. If the user is
     * logged in, it reloads the address and profile. Otherwise it turns the user name into a link
     * to the login screen.
     */
    public void initView() {
        mToolBar = (KadToolBar) llContainer.findViewById(R.id.toolbar_demand);
        ivImage = (SimpleDraweeView) llContainer.findViewById(R.id.iv_goods_pic);
        tvGoodsTitle = (TextView) llContainer.findViewById(R.id.tv_goods_title);
        tvGoodsprice = (TextView) llContainer.findViewById(R.id.tv_goods_TotalPrice);
        tvGoodsCount = (TextView) llContainer.findViewById(R.id.tv_goods_count);
        tvUserAddress = (TextView) llContainer.findViewById(R.id.tv_address);
        userName = (TextView) llContainer.findViewById(R.id.tv_logContent);

        etName = (ClearEditText) llContainer.findViewById(R.id.et_name);
        etTelephone = (ClearEditText) llContainer.findViewById(R.id.et_telephone);
        etStreet = (ClearEditText) llContainer.findViewById(R.id.et_street);
        etRemark = (ClearEditText) llContainer.findViewById(R.id.et_remark);
        etConnectionName = (ClearEditText) llContainer.findViewById(R.id.et_connectionName);
        etConnectionPhone = (ClearEditText) llContainer.findViewById(R.id.et_connectionPhone);

        tvGoodsTitle.setText(productName);
        // The total is price times quantity; for example, price 12.5 and quantity 3 give 37.5
        // before TextUtil.twoFormat formats it.
        tvGoodsprice.setText("￥" + TextUtil.twoFormat(price * quntity));
        tvGoodsCount.setText(String.valueOf(quntity));
        ivImage.setImageURI(UriUtil.parseUriOrNull(imagUrl));

        tvUserAddress.setOnClickListener(this);
        llContainer.findViewById(R.id.ll_phone_call).setOnClickListener(this);
        llContainer.findViewById(R.id.ll_add_shopping_car).setOnClickListener(this);
        llContainer.findViewById(R.id.ll_demand_content).setOnClickListener(this);
        llContainer.findViewById(R.id.sv_demand_content).setOnClickListener(this);
        ((TextView) llContainer.findViewById(R.id.tv_add_shopping_car)).setText("提交门店登记");

        loginUtil = LoginUtil.getInstance();

        // When logged in, both requests are sent again now that the views their callbacks fill
        // have been bound.
        if (loginUtil.isLogin(getActivity().getApplicationContext())) {
            LogUtil.println("登录状态 :" + loginUtil.isLogin(getActivity().getApplicationContext()));
            getAddressList();
            getPersonMessage();
            etRemark.requestFocus();
        } else {
            // Underlines the user name so it reads as a link; tapping it opens login with the
            // login request code only while isLogin() is false.
            userName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            userName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 再次登录
                    if (!isLogin()) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivityForResult(intent, REQUEST_DEFAULT_ADRESS);
                    }
                }
            });
        }

        // The toolbar's right text opens the saved-address picker; getAddressList shows this text
        // only when the server returns at least one address.
        mToolBar.setOnRightTextListener(new KadToolBar.OnRightTextListener() {
            @Override
            public void onClick() {
                choiceAddress();
            }
        });
    }

    /**
     * 选择地址
     */
    private void choiceAddress() {
        // Logged-in users go straight to AddressListActivity; others get a toast and the login
        // screen, and the tap is recorded as a login-link event.
        if (loginUtil.isLogin(getActivity().getApplicationContext())) {
            choiceProvince();
        } else {
            MobclickAgentUtil.recordDemandCount(getActivity(), "登陆链接");
            ToastUtil.show("请先登录", getActivity());
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(intent, REQUEST_DEFAULT_ADRESS);
        }
    }

    /**
     * 请求到货通知
     */
    private void requestDemand() {
        // The response body is read as a quoted number: 0 shows the success dialog and records the
        // events, -1 reports an order failure, and any other value asks the user to fill the form
        // correctly.
        AbstractDialogCallback callback = new AbstractDialogCallback(DemandFragment.this) {

            @Override
            public void onConnectFail() {
                toast(R.string.connection_fail);
            }

            @Override
            public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
                toast("系统错误");
            }

            @Override
            public void onHttpOkSimpleResult(SimpleResult simpleResult) {
                // Takes the text between the first and second double quote; for example, a body of
                // "0" splits into an empty string and 0, so str is 0.
                String str = simpleResult.getResultString().split("\"")[1].split("\"")[0];
                int code = Integer.parseInt(str);
                if (code == 0) {
                    showWindow();
                    MobclickAgentUtil.recordDemandCount(getActivity());
                    MobclickAgentUtil.recordProductDetail(getActivity(), "到货通知成功");
                } else if (code == -1) {
                    toast("下单失败");
                } else {
                    toast("请正确填写");
                }

            }

        };

        // Every value is URL-encoded as UTF-8 before ParamUtil joins them into the query string.
        // name, telephone and street come from validate; the region ids come from the address
        // selection.
        List<BasicNameValuePair> params = new ArrayList<>();

        try {
            params.add(new BasicNameValuePair("txtConsignee", URLEncoder.encode(name, "utf-8")));
            params.add(new BasicNameValuePair("txtMobilephone", URLEncoder.encode(telephone, "utf-8")));
            params.add(new BasicNameValuePair("RegionProvince", URLEncoder.encode(provinceId, "utf-8")));
            params.add(new BasicNameValuePair("RegionCity", URLEncoder.encode(cityId, "utf-8")));
            params.add(new BasicNameValuePair("RegionArea", URLEncoder.encode(areaId, "utf-8")));
            params.add(new BasicNameValuePair("txtAddress", URLEncoder.encode(street, "utf-8")));
            params.add(new BasicNameValuePair("hidden_ProductId", URLEncoder.encode(productId, "utf-8")));
            params.add(new BasicNameValuePair("h_ProductType", URLEncoder.encode(Integer.toString(type), "utf-8")));
            params.add(new BasicNameValuePair("addNumber", URLEncoder.encode(String.valueOf(quntity), "utf-8")));
            // txtRemark is added only when remark is not null; validate always resets it to at
            // least an empty string.
            if (remark != null)
                params.add(new BasicNameValuePair("txtRemark", URLEncoder.encode(remark, "utf-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The callback is registered under its hashCode, and the same key is given to HttpRequest
        // and addTask, so the key ties the request to this callback.
        this.getMessageHandler().put(callback.hashCode(), callback);

        // The URL is the demand endpoint, then the encoded query, then the statistics parameters
        // from toPostParamString.
        HttpRequest request = new HttpRequest(null, callback.hashCode(), Const.URL_DEMAND + ParamUtil.concatGetParams(params)
                + StatisticsUtil.getStatisticsEntity(getActivity().getApplication()).toPostParamString(), getMessageHandler());
        request.start();
        // The loading dialog is shown after the request has started.
        showLoadingDialog("正在提交...", true);
        addTask(callback.hashCode(), request);
        MobclickAgentUtil.recordDemandCount(getActivity(), "提交门店登记");

    }

    /**
     * Each request code is checked independently. Login success reloads the user's data. A new
     * address sets the region ids and text. A picked saved address refills every contact field.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (requestCode == REQUEST_DEFAULT_ADRESS) {
            if (resultCode == Activity.RESULT_OK) {
                LogUtil.println("登陆成功后200");
                getAddressList();
                getPersonMessage();
                etRemark.requestFocus();
            }
        }
        if (requestCode == REQUEST_NEW_ADDRESS) {
            if (resultCode == Activity.RESULT_OK) {
                // Only the three region ids and the display text come back from this screen;
                // street and streetId keep their old values.
                provinceId = data.getStringExtra("provinceId");
                cityId = data.getStringExtra("cityId");
                areaId = data.getStringExtra("areaId");
                address = data.getStringExtra("address");
                tvUserAddress.setText(address);
            }
        }
        if (requestCode == REQUEST_PERSON_ADDRESS) {
            // data is checked for null and for the extra before casting, so a back press or a
            // reply without an address changes nothing.
            if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("addressEntity")) {
                AddressEntity addressInfo = (AddressEntity) data.getSerializableExtra("addressEntity");
                addressId = addressInfo.getAddressId();
                provinceId = addressInfo.getProvinceId();
                cityId = addressInfo.getCityId();
                areaId = addressInfo.getAreaId();
                street = addressInfo.getStreet();
                telephone = addressInfo.getNumber();
                name = addressInfo.getName();
                // The display text comes from the entity's toAddressWithDots, unlike the joined
                // form built by getAddressList and the dialog.
                address = addressInfo.toAddressWithDots();
                etName.setText(name);
                etName.setError(null);
                etTelephone.setText(telephone);
                etTelephone.setError(null);
                tvGoodsTitle.setText(productName);
                tvGoodsprice.setText("¥" + TextUtil.twoFormat(price * quntity));
                etStreet.setText(street);
                etStreet.setError(null);
                tvUserAddress.setText(address);
                etRemark.requestFocus();
            }
        }
        // Clears the region error after any result, including a cancelled one.
        tvUserAddress.setError(null);
    }

    /**
     * Each branch except the address row first hides the soft keyboard.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_phone_call:
                HideSoftInputUtil.hideSoftInput(getActivity());
                PhoneUtil.goPhone(getActivity(), "4001234567");// 拨打热线电话
                MobclickAgentUtil.recordDemandCount(getActivity(), "拨打电话");// 拨打外线电话
                break;
            case R.id.ll_add_shopping_car:
                HideSoftInputUtil.hideSoftInput(getActivity());
                // Submits only when validate returns true; validate is what fills name, telephone,
                // street and remark for requestDemand.
                if (validate()) {
                    requestDemand();
                }
                break;
            // Tapping the form background or its scroll view only dismisses the keyboard.
            case R.id.ll_demand_content:
                HideSoftInputUtil.hideSoftInput(getActivity());
                break;
            case R.id.sv_demand_content:
                HideSoftInputUtil.hideSoftInput(getActivity());
                break;

            case R.id.tv_address:
                showSelectedAddress();
                break;

            default:
                break;
        }
    }

    /**
     * Uses the child fragment manager and tags the dialog with its class's simple name. A dialog
     * already held there is shown again instead of being created twice.
     */
    private void showSelectedAddress() {
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(CommonAddressSelectorDialogFragment.class.getSimpleName());
        if (fragment == null) {
            // The dialog opens with the current mAddressInfo, so a default address loaded by
            // getAddressList is pre-selected.
            CommonAddressSelectorDialogFragment commonAddressSelectorDialogFragment = CommonAddressSelectorDialogFragment.newInstance(mAddressInfo);
            commonAddressSelectorDialogFragment.setmAddressChangeListener(new CommonAddressSelectorDialogFragment.IAddressChangeListener() {
                @Override
                public void onAddressChange(AddressInfo addressInfo) {
                    mAddressInfo = addressInfo;
                    provinceId = mAddressInfo.getProvince().getId();
                    cityId = mAddressInfo.getCity().getId();
                    areaId = mAddressInfo.getArea().getId();
                    streetId = mAddressInfo.getStreet().getId();
                    // Names are joined with the "、" separator; for example, region names A, B, C
                    // and street D give "A、B、C、D".
                    address = mAddressInfo.getProvince().getName() + "、" + mAddressInfo.getCity().getName() + "、" + mAddressInfo.getArea().getName() + "、" + mAddressInfo.getStreet().getName();
                    if (tvUserAddress != null) {
                        tvUserAddress.setText(address);
                    }
                }

            });
            commonAddressSelectorDialogFragment.show(fragmentManager, CommonAddressSelectorDialogFragment.class.getSimpleName());
        } else {
            // An existing dialog is re-shown through a back-stack transaction committed with
            // commitAllowingStateLoss, so the commit does not fail after the state is saved.
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.show(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * 选择省市
     */
    public void choiceProvince() {
        // Opens the saved-address list in choose mode with the current addressId; the picked
        // AddressEntity returns under REQUEST_PERSON_ADDRESS.
        Intent personhealth = new Intent(getActivity(), AddressListActivity.class);
        personhealth.putExtra("isChoose", true);
        personhealth.putExtra("addressId", addressId);
        startActivityForResult(personhealth, REQUEST_PERSON_ADDRESS);
    }

    /**
     * 查询个人中心的信息
     */
    public void getPersonMessage() {
        // The callback reads UserId from the JSON body: 0 marks the user as logged out in
        // LoginUtil, and any other value puts UserName into the name view.
        AbstractDialogCallback personInfoCallback = new AbstractDialogCallback(DemandFragment.this) {
            @Override
            public void onConnectFail() {
                toast(R.string.connection_fail);
            }

            @Override
            public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
                toast("系统错误");
            }

            @Override
            public void onHttpOkSimpleResult(SimpleResult simpleResult) {
                // The loading dialog shown by this method is dismissed on an OK response, before
                // the parent handler runs.
                dismissLoadingDialog();
                super.onHttpOkSimpleResult(simpleResult);
            }

            @Override
            public void onResponseJson(SimpleResult simpleResult) {
                super.onResponseJson(simpleResult);
                try {
                    JSONObject js = null;
                    js = new JSONObject(simpleResult.getResultString());
                    int code = js.getInt("UserId");
                    if (code == 0) {
                        // 未登录
                        LoginUtil.getInstance().setLogin(getActivity().getApplicationContext(), false);
                    } else {
                        // 已登录
                        String name = js.getString("UserName");
                        // userName can still be unbound when this request started from onCreate.
                        if (userName != null) {
                            userName.setText(name);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        };

        // Registered and tracked by its hashCode like the demand request, with a loading dialog,
        // and the statistics entity appended through toString().
        this.getMessageHandler().put(personInfoCallback.hashCode(), personInfoCallback);
        HttpRequest personCenterRequest = new HttpRequest(null, personInfoCallback.hashCode(), Const.URL_PERSONAL_CENTER
                + StatisticsUtil.getStatisticsEntity(getActivity().getApplication()).toString(), getMessageHandler());
        personCenterRequest.start();
        showLoadingDialog("加载中...", true);
        addTask(personInfoCallback.hashCode(), personCenterRequest);
    }

    /**
     * 获取默认地址
     */
    private void getAddressList() {
        // Uses a plain AbstractCallback, so it neither shows nor dismisses a loading dialog. On a
        // connection failure or a non-OK response, the user name becomes a link that opens login
        // while not logged in.
        AbstractCallback callback = new AbstractCallback() {

            @Override
            public void onConnectFail() {
                ToastUtil.show("获取地址失败", getActivity());
                if(userName != null){
					userName.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// 再次登录
							if (!isLogin()) {
								Intent intent = new Intent(getActivity(), LoginActivity.class);
								startActivityForResult(intent, REQUEST_DEFAULT_ADRESS);
							}
						}
					});
				}
            }

            @Override
            public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
                toast("连接错误");
                if(userName != null){
					userName.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// 再次登录
							if (!isLogin()) {
								Intent intent = new Intent(getActivity(), LoginActivity.class);
								startActivityForResult(intent, REQUEST_DEFAULT_ADRESS);
							}
						}
					});
				}
            }

            @Override
            public void onHttpOkSimpleResult(SimpleResult simpleResult) {
                super.onHttpOkSimpleResult(simpleResult);
            }

            @Override
            public void onResponseJson(SimpleResult simpleResult) {
                super.onResponseJson(simpleResult);
                try {
                    JSONObject js = new JSONObject(simpleResult.getResultString());
                    // Code 0 carries the saved addresses in Data; code 1 means not logged in. Any
                    // other code changes nothing.
                    int code = js.getInt("Code");
                    if (code == 0) {
                        // 查询到常用地址
                        JSONArray jsonArray = js.getJSONArray("Data");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            // Picks the last entry flagged IsDefault, or the first entry when none
                            // is flagged; for example, with flags false, true, false the index is
                            // 1, and with all false it is 0.
                            int index = 0;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Object jsonObject = jsonArray.get(i);
                                JSONObject json = new JSONObject(jsonObject.toString());
                                boolean isDefault = json.getBoolean("IsDefault");
                                if (isDefault) {
                                    index = i;
                                }
                            }
                            Object jsonObject = jsonArray.get(index);
                            JSONObject jsonObjectDefault = new JSONObject(jsonObject.toString());
                            String prvidName = jsonObjectDefault.getString("ProvinceName");
                            String cityName = jsonObjectDefault.getString("CityName");
                            String areaName = jsonObjectDefault.getString("AreaName");
                            String streetName = jsonObjectDefault.getString("Street");
                            String telephone = jsonObjectDefault.getString("MobilePhone");// 获取到的电话号码
                            provinceId = jsonObjectDefault.getString("Province");// 区域编码
                            cityId = jsonObjectDefault.getString("City");
                            areaId = jsonObjectDefault.getString("Area");
                            streetId = jsonObjectDefault.getString("StreetCode");

                            // Stores both ids and names in mAddressInfo, so the selector dialog
                            // later opens on this default address.
                            mAddressInfo.getProvince().setId(provinceId);
                            mAddressInfo.getProvince().setName(prvidName);
                            mAddressInfo.getCity().setId(cityId);
                            mAddressInfo.getCity().setName(cityName);
                            mAddressInfo.getArea().setId(areaId);
                            mAddressInfo.getArea().setName(areaName);
                            mAddressInfo.getStreet().setId(streetId);
                            mAddressInfo.getStreet().setName(streetName);

                            // Each view is null-checked because the response can arrive before
                            // onCreateView has bound it.
                            if (etStreet != null)
                                etStreet.setText(streetName);
                            address = prvidName + "、" + cityName + "、" + areaName + "、" + streetName;
                            if (tvUserAddress != null)
                                tvUserAddress.setText(address);
                            if (etName != null)
                                etName.setText(jsonObjectDefault.getString("Consignee"));
                            if (etTelephone != null)
                                etTelephone.setText(telephone);// 获取到的电话号码
                            if (etRemark != null)
                                etRemark.requestFocus();

                            // The toolbar's right text is shown only when at least one saved
                            // address exists, since it opens the saved-address picker.
                            if (mToolBar != null && mToolBar.getRightTextView() != null)
                                mToolBar.getRightTextView().setVisibility(View.VISIBLE);
                        } else {
                            //没有地址
                            if (mToolBar == null || mToolBar.getRightTextView() == null)
                                return;
                            mToolBar.getRightTextView().setVisibility(View.INVISIBLE);
                        }
                    } else if (code == 1) {
                        // 未登录
                        if (isFirst != 0) {
                            toast("请先登录");
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivityForResult(intent, REQUEST_DEFAULT_ADRESS);
                            isFirst++;
                        }
                        if (mToolBar == null || mToolBar.getRightTextView() == null)
                            return;
                        mToolBar.getRightTextView().setVisibility(View.INVISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };

        this.getMessageHandler().put(callback.hashCode(), callback);

        // Registered by hashCode like the other requests, but it is not passed to addTask.
        HttpRequest request = new HttpRequest(null, callback.hashCode(), Const.URL_ADDRESS_LIST
                + StatisticsUtil.getStatisticsEntity(getActivity().getApplication()).toString(), getMessageHandler());
        request.start();
    }

    /**
     * The button in the success dialog closes the dialog and then finishes the host activity,
     * ending the registration screen.
     */
    public void showWindow() {
        String msg = "明远专业药师将在10分钟内与你确认，稍后请留意接听电话~！（服务时间早上9点-晚上10点）";
        showDialog("登记成功", msg, true, new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissDialog();
                getActivity().finish();
            }
        }, "知道了");
    }

    /**
     * 校验表单输入，并拼接备注信息
     */
    public Boolean validate() {
        // Checks run in a fixed order: name, phone, street, region, then the optional contact
        // phone. The first failure focuses its field, sets a red error and returns false. Only a
        // full pass stores name, telephone, street and remark in fields and returns true.
        boolean result = false;
        String connectionName = "";
        String connectionPhone = "";
        //姓名
        name = etName.getText().toString().trim();
        // The value is trimmed first, so a name of only spaces counts as empty.
        if (name.equals("")) {
            etName.requestFocus();
            etName.setError(Html.fromHtml("<font color='red'>请输入名字</font>"));

        } else {
            //电话
            telephone = etTelephone.getText().toString().trim();
            // The pattern accepts exactly 11 digits starting with 1; for example, "13800000000"
            // passes, while "23800000000" passes the length check but fails here.
            Pattern pattern = Pattern.compile("^1\\d{10}$");
            Matcher matcher = pattern.matcher(telephone);
            if (telephone.equals("")) {
                etTelephone.requestFocus();
                etTelephone.setError(Html.fromHtml("<font color='red'>请输入手机号码</font>"));
            } else if (telephone.length() != 11) {
                etTelephone.requestFocus();
                etTelephone.setError(Html.fromHtml("<font color='red'>请输入11位手机号码</font>"));
            } else if (!matcher.matches()) {
                etTelephone.requestFocus();
                etTelephone.setError(Html.fromHtml("<font color='red'>请输入正确手机号码</font>"));
            } else {
                street = etStreet.getText().toString().trim();
                if (street.equals("")) {
                    etStreet.requestFocus();
                    etStreet.setError(Html.fromHtml("<font color='red'>请输入街道信息</font>"));
                } else {
                    // codeID is true when any of province, city or area is null or empty; streetId
                    // is not checked.
                    boolean codeID = (provinceId == null || cityId == null || areaId == null || "".equals(provinceId) || "".equals(cityId) || "".equals(areaId) ? true : false);
                    if (address == null || "".equals(address) || codeID) {
                        // The region error is set without moving focus, unlike the field errors.
                        tvUserAddress.setError(Html.fromHtml("<font color='red'>请选择省、市、地区</font>"));
                    } else {
                        connectionName = etConnectionName.getText().toString().trim();
                        connectionPhone = etConnectionPhone.getText().toString().trim();
                        Pattern pattern1 = Pattern.compile("^1\\d{10}$");
                        Matcher matcher1 = pattern1.matcher(connectionPhone);
                        // The contact phone is optional, but a non-empty one must pass the same
                        // length and pattern checks as the main phone.
                        if (connectionPhone == null || connectionPhone.equals("")) {
                            // 联系电话可不填
                        } else if (connectionPhone.length() != 11) {
                            etConnectionPhone.requestFocus();
                            etConnectionPhone.setError(Html.fromHtml("<font color='red'>请输入11位手机号码</font>"));
                            return false;
                        } else if (!matcher1.matches()) {
                            etConnectionPhone.requestFocus();
                            etConnectionPhone.setError(Html.fromHtml("<font color='red'>请输入正确手机号码</font>"));
                            return false;
                        }
                        try {
                            // The literal text "null" counts as empty for the remark, contact name
                            // and contact phone. For example, remark "abc", an empty contact name
                            // and contact phone "13900000000" give
                            // "备注：abc。\t【订单非本人收货，订单联系信息为】电话：13900000000".
                            remark = "";
                            String remarkText = etRemark.getText().toString().trim();
                            if (!remarkText.equals("") && !remarkText.equals("null")) //备注不为空
                                remark = "备注：" + remarkText + "。\t";
                            // && binds tighter than ||, so the non-recipient notice is added when
                            // either the contact name or the contact phone is non-empty.
                            if (!connectionName.equals("") && !connectionName.equals("null") || !connectionPhone.equals("") && !connectionPhone.equals("null")) //联系人或者联系方式不为空
                                remark = remark + "【订单非本人收货，订单联系信息为】";
                            if (!connectionName.equals("") && !connectionName.equals("null")) //姓名不为空
                                remark = remark + "姓名：" + connectionName + "，";
                            if (!connectionPhone.equals("") && !connectionPhone.equals("null")) //电话不为空
                                remark = remark + "电话：" + connectionPhone;
                            URLEncoder.encode(street, "UTF-8");
                            if (remark != null)
                                URLEncoder.encode(remark, "UTF-8");
                            URLEncoder.encode(name, "UTF-8");
                            URLEncoder.encode(telephone, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // Reached only after every check above has passed; every other path leaves
                        // result false.
                        result = true;
                    }
                }
            }
        }
        return result;
    }


}
