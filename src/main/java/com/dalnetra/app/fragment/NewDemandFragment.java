/*
 * Collects a buyer's delivery details and submits a product demand request for the product, type
 * and quantity taken from the host activity's intent. onCreate reads those values and starts an
 * address fetch; onCreateView builds the form, then asks the server for the product summary and
 * for whether patient fields are required. The delivery address comes from the default address,
 * from ProvinceActivity or AddressListActivity, or is refreshed after login, all routed through
 * onActivityResult by request code. The submit click runs validate, which copies the inputs into
 * fields, and then requestDemand builds the GET request from those same fields. The patient ID
 * card field uses a custom key board view that opens on focus and sends keys to setValue.
 */
package com.dalnetra.app.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.dorsania.wxj.config.Const;
import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicFragment;
import com.dalnetra.app.control.AbstractDialogCallback;
import com.dalnetra.app.control.AddressListActivity;
import com.dalnetra.app.control.LoginActivity;
import com.dalnetra.app.control.ProvinceActivity;
import com.dalnetra.app.entity.AddressEntity;
import com.dalnetra.app.entity.DemandRequireEntity;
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
import com.dalnetra.app.util.ToastUtil;
import com.dalnetra.app.util.UriUtil;
import com.dalnetra.app.view.ClearEditText;
import com.dalnetra.app.view.keyborad.CardNumberKeyBoradView;
import com.dalnetra.util.IdcardNoValidateUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交用户需求
 */

public class NewDemandFragment extends BasicFragment implements View.OnFocusChangeListener,View.OnClickListener,CardNumberKeyBoradView.KeyBoradItemClickLinsenter {

    /**
     * Root view inflated in onCreateView; every findViewById in this fragment searches inside it.
     */
    private LinearLayout llContainer;
    private LinearLayout llWindow;

    private TextView tvUserAddress;
    private TextView userName;
    private ClearEditText etName;
    private ClearEditText etTelephone;
    private ClearEditText etStreet;
    private ClearEditText etRemark;
    private ClearEditText etConnectionName;
    private ClearEditText etConnectionPhone;
    //控制是否显示病人信息的输入
    private LinearLayout ll_patient_info;
    //病人姓名
    private ClearEditText tvPatientName;
    //病人年龄
    private ClearEditText tvPatientAge;
    //病人识别证号码
    private ClearEditText tvPatientCardNo;
    //性别男
    private RadioButton rbPatientManSex;
    //性别女
    private RadioButton rbPatientWomenSex;
    //门店配送
    private CheckBox cbStoreDist;

    //性别提示
    private TextView tvSexMsg;
    /**
     * Filled by validate only while isShowPatient is true, and read by requestDemand under the
     * same flag.
     */
    private String patientName;
    private String patientAge;
    private String patientSex;
    private String patientCardNo;
    /**
     * Set by the isShowPatientInfo response; until that reply arrives it is false, so validate and
     * requestDemand skip the patient block.
     */
    private boolean isShowPatient;
    //键盘
    private CardNumberKeyBoradView cardNumberKeyBoradView;

    //入场动画
    private Animation enterAnim;
    //退出场动画
    private Animation exitAnim;

    //加载进度条
    private ProgressDialog dialog;

    /**
     * productId, type and quntity come from the intent; quntity defaults to 1 and is the only one
     * of the three not saved in onSaveInstanceState.
     */
    private String productId;
    private int type;
    private int quntity;

    /**
     * name, telephone and street are set by validate or by an AddressListActivity result, and
     * requestDemand sends them.
     */
    private String name;
    private String telephone;
    private String street;
    /**
     * Starts empty and is rebuilt on every validate call; it is never assigned null, so
     * requestDemand always sends txtRemark.
     */
    private String remark = "";
    /**
     * Joined region text; validate rejects the form while it is null or empty.
     */
    private String address = null;

    /**
     * Region IDs come from the default address, ProvinceActivity or AddressListActivity; validate
     * requires non-empty province and city IDs but does not check areaId.
     */
    private String provinceId;
    private String cityId;
    private String areaId;

    private TextView tvGoodsCount;
    private TextView tvGoodsTitle;
    private TextView tvGoodsprice;
    private TextView tvBtn;
    //默认收货地址id
    private String addressId = "";
    /**
     * Null until the product info response is parsed; the phone button falls back to a fixed
     * number while it is null.
     */
    private DemandRequireEntity demandRequireEntity;

    //门市货品展示界面
    private LinearLayout ll_demand_content;
    private TextView tv_refresh;
    private LinearLayout ll_root_network_error;
    private LoginUtil loginUtil;
    private LayoutInflater inflater;
    //商品图片
    private SimpleDraweeView ivImage;
    private KadToolBar mToolBar;
    private LinearLayout ll_title;
    /**
     * Checked in the address-list response: the login redirect under Code 1 runs only while this
     * value is nonzero.
     */
    private int isFirst = 0;
    //标识：新增收货地址页面的跳转
    private static final int REQUEST_NEW_ADDRESS = 100;
    //标识：默认收货地址查询
    private static final int REQUEST_DEFAULT_ADRESS = 200;
    //标识：个人中心收获地址管理页面的跳转
    private static final int REQUEST_PERSON_ADDRESS = 300;



