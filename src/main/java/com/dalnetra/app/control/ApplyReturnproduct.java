/*
 * Shows the form for returning or exchanging one ordered product and submits it. onCreate builds
 * the views in initView, which also starts fetching the list of reasons. getDataFromIntent then
 * fills the form from the ReturnProductBean extra. The user picks return (billType 1) or exchange
 * (billType 2), steps the quantity, chooses a reason from a popup and types a note capped at 200
 * characters; the apply button sends all of it as query parameters. Responses arrive through
 * callbacks registered by hash code with the message handler: the reasons callback fills
 * reasonList, and the submit callback opens the status screen when Code is 0.
 */
package com.dalnetra.app.control;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.entity.bean.ReturnReasonBean;
import com.dalnetra.app.imageloader.Picture;
import com.dalnetra.app.refund.bean.ReturnProductBean;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.HideSoftInputUtil;
import com.dalnetra.app.util.ImageSizeManager;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.ToastUtil;
import com.dalnetra.app.util.UriUtil;
import com.dalnetra.app.view.ReturnReasonPopWindow;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every registered view routes its clicks to the single onClick switch, which picks a branch by
 * view id.
 */
public class ApplyReturnproduct extends BasicActivity implements View.OnClickListener {
	/**
	 * Stays null until the reasons response is parsed, and showReasonPopWindow does nothing while
	 * it is null or empty.
	 */
	private List<ReturnReasonBean> reasonList;
	private LinearLayout textnum_ll;
	private KadToolBar mToolBar;
	private RelativeLayout exit_pro_rl, change_pro_rl;
	private LinearLayout exit_money;
	private TextView tv_add_btn, tv_plus_btn;
	// 申请商品描述
	private EditText explain_edit;
	// 申请说明区域
	private RelativeLayout explain_rl;
	private TextView tv_quantity, exit_moneynum, max_applynum, // 最大申请数量
			// 输入字数
			text_num, retrun_reason, retrun_reason_select;
	// 商品名称和价格
	private TextView product_name, product_price, product_num, exitpro_txt, changepro_txt;
	// 退还商品
	private String pName, pServiceAppCode, detailType, pOrderCode, pWareCode, pdesc, reasonName;
	private double pPrice;
	/**
	 * billType is 1 for return and 2 for exchange; a 0 from the bean is turned into 1. It is sent
	 * to the server and also chooses the popup title.
	 */
	private int pNum, Qty, billType = 1;
	private SimpleDraweeView product_img;
	private ImageView ischeck_exit_icon, ischeck_return_icon;
	private Button applay_btn;
	/**
	 * When true, clicks on the return and exchange options are ignored and both options are drawn
	 * grey.
	 */
	private boolean isEdit;
	private double exitMoney;
	private ScrollView apply_scroll;
	/**
	 * quantity mirrors the number shown in tv_quantity; textNum is a running character count kept
	 * by the watcher rather than recomputed from the text.
	 */
	private int quantity = 0, textNum = 0;
	private Picture picture;
	private ReturnProductBean product;
	private View customview;
	/**
	 * reasonTypeCode is null until a reason is loaded from the bean or picked in the popup, and
	 * submitting is refused while it is null or blank.
	 */
	private String reasonTypeCode, popTitle;

	/**
	 * Switches the form to exchange mode: it shows the exchange check icon, restyles both options
	 * (grey when editing), relabels the reason row and hides the refund amount row.
	 */
	private void changeProduct() {
		ischeck_exit_icon.setVisibility(View.GONE);
		ischeck_return_icon.setVisibility(View.VISIBLE);
		if (!isEdit) {
			exit_pro_rl.setBackgroundResource(R.drawable.shape_nomal_bg);
			exitpro_txt.setTextColor(getResources().getColor(
					R.color.global_text_color));
			changepro_txt.setTextColor(getResources().getColor(
					R.color.global_blue_color));
			change_pro_rl.setBackgroundResource(R.drawable.shape_blue_bg);
		} else {
			exit_pro_rl.setBackgroundResource(R.drawable.shape_gray_bg);
			exitpro_txt.setTextColor(getResources().getColor(R.color.gray1));
			changepro_txt.setTextColor(getResources().getColor(R.color.gray1));
			change_pro_rl.setBackgroundResource(R.drawable.shape_gray_bg);
			ischeck_return_icon.setBackgroundResource(R.drawable.ischecked_gray);

		}
		retrun_reason.setText("换货原因");
		// A chosen reason name survives the switch; only an unset code or the return placeholder
		// text is replaced by the exchange placeholder.
		if (reasonTypeCode == null
				|| retrun_reason_select.getText().toString().contains("退货原因")) {
			retrun_reason_select.setText("换货原因");
		} else {
			retrun_reason_select.setText(reasonName);
		}
		explain_edit.setHint("请输入换货说明");
		exit_money.setVisibility(View.GONE);
	}

	/**
	 * Mirror of changeProduct for return mode; it also shows the refund amount row, which
	 * exchanges hide.
	 */
	private void exitProduct() {
		ischeck_exit_icon.setVisibility(View.VISIBLE);
		ischeck_return_icon.setVisibility(View.GONE);
		if (!isEdit) {
			exit_pro_rl.setBackgroundResource(R.drawable.shape_blue_bg);
			exitpro_txt.setTextColor(getResources().getColor(
					R.color.global_blue_color));
			changepro_txt.setTextColor(getResources().getColor(
					R.color.global_text_color));
			change_pro_rl.setBackgroundResource(R.drawable.shape_nomal_bg);
		} else {
			exit_pro_rl.setBackgroundResource(R.drawable.shape_gray_bg);
			exitpro_txt.setTextColor(getResources().getColor(R.color.gray1));
			changepro_txt.setTextColor(getResources().getColor(R.color.gray1));
			change_pro_rl.setBackgroundResource(R.drawable.shape_gray_bg);
			ischeck_exit_icon.setBackgroundResource(R.drawable.ischecked_gray);
		}
		retrun_reason.setText("退货原因");
		// A real reason name is kept, while the exchange placeholder is swapped for the return
		// placeholder.
		if (reasonTypeCode == null
				|| retrun_reason_select.getText().toString().contains("换货原因")) {
			retrun_reason_select.setText("退货原因");
		} else {
			retrun_reason_select.setText(reasonName);
		}
		explain_edit.setHint("请输入退货说明");
		exit_money.setVisibility(View.VISIBLE);
	}

	/**
	 * Must run after initView, because it writes to views that initView looks up, such as
	 * product_price, tv_add_btn and tv_quantity.
	 */
	private void getDataFromIntent() {
		Intent intent = getIntent();
		product_img = (SimpleDraweeView) this.findViewById(R.id.product_img);
		product = (ReturnProductBean) intent.getSerializableExtra("product");
		if (product != null) {
			pName = product.getProductName();
			pPrice = product.getPrice();
			pNum = product.getProductNum();
			pOrderCode = product.getOrderCode();
			pWareCode = product.getWareCode();
			pServiceAppCode = product.getServiceAppCode();
			detailType = product.getDetailType();
			Qty = product.getQty();
			pdesc = product.getDesc();

			reasonName = product.getReasonName();
			billType = product.getRefundTypeCode();
			reasonTypeCode = product.getReasonTypeCode();
			// detailType must be a numeric string because parseInt throws otherwise; a value of 2
			// hides the price and both refund rows.
			if (Integer.parseInt(detailType) == 2) {
				product_price.setVisibility(View.GONE);
				findViewById(R.id.exit_money_ll).setVisibility(View.GONE);
				findViewById(R.id.exit_money_rl).setVisibility(View.GONE);
			} else {
				product_price.setVisibility(View.VISIBLE);
				findViewById(R.id.exit_money_ll).setVisibility(View.VISIBLE);
				findViewById(R.id.exit_money_rl).setVisibility(View.VISIBLE);
			}
			if (billType == 0) {
				billType = 1;// 默认为退货
			}

			picture = product.getPicture();
			product_name.setText(pName);

			DecimalFormat df = new DecimalFormat("0.00");
			product_price.setText("¥" + df.format(pPrice));
			product_num.setText("x  " + pNum);

			max_applynum.setText(pNum + "");

			// Editing starts from the saved Qty, while a new application starts at 1.
			if (!TextUtils.isEmpty(pServiceAppCode)) {
				isEdit = true;
				quantity = Qty;
			} else {
				isEdit = false;
				quantity = 1;
			}
			// Greys the + button at the ordered count and the - button at 1. For example, with
			// pNum 3 and quantity 1, + is active and - is greyed.
			if (quantity >= pNum) {
				tv_add_btn.setBackgroundResource(R.drawable.add_default_btn);
			} else {
				tv_add_btn.setBackgroundResource(R.drawable.add_btn);
			}
			if (quantity > 1) {
				tv_plus_btn.setBackgroundResource(R.drawable.plus_btn);
			} else {
				tv_plus_btn.setBackgroundResource(R.drawable.plus_default_btn);
			}
			if (pName != null) {
				exitMoney = pPrice * Qty;
			}
			exit_moneynum.setText("¥" + df.format(exitMoney));

			// Asks ImageSizeManager for an image URL sized for 90×90 dp, and parseUriOrNull turns
			// it into the Uri for the drawee.
			String imgurl = ImageSizeManager.getExpectDpSizeUrl(
					getApplicationContext(), picture.getUrl(), 90, 90);
			product_img.setImageURI(UriUtil.parseUriOrNull(imgurl));

			tv_quantity.setText(quantity + "");
			// The shown refund is price times current quantity, for example 12.5 × 2 → ¥25.00, and
			// it replaces the text set from exitMoney just above.
			exit_moneynum.setText("¥" + df.format(pPrice * quantity));
			// Only billType values 1 and 2 restyle the toggle; any other value leaves the layout's
			// default look.
			if (billType == 1) {
				exitProduct();
			} else if (billType == 2) {
				changeProduct();
			}
			// setText fires the watcher, so textNum and the counter start from the saved
			// description's length.
			if (pdesc != null)
				explain_edit.setText(pdesc);
			if (reasonName != null)
				retrun_reason_select.setText(reasonName);
		} else {
			toastCenter("暂无退换货商品信息");
		}
	}