    public NewDemandFragment() {
        new CardNumberKeyBoradView.KeyBoradItemClickLinsenter() {
            @Override
            public void setValue(String text) {

            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent extras are read first; after a configuration change the saved bundle
        // overrides productId and type, while quntity is always taken from the intent.
        productId = getActivity().getIntent().getStringExtra("productId");
        type = getActivity().getIntent().getIntExtra("type", 0);
        quntity = getActivity().getIntent().getIntExtra("quntity",1);
        if (savedInstanceState != null) {// 当横竖屏切换时用
            productId = savedInstanceState.getString("productId");
            type = savedInstanceState.getInt("type");
        }
        StatisticsUtil.getStatisticsEntity(getActivity().getApplication());

        // Runs before the views exist; for a logged-in user initView starts a second fetch, and
        // the response handler guards most views with null checks.
        getAddressList();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        // Inflated with a null parent, so the root's own layout parameters from XML are not
        // applied; the fragment returns this view itself.
        llContainer = (LinearLayout) inflater.inflate(R.layout.fragment_demand, null);
        // The views must be bound before the two requests start, because their callbacks show and
        // hide views found in initView.
        initAnim();
        initView();
        // 获取商品的基本信息
        getProductInfo(productId, type,quntity);
        isShowPatientInfo();
        return llContainer;
    }

    /**
     * 初始化输入框控件
     */
    public void initView() {
        // Covers the first load; the product info, patient switch and person message callbacks
        // call dismissLoadingDialog.
        showLoadingDialog("", true);

        ll_root_network_error = (LinearLayout) llContainer.findViewById(R.id.ll_root_network_error);
        // The error view and the content start hidden; the product info callbacks show exactly one
        // of them.
        ll_root_network_error.setVisibility(View.GONE);
        tv_refresh = (TextView) llContainer.findViewById(R.id.tv_refresh);
        tv_refresh.setOnClickListener(this);

        ll_demand_content = (LinearLayout) llContainer.findViewById(R.id.ll_demand_content);
        ll_demand_content.setVisibility(View.GONE);
        ll_patient_info = (LinearLayout) llContainer.findViewById(R.id.ll_patient_info);
        tvPatientName = (ClearEditText) llContainer.findViewById(R.id.et_patient_name);
        tvPatientAge = (ClearEditText) llContainer.findViewById(R.id.et_patient_age);
        tvPatientCardNo = (ClearEditText) llContainer.findViewById(R.id.et_patient_card);
        rbPatientManSex = (RadioButton) llContainer.findViewById(R.id.rb_man);
        rbPatientWomenSex = (RadioButton) llContainer.findViewById(R.id.rb_women);
        cbStoreDist = (CheckBox) llContainer.findViewById(R.id.cb_store_dist);
        tvSexMsg = (TextView) llContainer.findViewById(R.id.tv_sex_message);
        cardNumberKeyBoradView = (CardNumberKeyBoradView) llContainer.findViewById(R.id.key_borad_view);
        // Keys from the custom keyboard reach this fragment's setValue, which edits
        // tvPatientCardNo.
        cardNumberKeyBoradView.setBoradItemClickLinsenter(this);

        ivImage = (SimpleDraweeView) llContainer.findViewById(R.id.iv_goods_pic);// 商品图片
        tvGoodsTitle = (TextView) llContainer.findViewById(R.id.tv_goods_title);// 标题
        tvGoodsprice = (TextView) llContainer.findViewById(R.id.tv_goods_TotalPrice);// 价格
        tvGoodsCount = (TextView) llContainer.findViewById(R.id.tv_goods_count);//商品数量
        tvUserAddress = (TextView) llContainer.findViewById(R.id.tv_address);// 用户地址
        userName = (TextView) llContainer.findViewById(R.id.tv_logContent);// 未登录用户名
        etName = (ClearEditText) llContainer.findViewById(R.id.et_name);// 姓名
        etTelephone = (ClearEditText) llContainer.findViewById(R.id.et_telephone);// 手机号码
        etStreet = (ClearEditText) llContainer.findViewById(R.id.et_street);// 街道
        etRemark = (ClearEditText) llContainer.findViewById(R.id.et_remark);// 备注
        etConnectionName = (ClearEditText) llContainer.findViewById(R.id.et_connectionName);// 新增
        etConnectionPhone = (ClearEditText) llContainer.findViewById(R.id.et_connectionPhone);// 新增

        mToolBar = (KadToolBar) llContainer.findViewById(R.id.toolbar_demand);

        tvUserAddress.setOnClickListener(this);
        llContainer.findViewById(R.id.ll_phone_call).setOnClickListener(this);
        llContainer.findViewById(R.id.ll_add_shopping_car).setOnClickListener(this);


        //监听底部占据父ScrollView的linearLayout的点击事件，收起键盘
        ll_demand_content.setOnClickListener(this);
        // Taps on the empty scroll area or content close the soft keyboard through onClick.
        llContainer.findViewById(R.id.sv_demand_content).setOnClickListener(this);//ScrollView

        tvBtn = (TextView) llContainer.findViewById(R.id.tv_add_shopping_car);

        // 监听输入框的焦点
        initFocousChangeListener();

        //年龄监听
        tvPatientAge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable text) {
                // Empty text is skipped; otherwise an age over 200 or equal to 0 gets a warning,
                // e.g. "250" or "0" is flagged while "35" is not.
                if (text != null && text.length() > 0) {
                    if (Integer.parseInt(text.toString()) > 200 || Integer.parseInt(text.toString()) == 0){
                        tvPatientAge.requestFocus();
                        tvPatientAge.setError(Html.fromHtml("请确认患者年龄是否有误"));
                    }
                }
            }
        });

        // The card field must only take input from the custom keyboard: on API 10 and older its
        // input type is cleared, on newer versions setShowSoftInputOnFocus(false) is called by
        // reflection.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            tvPatientCardNo.setInputType(InputType.TYPE_NULL);
        } else {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                //反射执行setShowSoftInputOnFocus的invoke方法
                setShowSoftInputOnFocus.invoke(tvPatientCardNo, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        loginUtil = LoginUtil.getInstance();
        // Logged in: load the addresses and the user name, then move focus to the remark field;
        // otherwise the name label becomes an underlined login link.
        if (loginUtil.isLogin(getActivity().getApplicationContext())) {
            LogUtil.println("登录状态 :" + loginUtil.isLogin(getActivity().getApplicationContext()));
            getAddressList();
            // 获取个人信息
            getPersonMessage();
            //光标定位到备注栏
            etRemark.requestFocus();
        } else {
            // 设置TextView文本下划线
            userName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            userName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 判断是否登录
                    if (!isLogin()) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        // REQUEST_DEFAULT_ADRESS makes onActivityResult reload the addresses and
                        // user info once login returns RESULT_OK.
                        startActivityForResult(intent, REQUEST_DEFAULT_ADRESS);
                    }
                }
            });
        }

        //添加新地址
        mToolBar.setOnRightTextListener(new KadToolBar.OnRightTextListener() {
            @Override
            public void onClick() {
                choiceAddress();
            }
        });

        // Clicking either sex option hides the sex message that validate shows when neither option
        // is chosen.
        rbPatientManSex.setOnClickListener(this);
        rbPatientWomenSex.setOnClickListener(this);
    }

    /**
     * 输入框获得焦点时 判断是否显示数字键盘
     */
    private void initFocousChangeListener() {
        //病患人姓名
        tvPatientName.setOnFocusChangeListener(this);
        //年龄
        tvPatientAge.setOnFocusChangeListener(this);
        //身份证号
        tvPatientCardNo.setOnFocusChangeListener(this);
        //用户名
        etName.setOnFocusChangeListener(this);
        //电话号码
        etTelephone.setOnFocusChangeListener(this);
        //街道
        etStreet.setOnFocusChangeListener(this);
        //备注
        etRemark.setOnFocusChangeListener(this);
        //联系人姓名
        etConnectionName.setOnFocusChangeListener(this);
        //联系人电话
        etConnectionPhone.setOnFocusChangeListener(this);

        //患者身份证号点击事件监听
        tvPatientCardNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrHideCardNumberKeyBoradView(true);
            }
        });

    }

    /**
     * 显示或者隐藏身份证键盘
     *
     * @param isShow true :显示 false :隐藏
     */
    private void showOrHideCardNumberKeyBoradView(boolean isShow) {
        // The visibility checks make repeated calls harmless: the enter or exit animation plays
        // only when the visibility really changes.
        if (isShow) {
            if (cardNumberKeyBoradView.getVisibility() != View.VISIBLE) {
                // The system soft keyboard is hidden first so the two keyboards never appear
                // together.
                HideSoftInputUtil.hideSoftInput(getActivity());
                cardNumberKeyBoradView.setFocusable(true);
                cardNumberKeyBoradView.setFocusableInTouchMode(true);
                cardNumberKeyBoradView.startAnimation(enterAnim);
                cardNumberKeyBoradView.setVisibility(View.VISIBLE);
            }
        } else {
            if (cardNumberKeyBoradView.getVisibility() == View.VISIBLE) {
                cardNumberKeyBoradView.startAnimation(exitAnim);
                cardNumberKeyBoradView.setVisibility(View.GONE);
                cardNumberKeyBoradView.setFocusable(false);
                cardNumberKeyBoradView.setFocusableInTouchMode(false);
            }
        }
    }


    /**
     * 初始化动画
     */
    private void initAnim() {
        // Loaded once and reused by showOrHideCardNumberKeyBoradView for every show and hide.
        enterAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_marquee_in);
        exitAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_marquee_out);
    }


    /**
     * 获取个人中心的地址信息
     */
    private void getAddressList() {
        // The reply's Code picks the branch: 1 hides the toolbar's right text, and 0 reads the
        // Data array of saved addresses.
        AbstractCallback callback = new AbstractCallback() {
            @Override
            public void onHttpOkSimpleResult(SimpleResult simpleResult) {
                super.onHttpOkSimpleResult(simpleResult);
            }

            @Override
            public void onResponseJson(SimpleResult simpleResult) {
                super.onResponseJson(simpleResult);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(simpleResult.getResultString());
                    int code = jsonObject.getInt("Code");
                    switch (code) {
                        case 1:
                            if (isFirst != 0) {
                                toast("请先登录");
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivityForResult(intent, REQUEST_DEFAULT_ADRESS);

                                isFirst++;

                            }
                            if (mToolBar.getRightTextView() == null) {
                                break;
                            }

                            mToolBar.getRightTextView().setVisibility(View.INVISIBLE);

                            break;
                        case 0:
                            JSONArray mJSONArray = jsonObject.getJSONArray("Data");
                            if (mJSONArray != null) {
                                if (mJSONArray.length() > 0) {
                                    // j stays 0 when no entry is default, so the first address is
                                    // used; when several are default the last one wins, e.g. flags
                                    // [false, true, true] select index 2.
                                    int j = 0;

                                    for (int i = 0; i < mJSONArray.length(); i++) {
                                        Object mObject = mJSONArray.get(i);
                                        JSONObject mList = new JSONObject(mObject.toString());
                                        //默认地址
                                        boolean isDefault = mList.getBoolean("IsDefault");
                                        if (isDefault) {
                                            j = i;
                                        }
                                    }


                                    Object mObject = mJSONArray.get(j);
                                    JSONObject mList = new JSONObject(mObject.toString());
                                    //省市区
                                    String provincename = mList.getString("ProvinceName");
                                    String cityname = mList.getString("CityName");
                                    String areaname = mList.getString("AreaName");
                                    mList.getString("Address");
                                    //手机号码
                                    String mobilephone = mList.getString("MobilePhone");

                                    // The region IDs are stored for validate and requestDemand,
                                    // while the names below only build the display text.
                                    provinceId = mList.getString("Province");
                                    cityId = mList.getString("City");
                                    areaId = mList.getString("Area");
                                    String address1 = mList.getString("Address");

                                    street = address1;
                                    etStreet.setText(street);
                                    //拼接收货地址
                                    NewDemandFragment.this.address = provincename + "、" + cityname
                                            + (TextUtils.isEmpty(areaname) ? "" : "、" + areaname);

                                    if (tvUserAddress != null) {
                                        tvUserAddress.setText(address);
                                    }

                                    if (etName != null) {
                                        etName.setText(mList.getString("Consignee"));
                                    }
                                    if (etTelephone != null) {
                                        etTelephone.setText(mobilephone);
                                    }
                                    if (etRemark != null) {
                                        // Moving focus to the remark field also hides the card
                                        // keyboard through onFocusChange.
                                        etRemark.requestFocus();
                                    }

                                    if (mToolBar.getRightTextView() != null) {
                                        mToolBar.getRightTextView().setVisibility(View.VISIBLE);
                                    }

                                } else {

                                    // An empty address list hides the toolbar's right text, the
                                    // same as the Code 1 branch.
                                    if (mToolBar.getRightTextView() == null) {
                                        break;
                                    }
                                    mToolBar.getRightTextView().setVisibility(View.INVISIBLE);

                                }
                            }


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onConnectFail() {
                // On failure the name label is given a login click handler, which opens login only
                // while isLogin() is false.
                ToastUtil.show("获取地址失败", getActivity());
                // 判断是否登录
                if (userName != null) {
                    userName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
                // 判断是否登录
                if (userName != null) {
                    userName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isLogin()) {
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivityForResult(intent, REQUEST_DEFAULT_ADRESS);
                            }
                        }
                    });
                }
            }
        };
        // The callback's hash code is the key that links this request to its callback in the
        // message handler; the same key is passed to HttpRequest.
        getMessageHandler().put(callback.hashCode(), callback);

        HttpRequest mHttpRequest = new HttpRequest(null, callback.hashCode(), Const.URL_ADDRESS_LIST + StatisticsUtil.getStatisticsEntity(getActivity().getApplication()).toString(), getMessageHandler());

        mHttpRequest.start();

    }

    /**
     * 点击事件区分
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_address:
                // ProvinceActivity returns region IDs and text, which are handled under
                // REQUEST_NEW_ADDRESS.
                Intent intent = new Intent(getActivity(), ProvinceActivity.class);
                startActivityForResult(intent, REQUEST_NEW_ADDRESS);
                break;
            case R.id.ll_phone_call:
                HideSoftInputUtil.hideSoftInput(getActivity());

                String phoneStr;
                // Uses the consult number from the product info when one is present; otherwise it
                // uses the fixed number.
                if (demandRequireEntity != null
                        && !TextUtils.isEmpty(demandRequireEntity.getConsultTEL())) {
                    phoneStr = demandRequireEntity.getConsultTEL();//服务器数据中的客服电话
                    PhoneUtil.goPhone(getActivity(), phoneStr);
                } else {
                    phoneStr = "4000000000";//写死的客服电话
                    PhoneUtil.goPhone(getActivity(), phoneStr);
                }

                MobclickAgentUtil.recordDemandCount(getActivity(), "拨打电话");

                break;
            case R.id.tv_refresh:
                // Retries with the same parameters; the loading dialog is not reopened for a
                // retry.
                getProductInfo(productId, type, quntity);
                break;
            case R.id.rb_man:
            case R.id.rb_women:
                tvSexMsg.setVisibility(View.GONE);
                break;
            case R.id.ll_demand_content:
            case R.id.sv_demand_content:
                HideSoftInputUtil.hideSoftInput(getActivity());
                break;
            case R.id.ll_add_shopping_car:
                HideSoftInputUtil.hideSoftInput(getActivity());
                // validate fills name, telephone, street, remark and the patient fields; only when
                // it passes is the card keyboard hidden and the request sent.
                Boolean flag = validate();
                if (flag) {
                    // 提交需求
                    showOrHideCardNumberKeyBoradView(false);
                    requestDemand();

                }
                break;
        }
    }

    /**
     * 检查输入框
     */
    public Boolean validate() {
        // Checks run in a fixed order, and the first failure focuses its field, shows an error and
        // returns false, so later fields are not checked or refreshed.
        name = etName.getText().toString().trim();
        if (name.equals("")) {
            etName.requestFocus();
            etName.setError(Html.fromHtml("<font color='red'>请输入名字</font>"));
            return false;
        }

        // The phone must be non-empty, exactly 11 characters and match 1 followed by ten digits;
        // e.g. "12345" fails the length check, and 11 digits starting with 2 fail the pattern.
        telephone = etTelephone.getText().toString().trim();
        Pattern p = Pattern.compile("^1\\d{10}$");//座机号之类的不用考虑
        Matcher m = p.matcher(telephone);
        if (telephone.equals("")) {
            etTelephone.requestFocus();
            etTelephone.setError(Html.fromHtml("<font color='red'>请输入手机号码</font>"));
            return false;
        }
        if (telephone.length() != 11) {
            etTelephone.requestFocus();
            etTelephone.setError(Html.fromHtml("<font color='red'>请输入11位手机号码</font>"));
            return false;
        }
        if (!m.matches()) {
            etTelephone.requestFocus();
            etTelephone.setError(Html.fromHtml("<font color='red'>请输入正确手机号码</font>"));
            return false;
        }

        street = etStreet.getText().toString().trim();
        if (street.equals("")) {
            etStreet.requestFocus();
            etStreet.setError(Html.fromHtml("<font color='red'>请输入街道信息</font>"));
            return false;
        }
        // True when the province or city ID is null or empty; in that case, or when address is
        // empty, the error goes on the address view instead.
        boolean isNotNull = (provinceId == null || cityId == null
                || "".equals(provinceId) || "".equals(cityId));

        if (address != null && !"".equals(address) && !isNotNull) {

            String mConnectionName = etConnectionName.getText().toString().trim();
            String mConnectionPhone = etConnectionPhone.getText().toString().trim();

            Pattern mPattern = Pattern.compile("^1\\d{10}$");//座机号之类的不用考虑
            Matcher mMatcher = mPattern.matcher(mConnectionPhone);
            // The contact phone is optional, but when it is given it must pass the same 11-digit
            // rule as the main phone.
            if (mConnectionPhone != null && !mConnectionPhone.equals("")) {
                if (mConnectionPhone.length() != 11) {
                    etConnectionPhone.requestFocus();
                    etConnectionPhone.setError(Html.fromHtml("<font color='red'>请输入11位手机号码</font>"));
                    return false;
                }
                if (!mMatcher.matches()) {
                    etConnectionPhone.requestFocus();
                    etConnectionPhone.setError(Html.fromHtml("<font color='red'>请输入正确手机号码</font>"));
                    return false;
                }
            }

            try {
                String remarkText = etRemark.getText().toString().trim();
                // 每次校验都重新拼接备注
                remark = "";
                // The literal text "null" is treated the same as an empty field in this remark and
                // contact check.
                if (!remarkText.equals("") && !remarkText.equals("null")) {
                    remark = "备注：" + remarkText + "。\t";
                }
                if ((!mConnectionName.equals("") && !mConnectionName.equals("null")) ||
                        (!mConnectionPhone.equals("") && !mConnectionPhone.equals("null"))) {
                    remark += "【订单非本人收货，订单联系信息为】";
                    if (!mConnectionName.equals("") && !mConnectionName.equals("null")) {
                        remark += "姓名：" + mConnectionName + "，";
                    }
                    if (!mConnectionPhone.equals("") && !mConnectionPhone.equals("null")) {
                        remark += "电话：" + mConnectionPhone;
                    }
                }
                URLEncoder.encode(street, "UTF-8");
                if (remark != null) {
                    URLEncoder.encode(remark, "UTF-8");
                }
                URLEncoder.encode(name, "UTF-8");
                URLEncoder.encode(telephone, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Patient fields are checked only after the server has enabled them through
            // isShowPatientInfo.
            if (isShowPatient) {
                patientName = tvPatientName.getText().toString().trim();
                if (patientName.equals("")) {
                    tvPatientName.requestFocus();
                    tvPatientName.setError(Html.fromHtml("<font color='red'>您的姓名信息为空，请填写完整</font>"));
                    return false;
                }

                // Age is not trimmed; here it is only checked for empty and zero, while the upper
                // limit of 200 is only warned about by the text watcher.
                patientAge = tvPatientAge.getText().toString();
                if (TextUtils.isEmpty(patientAge)) {
                    tvPatientAge.requestFocus();
                    tvPatientAge.setError(Html.fromHtml("<font color='red'>您的年龄信息为空，请填写完整</font>"));
                    return false;
                }

                if (Integer.parseInt(patientAge) == 0){
                    tvPatientAge.requestFocus();
                    tvPatientAge.setError(Html.fromHtml("<font color='red'>请确认患者年龄是否有误</font>"));
                    return false;
                }

                // Sex is sent as "1" for man and "0" for woman; with neither chosen the message in
                // tvSexMsg is shown.
                if (rbPatientManSex.isChecked()) {
                    //男
                    patientSex = "1";
                } else if (rbPatientWomenSex.isChecked()) {
                    //女
                    patientSex = "0";
                } else {
                    tvSexMsg.setVisibility(View.VISIBLE);
                    tvSexMsg.setText(Html.fromHtml("<font color='red'>您的性别信息为空，请填写完整</font>"));
                    return false;
                }

                patientCardNo = tvPatientCardNo.getText().toString().trim();

                if (TextUtils.isEmpty(patientCardNo)) {
                    //请先输入患者身份证号
                    tvPatientCardNo.requestFocus();
                    tvPatientCardNo.setError(Html.fromHtml("<font color='red'>您的身份证信息为空，请填写完整</font>"));
                    return false;
                }


                // The card number must be exactly 18 characters and also pass
                // IdcardNoValidateUtil.is18ByteIdCardComplex.
                if (patientCardNo.length() != 18
                        || !IdcardNoValidateUtil.is18ByteIdCardComplex(patientCardNo)) {
                    //身份证不完整
                    tvPatientCardNo.requestFocus();
                    tvPatientCardNo.setError(Html.fromHtml("<font color='red'>您的身份证号不正确，请重新填写</font>"));
                    return false;
                }
                // Once the card number passes, the card field stops taking focus, so the custom
                // keyboard no longer opens from it.
                tvPatientCardNo.setFocusable(false);
            }

            return true;
        } else {
            // This error stays on the address view until onActivityResult clears it after any
            // returned result.
            tvUserAddress.setError(Html.fromHtml("<font color='red'>请选择省、市、地区</font>"));
            return false;
        }
    }

    //登记成功后弹窗提示，确认后关闭页面
    public void showWindow(String message) {
        // The dialog's only button dismisses it and finishes the host activity, which ends the
        // flow after a successful submit.
        showDialog("登记成功", message, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                getActivity().finish();
            }
        }, "知道了");
    }


    // 提交需求请求
    private void requestDemand() {
        // Success needs both Code 0 and Result true; every other reply shows the server's Message
        // as a toast.
        AbstractDialogCallback callback = new AbstractDialogCallback(this) {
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
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(simpleResult.getResultString());
                    int code = jsonObject.getInt("Code");
                    if (code == 0) {
                        boolean result = jsonObject.getBoolean("Result");
                        if (result) {
                            showWindow(jsonObject.getString("Message"));
                            MobclickAgentUtil.recordDemandCount(getActivity());
                            MobclickAgentUtil.recordProductDetail(getActivity(), "到货通知成功");
                        } else {
                            toast(jsonObject.getString("Message"));
                        }
                    } else if (code == -1) {
                        toast(jsonObject.getString("Message"));
                    } else {
                        toast(jsonObject.getString("Message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // Each value is URL-encoded as UTF-8 here before the list goes to
        // ParamUtil.concatGetParams.
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        try {
            list.add(new BasicNameValuePair("txtConsignee", URLEncoder.encode(name, "utf-8")));// 姓名
            list.add(new BasicNameValuePair("txtMobilephone", URLEncoder.encode(
                    telephone, "utf-8")));// 手机号码
            list.add(new BasicNameValuePair("RegionProvince", URLEncoder.encode(
                    provinceId, "utf-8")));// 省编号
            list.add(new BasicNameValuePair("RegionCity", URLEncoder.encode(cityId, "utf-8")));
            list.add(new BasicNameValuePair("RegionArea", URLEncoder.encode(areaId, "utf-8")));// 区级地址
            list.add(new BasicNameValuePair("txtAddress", URLEncoder.encode(street, "utf-8")));// 街道
            list.add(new BasicNameValuePair("hidden_ProductId", URLEncoder.encode(
                    productId, "utf-8")));
            list.add(new BasicNameValuePair("h_ProductType", URLEncoder.encode(
                    Integer.toString(type), "utf-8")));
            list.add(new BasicNameValuePair("addNumber", URLEncoder.encode(String.valueOf(quntity), "utf-8")));
            if (remark != null) {
                list.add(new BasicNameValuePair("txtRemark", URLEncoder.encode(remark, "utf-8")));
            }

            // Patient values are added only when the patient block is enabled, and storeDist is
            // sent as the constant "1".
            if (isShowPatient) {
                list.add(new BasicNameValuePair("patientName", URLEncoder.encode(patientName, "utf-8")));
                list.add(new BasicNameValuePair("patientAge", URLEncoder.encode(patientAge, "utf-8")));
                list.add(new BasicNameValuePair("patientSex", URLEncoder.encode(patientSex, "utf-8")));
                list.add(new BasicNameValuePair("patientIDCard", URLEncoder.encode(patientCardNo, "utf-8")));
                list.add(new BasicNameValuePair("storeDist", URLEncoder.encode("1", "utf-8")));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Registered under the callback's hash code like the other requests, then recorded with
        // addTask under the same key.
        getMessageHandler().put(callback.hashCode(), callback);

        HttpRequest httpRequest = new HttpRequest(null, callback.hashCode(),
                Const.URL_NEW_DEMAND + ParamUtil.concatGetParams(list) + StatisticsUtil.getStatisticsEntity(getActivity().getApplication()).toPostParamString(), getMessageHandler());
        httpRequest.start();
        showLoadingDialog("正在提交...", true);
        addTask(callback.hashCode(), httpRequest);
        MobclickAgentUtil.recordDemandCount(getActivity(), "提交门店登记");

    }

    // 获取个人中心个人信息
    public void getPersonMessage() {
        // A UserId of 0 resets the stored login state to false; any other value puts the returned
        // UserName on the name label.
        AbstractDialogCallback callback = new AbstractDialogCallback(this) {

            @Override
            public void onHttpOkSimpleResult(SimpleResult simpleResult) {
                dismissLoadingDialog();
                super.onHttpOkSimpleResult(simpleResult);
            }

            @Override
            public void onResponseJson(SimpleResult simpleResult) {
                super.onResponseJson(simpleResult);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(simpleResult.getResultString());

                    int userId = jsonObject.getInt("UserId");
                    if (userId == 0) {// 未登陆
                        LoginUtil.getInstance().setLogin(getActivity().getApplicationContext(), false);
                    } else {
                        String username = jsonObject.getString("UserName");
                        // 判断是否登录
                        if (userName != null) {
                            userName.setText(username);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onConnectFail() {
                toast(R.string.connection_fail);
            }

            @Override
            public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
                toast("系统错误");
            }

        };

        getMessageHandler().put(callback.hashCode(), callback);

        HttpRequest httpRequest = new HttpRequest(null, callback.hashCode(),
                Const.URL_PERSONAL_CENTER + StatisticsUtil.getStatisticsEntity(getActivity().getApplication()).toString(), getMessageHandler());
        httpRequest.start();
        showLoadingDialog("加载中...", true);
        addTask(callback.hashCode(), httpRequest);

    }

    private void isShowPatientInfo() {
        // With Code 0 and Result true, RequireIsEnabledAuth turns the patient block and
        // isShowPatient on or off; any other reply shows Message as a toast.
        AbstractDialogCallback callback = new AbstractDialogCallback(this) {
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
                dismissLoadingDialog();
                super.onHttpOkSimpleResult(simpleResult);

            }

            @Override
            public void onResponseJson(SimpleResult simpleResult) {
                super.onResponseJson(simpleResult);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(simpleResult.getResultString());
                    int code = jsonObject.getInt("Code");
                    if (code == 0 && jsonObject.getBoolean("Result")) {
                        JSONObject dataObject = jsonObject.getJSONObject("Data");

                        boolean isShow = dataObject.getBoolean("RequireIsEnabledAuth");
                        if (isShow) {
                            isShowPatient = true;
                            ll_patient_info.setVisibility(View.VISIBLE);
                        } else {
                            isShowPatient = false;
                            ll_patient_info.setVisibility(View.GONE);
                        }
                    } else {
                        String message = jsonObject.getString("Message");
                        toast(message);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }
        };
        getMessageHandler().put(callback.hashCode(), callback);
        HttpRequest httpRequest = new HttpRequest(null, callback.hashCode(), Const.URL_PATIENT_SWITCH + StatisticsUtil.getStatisticsEntity(getActivity().getApplication()).toString(), getMessageHandler());
        httpRequest.start();
        showLoadingDialog("加载中...", true);
        addTask(callback.hashCode(), httpRequest);
    }


    /**
     * 获取商品信息
     *
     * @param id
     */
    private void getProductInfo(String id, int type, int qty) {

        // The whole JSON body is mapped by Gson into demandRequireEntity; a non-JSON body, a
        // connection failure or an HTTP error shows the retry view instead.
        AbstractCallback callback = new AbstractCallback() {
            @Override
            public void onHttpOkSimpleResult(SimpleResult simpleResult) {
                dismissLoadingDialog();
                super.onHttpOkSimpleResult(simpleResult);
            }

            @Override
            public void onResponseJson(SimpleResult simpleResult) {
                //隐藏刷新
                ll_root_network_error.setVisibility(View.GONE);
                //显示主要内容
                ll_demand_content.setVisibility(View.VISIBLE);
                String resultString = simpleResult.getResultString();
                Gson gson = new Gson();
                demandRequireEntity = gson.fromJson(resultString, DemandRequireEntity.class);
                doWithData();
            }

            @Override
            public void onResponseNotJson(SimpleResult simpleResult) {
                //显示刷新
                ll_root_network_error.setVisibility(View.VISIBLE);
                //隐藏主要内容
                ll_demand_content.setVisibility(View.GONE);
                super.onResponseNotJson(simpleResult);
            }

            @Override
            public void onConnectFail() {
                dismissLoadingDialog();
                //显示刷新
                ll_root_network_error.setVisibility(View.VISIBLE);
                //隐藏主要内容
                ll_demand_content.setVisibility(View.GONE);
            }

            // An HTTP error swaps to the retry view, just like a connection failure.
            @Override
            public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
                dismissLoadingDialog();
                ll_root_network_error.setVisibility(View.VISIBLE);
                ll_demand_content.setVisibility(View.GONE);
            }
        };
        getMessageHandler().put(callback.hashCode(), callback);

        List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
        // These values are not URL-encoded before concatGetParams, unlike the ones in
        // requestDemand.
        paramList.add(new BasicNameValuePair("id", id));
        paramList.add(new BasicNameValuePair("type", String.valueOf(type)));
        paramList.add(new BasicNameValuePair("qty", String.valueOf(qty)));

        HttpRequest httpRequest = new HttpRequest(null, callback.hashCode(),
                Const.URL_DEMAND_REQUIRE
                        + ParamUtil.concatGetParams(paramList)
                        + StatisticsUtil.getStatisticsEntity(getActivity().getApplication()).toPostParamString(), getMessageHandler());
        // Here the task is recorded before start(), while the other requests start first and then
        // call addTask.
        addTask(callback.hashCode(), httpRequest);
        httpRequest.start();


    }

    /**
     * 处理数据
     */

    private void doWithData() {

        // The price gets a "¥" prefix, the count shows the quantity from the intent rather than
        // from the entity, and the button label comes from the server.
        ivImage.setImageURI(UriUtil.parseUriOrNull(demandRequireEntity.getPic()));
        tvGoodsTitle.setText(demandRequireEntity.getTitle());
        tvGoodsprice.setText("¥" + demandRequireEntity.getPrice());
        tvGoodsCount.setText(String.valueOf(quntity));

        tvBtn.setText(demandRequireEntity.getSubmitBtnText());

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only focus gain acts: when a field loses focus, the field that gains it decides whether
        // the card keyboard stays open.
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.et_patient_card:
                    showOrHideCardNumberKeyBoradView(true);
                    break;
                default:
                    showOrHideCardNumberKeyBoradView(false);
                    break;
            }
        }
    }
    @Override
    public void setValue(String text) {

        tvPatientCardNo.getText().toString().trim();
        StringBuffer oleStringBuffer = new StringBuffer(tvPatientCardNo.getText().toString().trim());

        StringBuffer stringBuffer = new StringBuffer();
        int selectionStart = tvPatientCardNo.getSelectionStart();

        boolean isRemove = false;

        if (TextUtils.isEmpty(text) && oleStringBuffer.length() > 0) {
            // The index is clamped at 0, so a delete with the cursor at 0 becomes delete(0, 0) and
            // removes nothing; e.g. "1234" with the cursor at 2 becomes "134" with the cursor at
            // 1.
            int index = (selectionStart - 1) < 0 ? 0 : (selectionStart - 1);
            stringBuffer.append(oleStringBuffer.delete(index, selectionStart));
            isRemove = true;
        } else {
            stringBuffer.append(oleStringBuffer);
            stringBuffer.append(text);
        }

        tvPatientCardNo.setText(stringBuffer);

        // The text is not shortened; past 18 characters the cursor is set to 18, otherwise it goes
        // to the end after an append or to the deleted position.
        if (stringBuffer.length() > 18) {
            tvPatientCardNo.setSelection(18);
        } else {
            if (!isRemove) {
                tvPatientCardNo.setSelection(stringBuffer.length());
            } else {
                int index = (selectionStart - 1) < 0 ? 0 : (selectionStart - 1);
                tvPatientCardNo.setSelection(index);
            }

        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // productId and type are restored in onCreate; quntity is taken again from the intent.
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
        outState.putString("productId", productId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful login the addresses and user name are loaded again, and focus moves
        // to the remark field.
        if (requestCode == REQUEST_DEFAULT_ADRESS && getActivity().RESULT_OK == resultCode) {
            LogUtil.println("登陆成功后200");
            getAddressList();

            getPersonMessage();
            etRemark.requestFocus();

        }
        if (requestCode == REQUEST_NEW_ADDRESS && getActivity().RESULT_OK == resultCode) {
            // A ProvinceActivity result replaces only the region IDs and text; the name, phone and
            // street fields stay as they are.
            provinceId = data.getStringExtra("provinceId");
            cityId = data.getStringExtra("cityId");
            areaId = data.getStringExtra("areaId");
            address = data.getStringExtra("address");
            tvUserAddress.setText(address);
        }
        if (requestCode == REQUEST_PERSON_ADDRESS && getActivity().RESULT_OK == resultCode) {
            //收货地址选择
            if (data != null && data.hasExtra("addressEntity")) {
                // A chosen saved address overwrites all delivery fields and their inputs and
                // clears their errors, so the next validate reads these values.
                AddressEntity addressEntity = (AddressEntity) data.getSerializableExtra("addressEntity");
                addressId = addressEntity.getAddressId();
                provinceId = addressEntity.getProvinceId();
                cityId = addressEntity.getCityId();
                areaId = addressEntity.getAreaId();
                street = addressEntity.getAddress();
                telephone = addressEntity.getNumber();
                name = addressEntity.getName();
                address = addressEntity.toAddress();
                etName.setText(name);
                etName.setError(null);
                etTelephone.setText(telephone);
                etTelephone.setError(null);
                etStreet.setText(street);
                etStreet.setError(null);
                //分割合并字符串
                String ad = address;
                // The text is cut to its first four "、" parts, e.g. "A、B、C、D、E" becomes "A、B、C、D";
                // text with fewer parts is kept whole.
                String[] split = address.split("、");
                if (split.length >= 4) {
                    address = split[0] + "、" + split[1] + "、" + split[2] + "、" + split[3];
                }
                ad = address;
                tvUserAddress.setText(ad);

                //光标定位到备注栏
                etRemark.requestFocus();

            }
        }
        // Runs for every result, including a cancelled one, so the region error from validate is
        // always cleared.
        tvUserAddress.setError(null);
    }

    public void choiceProvince() {
        Intent intent = new Intent(getActivity(), AddressListActivity.class);
        // "isChoose" opens the list in choose mode, and the current addressId is passed along; the
        // chosen entry comes back as "addressEntity".
        intent.putExtra("isChoose", true);
        intent.putExtra("addressId", addressId);
        startActivityForResult(intent, REQUEST_PERSON_ADDRESS);

    }

    private void choiceAddress() {
        // A logged-out user is sent to login under REQUEST_DEFAULT_ADRESS, so a successful login
        // reloads the default address instead of opening the list.
        if (loginUtil.isLogin(getActivity().getApplicationContext())) {
            choiceProvince();
        } else {
            MobclickAgentUtil.recordDemandCount(getActivity(), "登陆链接");
            ToastUtil.show("请先登录", getActivity());
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(intent, REQUEST_DEFAULT_ADRESS);
        }
    }
}