	/**
	 * Shows the loading dialog, then registers the callback with the message handler and the task
	 * list under the same hashCode key so the response finds it. The URL is the reasons endpoint
	 * plus the statistics string.
	 */
	private void getReturnReasonFromNet() {
		showLoadingDialog("加载中", true);
		RefundReturnCallBack callBack = new RefundReturnCallBack();
		getMessageHandler().put(callBack.hashCode(), callBack);
		String statistics = StatisticsUtil.getStatisticsEntity(getApplication())
				.toString();
		String url = Const.URL_RETURN_REASON + statistics;
		HttpRequest request = new HttpRequest(null, callBack.hashCode(), url,
				this.getMessageHandler());
		addTask(callBack.hashCode(), request);
		request.start();
	}

	/**
	 * Looks up the views and wires their listeners. The watcher field is already set by the
	 * instance initializer, so it can be attached here.
	 */
	private void initView() {
		mToolBar = (KadToolBar) this.findViewById(R.id.toolbar_returnproduct);// 初始化顶部栏
		this.findViewById(R.id.reason_rl).setOnClickListener(this);
		// 整体关于EditText
		textnum_ll = (LinearLayout) this.findViewById(R.id.textnum_ll);
		// 商品名、价格和数量
		product_name = (TextView) this.findViewById(R.id.product_name);
		product_price = (TextView) this.findViewById(R.id.product_price);
		product_num = (TextView) this.findViewById(R.id.product_num);
		// 退货和换货
		exit_pro_rl = (RelativeLayout) this.findViewById(R.id.exit_pro_rl);// 退货
		exit_pro_rl.setOnClickListener(this);

		change_pro_rl = (RelativeLayout) this.findViewById(R.id.change_pro_rl);// 换货
		change_pro_rl.setOnClickListener(this);

		ischeck_exit_icon = (ImageView) this.findViewById(R.id.ischeck_exit_icon);// 退货选中图标
		ischeck_return_icon = (ImageView) this.findViewById(R.id.ischeck_return_icon);// 换货选中图标

		exitpro_txt = (TextView) this.findViewById(R.id.exitpro_txt);// 退货
		changepro_txt = (TextView) this.findViewById(R.id.changepro_txt);// 换货
		// 数量加减
		tv_add_btn = (TextView) this.findViewById(R.id.tv_add_btn);
		tv_add_btn.setOnClickListener(this);
		tv_plus_btn = (TextView) this.findViewById(R.id.tv_plus_btn);// 减少数量
		tv_plus_btn.setOnClickListener(this);
		tv_quantity = (TextView) this.findViewById(R.id.tv_quantity);// 当前选择数量
		exit_moneynum = (TextView) this.findViewById(R.id.exit_moneynum);// 退还总金额
		max_applynum = (TextView) this.findViewById(R.id.apply_num);
		// 退货说明和申请的文本编辑框
		explain_rl = (RelativeLayout) this.findViewById(R.id.explain_rl);
		explain_rl.setOnClickListener(this);
		apply_scroll = (ScrollView) findViewById(R.id.apply_scroll);
		explain_edit = (EditText) this.findViewById(R.id.explain_edit);
		explain_edit.addTextChangedListener(watcher);

		explain_edit.setOnClickListener(this);
		explain_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// On focus the note area is enlarged to 300 px, the counter is shown, and the
				// scroll view jumps to its bottom. The target offset is content height minus
				// viewport height, for example 1800 − 1200 = 600.
				if (hasFocus) {
					// 可获焦
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) explain_rl
							.getLayoutParams();
					layoutParams.height = 300;
					explain_rl.setLayoutParams(layoutParams);
					textnum_ll.setVisibility(View.VISIBLE);
					apply_scroll
							.scrollTo(
									0,
									apply_scroll.getChildAt(0)
											.getMeasuredHeight()
											- apply_scroll.getHeight());
				}
			}
		});
		// 输入文字数量
		text_num = (TextView) this.findViewById(R.id.text_num);
		customview = findViewById(R.id.customview);
		// Starts the layout listener that sizes customview once the keyboard height is known.
		SoftKeyBoardHeightObserver();

		// 上拉选择界面
		retrun_reason = (TextView) findViewById(R.id.retrun_reason);
		retrun_reason_select = (TextView) findViewById(R.id.retrun_reason_select);

		exit_money = (LinearLayout) this.findViewById(R.id.exit_money);
		// 申请按钮
		applay_btn = (Button) this.findViewById(R.id.applay_btn);
		applay_btn.setOnClickListener(this);
		getReturnReasonFromNet();
	}

	/**
	 * Clears every reason's check flag before each popup so an earlier pick does not show as
	 * selected. If billType is neither 1 nor 2, popTitle keeps its previous value.
	 */
	private void showReasonPopWindow() {
		if (reasonList == null || reasonList.size() == 0) {
			return;
		}

		for (int i = 0; i < reasonList.size(); i++) {
			reasonList.get(i).setCheck(false);
		}
		if (billType == 1) {// 退货原因
			popTitle = "请选择退货原因";
		} else if (billType == 2) {// 换货原因
			popTitle = "请选择换货原因";
		}
		ReturnReasonPopWindow popup = new ReturnReasonPopWindow(this,
				reasonList, popTitle);
		popup.setOnPopupWindowClickListener(new ReturnReasonPopWindow.OnPopupWindowClickListener() {

			@Override
			public void onPopupWindowItemClick(int position) {
				// The trimmed name goes to the label and is later submitted, and the code is what
				// the submit check requires.
				reasonName = reasonList.get(position).getReasonName().trim();
				reasonTypeCode = reasonList.get(position).getReasonTypeCode();
				retrun_reason_select.setText(reasonName);
			}
		});
		// The popup is centred over the root view with id layout.
		popup.showAtLocation((View) findViewById(R.id.layout), Gravity.CENTER, 0, 0);
	}

	/**
	 * 提交申请退货
	 */
	private void submitApplyReturn(String orderCode, String appServiceCode,
			int billType, String reasonTypeCode, String reasonName,
			String refundWareDesc, String products) {
		// The note and reason name are URL-encoded as UTF-8 before being added, while the codes
		// and products string are added as given. If encoding throws, the stack trace is printed
		// and the raw strings are used.
		showLoadingDialog("加载中", true);
		ApplyReturnCallBack callBack = new ApplyReturnCallBack();
		this.getMessageHandler().put(callBack.hashCode(), callBack);

		List<BasicNameValuePair> mNameValuePairs = new ArrayList<BasicNameValuePair>();
		try {
			refundWareDesc = URLEncoder.encode(refundWareDesc, "utf-8");
			reasonName = URLEncoder.encode(reasonName, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		mNameValuePairs.add(new BasicNameValuePair("orderCode", orderCode));
		mNameValuePairs.add(new BasicNameValuePair("appServiceCode",
				appServiceCode));
		mNameValuePairs.add(new BasicNameValuePair("billType", billType + ""));
		mNameValuePairs.add(new BasicNameValuePair("reasonTypeCode",
				reasonTypeCode));
		mNameValuePairs.add(new BasicNameValuePair("reasonName", reasonName));
		mNameValuePairs.add(new BasicNameValuePair("refundWareDesc",
				refundWareDesc));
		// products is built in onClick as wareCode|qty|detailType, for example W100|2|1.
		mNameValuePairs.add(new BasicNameValuePair("products", products));
		// The request URL is the refund endpoint, then the joined GET parameters, then the
		// statistics post-param string.
		String url = Const.URL_APPLY_REFUND_PRODUCT
				+ ParamUtil.concatGetParams(mNameValuePairs)
				+ StatisticsUtil.getStatisticsEntity(getApplication())
						.toPostParamString();
		HttpRequest request = new HttpRequest(null, callBack.hashCode(), url,
				getMessageHandler());
		addTask(callBack.hashCode(), request);
		request.start();
	}

	/**
	 * Root view height minus the visible window frame height, which is the height taken by the
	 * keyboard and window insets.
	 */
	int heightDifference;
	/**
	 * One-shot flag, so customview is resized only on the first keyboard detection.
	 */
	boolean needsCustomViewHeight = true;

	/**
	 * On every global layout it measures heightDifference. The first time that exceeds a third of
	 * the root height, customview takes that height. For example, root 1920 and visible 1100 give
	 * 820, which is more than 640, so customview becomes 820 px. The listener is never removed.
	 */
	public void SoftKeyBoardHeightObserver() {
		final LinearLayout myLayout = (LinearLayout) findViewById(R.id.content_ll);
		ViewTreeObserver vto = myLayout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				int rootViewHeight = apply_scroll.getRootView().getHeight();
				// r will be populated with the coordinates of your view that
				// area still visible.
				Rect r = new Rect();
				myLayout.getWindowVisibleDisplayFrame(r);
				heightDifference = rootViewHeight
						- (r.bottom - r.top);
				if (needsCustomViewHeight && heightDifference > rootViewHeight/3) {
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) customview
							.getLayoutParams();
					params.height = heightDifference;
					customview.setLayoutParams(params);
					needsCustomViewHeight = false;
				}
			}
		});
	}

	/**
	 * Keeps the note at 200 characters: beforeTextChanged stores the text, onTextChanged updates
	 * the counter, and afterTextChanged trims any excess.
	 */
	TextWatcher watcher = new TextWatcher() {

		private int editStart;
		private int editEnd;
		private CharSequence charSequence;

		@Override
		public void afterTextChanged(Editable s) {
			editStart = explain_edit.getSelectionStart();
			editEnd = explain_edit.getSelectionEnd();
			// Deletes the character before the cursor, plus any selection. For example, a 201st
			// character typed at position 200 is removed with delete(200, 201), and that deletion
			// fires the watcher again, which lowers textNum.
			if (charSequence.length() > 200) {
				ToastUtil.show("你输入的字数已经超过了限制！",
						ApplyReturnproduct.this);
				s.delete(editStart - 1, editEnd);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			this.charSequence = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Adds inserted minus removed characters, so replacing 2 characters with 5 adds 3.
			textNum = textNum + count - before;
			text_num.setText(textNum + "");
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are set up before the intent data is read, because getDataFromIntent writes into
		// them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_returnproduct);
		initView();
		getDataFromIntent();
	}

	@Override
	protected void onDestroy() {
		// Closes the toolbar's popup before the activity is destroyed.
		if (mToolBar != null)
			mToolBar.dismissMorePop();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reason_rl:
			// Hides the keyboard so it does not cover the reason popup.
			HideSoftInputUtil.hideSoftInput(this);
			// 弹出上拉界面显示退货原因选择
			showReasonPopWindow();
			break;
		case R.id.exit_pro_rl:
			// In edit mode the application type is fixed, so the click is ignored.
			if (!isEdit) {
				billType = 1;
				exitProduct();
			}
			break;
		case R.id.change_pro_rl:
			if (!isEdit) {
				billType = 2;
				changeProduct();
			}
			break;
		case R.id.explain_rl:
			//获取焦点,弹出输入法
			explain_edit.requestFocus();
			HideSoftInputUtil.showSoftInput(this);
			break;
		// Tapping the field while it already has focus does not fire the focus listener again, so
		// the counter and scroll are repeated here.
		case R.id.explain_edit:
			textnum_ll.setVisibility(View.VISIBLE);
			apply_scroll.scrollTo(
					0,
					apply_scroll.getChildAt(0).getMeasuredHeight()
							- apply_scroll.getHeight());
			break;
		case R.id.applay_btn:// 申请退货按钮
			HideSoftInputUtil.hideSoftInput(this);
			// The note is trimmed, and the quantity is read from the displayed text, which the +/-
			// handlers keep equal to quantity.
			String remake = explain_edit.getText().toString().trim();
			String qty = tv_quantity.getText().toString();
			// The quantity is checked first, then the reason code; only when both pass is the
			// request sent.
			if (Integer.parseInt(qty) == 0) {
				toastCenter("申请商品数量不能为0");
			} else if (reasonTypeCode == null || reasonTypeCode.trim().isEmpty()) {
				toastCenter("请选择退换货原因");
			} else {
				submitApplyReturn(pOrderCode, pServiceAppCode, billType,
						reasonTypeCode, reasonName, remake, pWareCode + "|"
								+ qty + "|" + detailType);
			}
			break;
		case R.id.tv_add_btn:
			// Increments up to pNum. Reaching pNum greys +, and any increment re-enables -, then
			// the refund total is recomputed.
			if (quantity < pNum) {
				quantity++;
				tv_quantity.setText(String.valueOf(quantity));
				if (quantity == pNum) {
					v.setBackgroundResource(R.drawable.add_default_btn);
				} else {
					v.setBackgroundResource(R.drawable.add_btn);
				}

				// 退货总价
				DecimalFormat df = new DecimalFormat("0.00");
				exit_moneynum.setText("¥" + df.format(pPrice * quantity));
				tv_plus_btn.setBackgroundResource(R.drawable.plus_btn);
			} else {
				v.setBackgroundResource(R.drawable.add_default_btn);
			}
			break;
		case R.id.tv_plus_btn:

			// Decrements down to 1. Reaching 1 greys -, and any decrement re-enables +, then the
			// refund total is recomputed.
			if (quantity > 1) {
				quantity--;
				tv_quantity.setText(String.valueOf(quantity));
				if (quantity == 1) {
					v.setBackgroundResource(R.drawable.plus_default_btn);
				} else {
					v.setBackgroundResource(R.drawable.plus_btn);
				}

				DecimalFormat df = new DecimalFormat("0.00");
				exit_moneynum.setText("¥" + df.format(pPrice * quantity));

				tv_add_btn.setBackgroundResource(R.drawable.add_btn);
			} else {
				v.setBackgroundResource(R.drawable.plus_default_btn);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Handles the submit response: each failure path dismisses the loading dialog and shows a
	 * toast, and a JSON body is read for Code, Message and AppServiceCode.
	 */
	private class ApplyReturnCallBack extends AbstractCallback {
		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			toastCenter(R.string.connection_fail);
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
			dismissLoadingDialog();
			toastCenter(R.string.request_fail);
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult simpleResult) {
			dismissLoadingDialog();
			super.onHttpOkSimpleResult(simpleResult);
		}

		@Override
		public void onResponseJson(SimpleResult simpleResult) {
			super.onResponseJson(simpleResult);
			JSONObject jo;
			try {
				jo = new JSONObject(simpleResult.getResultString());
				// Missing Code or Message throws JSONException, which is only printed;
				// AppServiceCode is optional and falls back to optString's default.
				int code = jo.getInt("Code");
				String message = jo.getString("Message");
				String appServiceCode = jo.optString("AppServiceCode");

				if (code == 0) {
					toastCenter(R.string.apply_success);
					// On success the status screen gets the order code, billType and the new
					// service code, and finish removes this form from the back stack.
					ActivityUtil.goExchangeStatusActivity(
							ApplyReturnproduct.this, pOrderCode, billType,
							appServiceCode);
					finish();// 申请后跳转到退换货状态界面，销毁退换货界面
				} else {
					// Any non-zero Code shows the server's Message.
					toastCenter(message);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Handles the reasons response with the same failure handling as ApplyReturnCallBack, and
	 * passes the body to parserJson.
	 */
	private class RefundReturnCallBack extends AbstractCallback {
		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			toastCenter(R.string.connection_fail);
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
			dismissLoadingDialog();
			toastCenter(R.string.request_fail);
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult simpleResult) {
			dismissLoadingDialog();
			super.onHttpOkSimpleResult(simpleResult);
		}

		@Override
		public void onResponseJson(SimpleResult simpleResult) {
			super.onResponseJson(simpleResult);
			parserJson(simpleResult.getResultString());
		}
	}

	/**
	 * Gson parses the body as a JSON array of ReturnReasonBean and replaces reasonList with the
	 * result, so the empty list created first is discarded.
	 */
	public void parserJson(String json) {
		reasonList = new ArrayList<ReturnReasonBean>();
		Gson gson = new Gson();
		reasonList = gson.fromJson(json,
				new TypeToken<List<ReturnReasonBean>>() {
				}.getType());
	}
}
