/*
 * Shows the server-side cart as two sections of rows: one for items whose isRx flag is set, one
 * for the rest. Users can check rows for checkout, mark rows for deletion in edit mode, change
 * quantities and submit the checked rows. Requests register a callback under its hashCode with the
 * inherited message handler, and the reply comes back to that callback. Cart-list, quantity-change
 * and delete replies are all parsed by handleCartList, which calls showCartFull to merge the new
 * items into the shared items list and rebuild the rows. The isEdit flag decides whether every
 * switcher reflects an item's delete flag or its checked flag. Rows are found again by their
 * cartId view tag.
 */
package com.dalnetra.app.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.wxj.config.App;
import com.dorsania.wxj.config.Const;
import com.dalnetra.app.IMain;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicFragment;
import com.dalnetra.app.control.CartActivity;
import com.dalnetra.app.control.ICartRefresh;
import com.dalnetra.app.control.MainActivity;
import com.dalnetra.app.control.TempCartActivity;
import com.dalnetra.app.control.TempComfirmOrderActivity;
import com.dalnetra.app.entity.CartItem;
import com.dalnetra.app.entity.LargessItem;
import com.dalnetra.app.imageloader.IdFactoryUtil;
import com.dalnetra.app.imageloader.Picture;
import com.dalnetra.app.pullfactory.AutoRefreshLayout;
import com.dalnetra.app.pullfactory.AutoRefreshLayout.OnRefreshListener;
import com.dalnetra.app.pullfactory.PullableScrollView;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.Callback;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.statistics.KadStatisticsUtil;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.CartComparator;
import com.dalnetra.app.util.ConnectivityUtil;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.util.FrescoUriUtils;
import com.dalnetra.app.util.HideSoftInputUtil;
import com.dalnetra.app.util.ImageSizeManager;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.ScreenUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.TextUtil;
import com.dalnetra.app.util.URLUtil;
import com.dalnetra.app.util.UriUtil;
import com.dalnetra.app.view.ClickableTextView;
import com.dalnetra.app.view.SwitcherView;
import com.dalnetra.app.view.SwitcherView.OnCheckedChangedListener;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The four ICart URL getters and getCartType supply the endpoints and cart type. The request
 * methods below combine them with query parameters and the statistics string.
 */
public class TempCartFragment extends BasicFragment implements OnClickListener,
		ICartRefresh, ICart {
	private LinearLayout layout;
	private KadToolBar mToolBar;

	/**
	 * Stays false until the first onResume, so the first resume does not refresh. initView has
	 * already requested the cart by then. Every later resume may refresh.
	 */
	private boolean back = false;

	/**
	 * Null until the first non-empty list arrives. After that, it is the list returned by
	 * mergeList. Methods that read it without a null check run from row or section listeners, and
	 * those exist only once showCartFull has set it.
	 */
	private List<CartItem> items;

	private LinearLayout llEmptyCart;
	private SimpleDraweeView mSdvEmptyView;
	private LinearLayout llOpFail;
	private LinearLayout llCartList;
	/**
	 * The section containers are inflated lazily by addRxItem and addOtcItem. Each is set back to
	 * null when a refresh or delete leaves its section empty, so null means the section is not on
	 * screen.
	 */
	private LinearLayout llRxList;
	private LinearLayout llOtcList;
	private LinearLayout llCartFull;
	private LinearLayout llCartBottomNormal;
	private LinearLayout llCartBottomEdit;
	private LayoutInflater inflater;

	/**
	 * Decoded once in onCreate and shared by every SwitcherView in the rows, sections and bottom
	 * bars.
	 */
	private Bitmap bitmapOff;
	private Bitmap bitmapOn;

	/**
	 * Taken from the Data object of a list reply whenever the key is present. If a later reply
	 * lacks the key, the last value is kept. goCompute shows it as a confirmation before checkout
	 * when it is non-empty.
	 */
	private String ekatongPayTips;

	/**
	 * Shared mode switch. When true, row and master switchers read and write CartItem.isDelete and
	 * the delete bar is shown. When false, they use isChecked and the checkout bar is shown.
	 */
	private boolean isEdit;

	/**
	 * One instance serves as the quantity popup's background click, cancel button and the first
	 * step of its confirm button.
	 */
	private MyListener listener;

	/**
	 * Built on the first quantity tap and reused afterwards. Only its EditText is reset for each
	 * later row.
	 */
	private PopupWindow popupWindow;

	/**
	 * Cart id of the row whose quantity field opened the popup. onComfirmClick sends the typed
	 * quantity for this id, so it must be set before the popup is shown.
	 */
	private String currentId;

	/**
	 * Root view of the popup. All popup listeners look up the quantity EditText and the plus/minus
	 * buttons through it.
	 */
	private LinearLayout contentView;

	/**
	 * These three fields work together to hide the keyboard 100 ms after the popup closes. All
	 * three are cancelled in onDestroy.
	 */
	private Timer timer;

	private Handler handler;

	private MyTask task;

	/**
	 * 80dp converted to pixels after initView.
	 */
	private int CartProductWidth;
	private int CartProductHeight;

	private LoginReceiver receiver;
	/**
	 * Bounds enforced by the row and popup plus/minus buttons. Example: at 999 the plus click
	 * sends nothing. Typed values are only checked against MIN_QUANTITY in the popup.
	 */
	private static final int MAX_QUANTITY = 999;
	private static final int MIN_QUANTITY = 1;

	// 购物车类型 0 普通 2 处方
	public static final String NORMAL_CART = "0";
	public static final String RX_CART = "2";

	/**
	 * Pull-to-refresh container. It is assigned after requestCart has started, so the list
	 * callbacks check it for null.
	 */
	private AutoRefreshLayout prsv;

	/**
	 * Always returns RX_CART. The value is sent as cartType with quantity and delete requests and
	 * passed to the order confirmation screen.
	 */
	public String getCartType() {
		return RX_CART;
	}

	/**
	 * 免邮价格
	 */
	private int freePrice = -1;
	/**
	 * Created on first use and reused for every quantity request. It is registered again under the
	 * same hashCode each time, so an earlier entry is overwritten rather than duplicated.
	 */
	private Callback modifyQuantityCallback;

	/**
	 * Refreshes only on returns after the first resume. Under MainActivity it refreshes only while
	 * tab index 3 is selected, and under CartActivity it always refreshes. Other hosts, such as
	 * TempCartActivity, do not refresh on resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (back) {
			if (getActivity() instanceof MainActivity) {
				if (((MainActivity) getActivity()).getSelectItem() == 3) {
					pullDownRefreshCart();
				}
			} else if (getActivity() instanceof CartActivity) {
				pullDownRefreshCart();
			}
		} else {
			back = true;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate. The receiver is registered for the
		// fragment's whole life, not just while it is visible.
		getActivity().unregisterReceiver(receiver);
		LogUtil.info("haha", "CartFragment");
		// Drops queued keyboard-hide messages and stops the timer task, so nothing reaches the
		// activity after the fragment is gone.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (timer != null) {
			timer.cancel();
		}
		if (task != null) {
			task.cancelTask();
		}
	}

	/**
	 * Decodes the switch bitmaps here because initView, called from onCreateView, hands them to
	 * the master switchers right away.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		KadStatisticsUtil.record(getActivity(), "MenuCart");
		bitmapOff = BitmapFactory.decodeResource(getResources(),
				R.drawable.circle_checked_false);
		bitmapOn = BitmapFactory.decodeResource(getResources(),
				R.drawable.circle_checked_true);

		// The receiver reacts to submit, refresh, mode-reset, login, logout and connectivity
		// broadcasts. Most of them lead to refresh().
		receiver = new LoginReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dalnetra.app.action.submit.success");
		filter.addAction("com.dalnetra.app.action.refresh.cart");
		filter.addAction("com.dalnetra.app.action.switchCar.normal");
		filter.addAction("com.dalnetra.app.action.login.success");
		filter.addAction("com.dalnetra.app.action.logout");
		filter.addAction("com.dalnetra.app.action.login.cancel");
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		getActivity().registerReceiver(receiver, filter);

		listener = new MyListener();
	}

	/**
	 * initView both wires the views and starts the first cart request, so the cart loads as soon
	 * as the view exists.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		layout = (LinearLayout) inflater.inflate(R.layout.fragment_cart,
				container, false);

		initView();
		CartProductWidth = DensityUtil.dip2px(getActivity(), 80);
		CartProductHeight = DensityUtil.dip2px(getActivity(), 80);
		return layout;
	}

	/**
	 * List endpoint used by both requestCart and pullDownRefreshCart.
	 */
	@Override
	public String getCartList() {
		return Const.URL_TEMP_CART_LIST;
	}

	/**
	 * Opens the product detail screen for a fixed product id. Each row, name and gift line gets
	 * its own instance.
	 */
	private final class ProductDetailClickListener implements OnClickListener {
		private String productId;

		public ProductDetailClickListener(String productId) {
			this.productId = productId;
		}

		@Override
		public void onClick(View v) {
			startProductDetail(productId);
		}

	}

	private void startProductDetail(String productId) {
		ActivityUtil.goProductDetailActivity(getActivity(), productId);
	}

	/**
	 * Appends one item to the non-prescription section and creates the section on first use. The
	 * row is tagged with its cartId so later lookups by tag can find it. Every control in the row
	 * is bound to that cartId.
	 */
	private void addOtcItem(CartItem item) {
		// The section-level switcher is wired only when the container is created. A refresh keeps
		// the container, and its old listener stays in place.
		if (llOtcList == null) {
			llOtcList = (LinearLayout) inflater.inflate(R.layout.cart_otc_list,
					null);
			final SwitcherView svAll = (SwitcherView) llOtcList
					.findViewById(R.id.sv_cart_otc);
			llCartList.addView(llOtcList);

			svAll.setBitmapOn(bitmapOn);
			svAll.setBitmapOff(bitmapOff);
			// Checking the section header checks every non-rx item in the current mode, then
			// recomputes the totals and the checkout or delete button state.
			svAll.setOnCheckedChangedListener(new OnCheckedChangedListener() {

				@Override
				public void onCheckedChanged(SwitcherView view, boolean checked) {
					if (checked) {
						checkAllOtc();
					} else {
						checkNoneOtc();
					}
					modifyPrice();
					chooseButtonStyle();
				}
			});
		}

		LinearLayout llOtcItemList = ((LinearLayout) llOtcList
				.findViewById(R.id.ll_otc_list));
		LinearLayout cartItemLayout = (LinearLayout) inflater.inflate(
				R.layout.cart_item, null);
		// Clicks on the row background and on the name both open the product detail.
		cartItemLayout.setOnClickListener(new ProductDetailClickListener(String
				.valueOf(item.getProductId())));
		// This tag is the key used by getPlus, getMinus, getQuantity, check-all loops and
		// removeCartItem to find the row.
		cartItemLayout.setTag(item.getCartId());
		llOtcItemList.addView(cartItemLayout);

		ClickableTextView ctvName = (ClickableTextView) cartItemLayout
				.findViewById(R.id.ctv_name);
		ctvName.setOnClickListener(new ProductDetailClickListener(String
				.valueOf(item.getProductId())));
		// Builds the HTML title. A null, empty or literal "null" specification becomes empty.
		// Product type 2 gets a red prefix. The specification is appended unless the name already
		// ends with it, and an empty specification never adds text. A leading "[秒杀]", which is
		// four characters, is replaced by the same label in red.
		String productName = "";
		String specification = item.getSpecification();
		if (specification == null || specification.equals("")
				|| specification.equals("null")) {
			specification = "";
		}
		productName = item.getCartName();
		// The bundle prefix is added before the startsWith test. So a type 2 name that begins with
		// "[秒杀]" no longer matches that test.
		if (item.getProductType() == 2) {
			productName = "[<font color='#ee2325'>套餐</font>]" + productName;
		}
		if (!productName.endsWith(specification)) {
			productName = productName + specification;
		}
		if (productName.startsWith("[秒杀]")) {
			productName = "[<font color='#ee2325'>秒杀</font>]"
					+ productName.substring(4);
		}
		ctvName.setText(Html.fromHtml(productName));
		ctvName.setTextNormalColor(Color.parseColor("#222222"));
		ctvName.setTextPressedColor(Color.parseColor("#898989"));

		TextView tvUnitPrice = (TextView) cartItemLayout
				.findViewById(R.id.tv_unitprice);
		// The displayed price is per unit after the concession. Example: a price of 30 with a
		// concession of 5 shows the value 25 formatted by TextUtil.twoFormat.
		String unitPrice = TextUtil.twoFormat(item.getUnitPrice()
				- item.getPreferentialPrice());
		if (((int) (item.getUnitPrice() - item.getPreferentialPrice()) + ".00")
				.equals(unitPrice)) {
			tvUnitPrice.setText("¥" + unitPrice);
		} else {
			tvUnitPrice.setText("¥" + unitPrice);
		}

		// The savings label stays blank whenever the concession formats to "0.00". Otherwise it
		// shows the formatted concession.
		String preferential = TextUtil.twoFormat(item
				.getPreferentialPrice());

		int i = (int) item.getPreferentialPrice();
		TextView tvPreferential = (TextView) cartItemLayout
				.findViewById(R.id.tv_preferential);
		if (!preferential.equals("0.00")) {
			if ((i + ".00").equals(preferential)) {
				tvPreferential.setText("省¥" + preferential);
			} else {
				tvPreferential.setText("省¥" + preferential);
			}
		} else {
			tvPreferential.setText("");
		}

		SwitcherView sv = (SwitcherView) cartItemLayout
				.findViewById(R.id.sv_item);
		sv.setBitmapOn(bitmapOn);
		sv.setBitmapOff(bitmapOff);
		// The row switcher reflects the flag for the current mode. A row built while editing shows
		// the delete mark, not the checkout check.
		sv.setChecked(isEdit ? item.isDelete() : item.isChecked());
		// The listener holds only the cartId. It updates the model by id, so it works with the
		// current items list even after items are replaced.
		sv.setOnCheckedChangedListener(new MyOnCheckedChanged(item.getCartId()));

		SimpleDraweeView iv = (SimpleDraweeView) cartItemLayout
				.findViewById(R.id.iv_product_pic);
		// Requests an 80dp-by-80dp size variant of the product picture. A URL that cannot be
		// parsed gives a null URI.
		iv.setImageURI(UriUtil.parseUriOrNull(ImageSizeManager
				.getExpectDpSizeUrl(getActivity().getApplicationContext(), item
						.getPicture().getUrl(), 80, 80)));

		LogUtil.info("CartFragment", "productType = " + item.getProductType());
		// The first gift entry's cost type chooses both the container and the style for the whole
		// list. Type 2 goes to ll_largess with plain names. Type 0 goes to ll_zengpin with a red
		// label. Any other type displays nothing.
		List<LargessItem> largessItems = item.getLargessItems();
		if (largessItems != null && !largessItems.isEmpty()) {
			if (largessItems.get(0).getCostType() == 2) {
				LinearLayout llLargess = (LinearLayout) cartItemLayout
						.findViewById(R.id.ll_largess);
				for (LargessItem itm : largessItems) {
					ClickableTextView ctvLargessName = new ClickableTextView(
							getActivity());
					ctvLargessName
							.setOnClickListener(new ProductDetailClickListener(
									itm.getLargessId()));
					ctvLargessName.setTextSize(14);
					ctvLargessName.setTextColor(Color.parseColor("#898989"));
					ctvLargessName.setTextNormalColor(Color
							.parseColor("#898989"));
					ctvLargessName.setTextPressedColor(Color
							.parseColor("#cbcbcb"));
					ctvLargessName.setText(Html.fromHtml(itm.getLargessName()));
					int padding = DensityUtil.dip2px(getActivity(), 2);
					ctvLargessName.setPadding(0, padding, 0, padding);
					llLargess.addView(ctvLargessName);
				}
			} else if (largessItems.get(0).getCostType() == 0) {
				// Cost type 0 entries are labelled in red. A name that already starts with the
				// four-character "[赠品]" has it stripped first, so the label is not doubled.
				LinearLayout llLargess = (LinearLayout) cartItemLayout
						.findViewById(R.id.ll_zengpin);
				for (LargessItem itm : largessItems) {
					ClickableTextView ctvLargessName = new ClickableTextView(
							getActivity());
					ctvLargessName
							.setOnClickListener(new ProductDetailClickListener(
									itm.getLargessId()));
					ctvLargessName.setTextSize(14);
					ctvLargessName.setTextColor(Color.parseColor("#898989"));
					ctvLargessName.setTextNormalColor(Color
							.parseColor("#898989"));
					ctvLargessName.setTextPressedColor(Color
							.parseColor("#cbcbcb"));
					String init = itm.getLargessName();
					if (init.startsWith("[赠品]")) {
						init = init.substring(4);
					}
					ctvLargessName
							.setText(Html
									.fromHtml("[<font color='#ee2325'>赠品</font>]"
											+ init));
					int padding = DensityUtil.dip2px(getActivity(), 2);
					ctvLargessName.setPadding(0, padding, 0, padding);
					llLargess.addView(ctvLargessName);
				}
			}
		}

		// A 0.5dp divider follows each row. addView runs first because it gives the view
		// LinearLayout params, and the cast below needs those params to exist.
		View grayLine = new View(getActivity());
		llOtcItemList.addView(grayLine);
		LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) grayLine
				.getLayoutParams();
		lParams.height = DensityUtil.dip2px(getActivity(), 0.5f);
		lParams.width = ScreenUtil.getWidth(getActivity());
		grayLine.setLayoutParams(lParams);
		grayLine.setBackgroundColor(Color.parseColor("#e8e8e8"));

		// Plus and minus do not change the field directly. They send the new quantity to the
		// server, and the row is rebuilt from the reply.
		cartItemLayout.findViewById(R.id.iv_plus).setOnClickListener(
				new PlusClickListener(item.getCartId()));

		cartItemLayout.findViewById(R.id.iv_minus).setOnClickListener(
				new MinusClickListener(item.getCartId()));
		EditText et = (EditText) cartItemLayout
				.findViewById(R.id.et_cart_quantity);

		// The watcher is attached before setText, so the initial quantity already enables or
		// disables plus and minus. Example: a quantity of 1 disables minus.
		MyTextWatcher watcher = new MyTextWatcher(item.getCartId());
		et.addTextChangedListener(watcher);
		put(et, watcher);
		et.setText(item.getQuantity() + "");
		// On focus, the cursor moves to the end of the number.
		et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				if (b) {
					((EditText) view).setSelection(((EditText) view).length());
				}
			}
		});
		// Tapping the quantity field opens the popup editor with the current text instead of
		// editing in the row.
		et.setOnClickListener(new QuantityClickListener(item.getCartId()));
	}

	/**
	 * Same as addOtcItem, but for items with isRx set, and built in the prescription section. The
	 * differences are the section switcher, which drives checkAllRx and checkNoneRx, and the
	 * colour of the gift label. Rows use the same cartId tag, so tag lookups search both sections
	 * alike.
	 */
	private void addRxItem(CartItem item) {
		if (llRxList == null) {
			llRxList = (LinearLayout) inflater.inflate(R.layout.cart_rx_list,
					null);
			llCartList.addView(llRxList);
			final SwitcherView svAll = (SwitcherView) llRxList
					.findViewById(R.id.sv_cart_rx);

			svAll.setBitmapOn(bitmapOn);
			svAll.setBitmapOff(bitmapOff);
			svAll.setOnCheckedChangedListener(new OnCheckedChangedListener() {

				@Override
				public void onCheckedChanged(SwitcherView view, boolean checked) {
					if (checked) {
						checkAllRx();
					} else {
						checkNoneRx();
					}
					modifyPrice();
					chooseButtonStyle();
				}
			});
		}

		LinearLayout llRxItemList = ((LinearLayout) llRxList
				.findViewById(R.id.ll_rx_list));
		LinearLayout cartItemLayout = (LinearLayout) inflater.inflate(
				R.layout.cart_item, null);
		cartItemLayout.setOnClickListener(new ProductDetailClickListener(String
				.valueOf(item.getProductId())));
		cartItemLayout.setTag(item.getCartId());
		llRxItemList.addView(cartItemLayout);

		ClickableTextView ctvName = (ClickableTextView) cartItemLayout
				.findViewById(R.id.ctv_name);
		ctvName.setOnClickListener(new ProductDetailClickListener(String
				.valueOf(item.getProductId())));
		String productName = "";
		String specification = item.getSpecification();
		if (specification == null || specification.equals("")
				|| specification.equals("null")) {
			specification = "";
		}
		productName = item.getCartName();
		if (item.getProductType() == 2) {
			productName = "[<font color='#ee2325'>套餐</font>]" + productName;
		}
		if (!productName.endsWith(specification)) {
			productName = productName + specification;
		}
		if (productName.startsWith("[秒杀]")) {
			productName = "[<font color='#ee2325'>秒杀</font>]"
					+ productName.substring(4);
		}
		ctvName.setText(Html.fromHtml(productName));
		ctvName.setTextNormalColor(Color.parseColor("#222222"));
		ctvName.setTextPressedColor(Color.parseColor("#898989"));

		TextView tvUnitPrice = (TextView) cartItemLayout
				.findViewById(R.id.tv_unitprice);
		String unitPrice = TextUtil.twoFormat(item.getUnitPrice()
				- item.getPreferentialPrice());
		if (((int) (item.getUnitPrice() - item.getPreferentialPrice()) + ".00")
				.equals(unitPrice)) {
			tvUnitPrice.setText("¥" + unitPrice);
		} else {
			tvUnitPrice.setText("¥" + unitPrice);
		}

		String preferential = TextUtil.twoFormat(item
				.getPreferentialPrice());
		int i = (int) item.getPreferentialPrice();
		TextView tvPreferential = (TextView) cartItemLayout
				.findViewById(R.id.tv_preferential);
		if (!preferential.equals("0.00")) {
			if ((i + ".00").equals(preferential)) {
				tvPreferential.setText("省¥" + preferential);
			} else {
				tvPreferential.setText("省¥" + preferential);
			}
		} else {
			tvPreferential.setText("");
		}

		SwitcherView sv = (SwitcherView) cartItemLayout
				.findViewById(R.id.sv_item);
		sv.setBitmapOn(bitmapOn);
		sv.setBitmapOff(bitmapOff);
		sv.setChecked(isEdit ? item.isDelete() : item.isChecked());
		sv.setOnCheckedChangedListener(new MyOnCheckedChanged(item.getCartId()));

		SimpleDraweeView iv = (SimpleDraweeView) cartItemLayout
				.findViewById(R.id.iv_product_pic);
		iv.setImageURI(UriUtil.parseUriOrNull(ImageSizeManager
				.getExpectDpSizeUrl(getActivity().getApplicationContext(), item
						.getPicture().getUrl(), 80, 80)));

		LogUtil.info("CartFragment", "productType = " + item.getProductType());
		List<LargessItem> largessItems = item.getLargessItems();
		if (largessItems != null && !largessItems.isEmpty()) {
			if (largessItems.get(0).getCostType() == 2) {
				LinearLayout llLargess = (LinearLayout) cartItemLayout
						.findViewById(R.id.ll_largess);
				for (LargessItem itm : largessItems) {
					ClickableTextView ctvLargessName = new ClickableTextView(
							getActivity());
					ctvLargessName
							.setOnClickListener(new ProductDetailClickListener(
									itm.getLargessId()));
					ctvLargessName.setTextSize(14);
					ctvLargessName.setTextColor(Color.parseColor("#898989"));
					ctvLargessName.setTextNormalColor(Color
							.parseColor("#898989"));
					ctvLargessName.setTextPressedColor(Color
							.parseColor("#cbcbcb"));
					ctvLargessName.setText(Html.fromHtml(itm.getLargessName()));
					int padding = DensityUtil.dip2px(getActivity(), 2);
					ctvLargessName.setPadding(0, padding, 0, padding);
					llLargess.addView(ctvLargessName);
				}
			} else if (largessItems.get(0).getCostType() == 0) {
				LinearLayout llLargess = (LinearLayout) cartItemLayout
						.findViewById(R.id.ll_zengpin);
				for (LargessItem itm : largessItems) {
					ClickableTextView ctvLargessName = new ClickableTextView(
							getActivity());
					ctvLargessName
							.setOnClickListener(new ProductDetailClickListener(
									itm.getLargessId()));
					ctvLargessName.setTextSize(14);
					ctvLargessName.setTextColor(Color.parseColor("#898989"));
					ctvLargessName.setTextNormalColor(Color
							.parseColor("#898989"));
					ctvLargessName.setTextPressedColor(Color
							.parseColor("#cbcbcb"));
					String init = itm.getLargessName();
					if (init.startsWith("[赠品]")) {
						init = init.substring(4);
					}
					ctvLargessName
							.setText(Html
									.fromHtml("[<font color='#ea4529'>赠品</font>]"
											+ init));
					int padding = DensityUtil.dip2px(getActivity(), 2);
					ctvLargessName.setPadding(0, padding, 0, padding);
					llLargess.addView(ctvLargessName);
				}
			}
		}

		View grayLine = new View(getActivity());
		llRxItemList.addView(grayLine);
		LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) grayLine
				.getLayoutParams();
		lParams.height = DensityUtil.dip2px(getActivity(), 0.5f);
		lParams.width = ScreenUtil.getWidth(getActivity());
		grayLine.setLayoutParams(lParams);
		grayLine.setBackgroundColor(Color.parseColor("#e8e8e8"));

		EditText et = (EditText) cartItemLayout
				.findViewById(R.id.et_cart_quantity);
		MyTextWatcher watcher = new MyTextWatcher(item.getCartId());
		et.addTextChangedListener(watcher);
		put(et, watcher);
		et.setText(item.getQuantity() + "");
		et.setOnClickListener(new QuantityClickListener(item.getCartId()));
		cartItemLayout.findViewById(R.id.iv_plus).setOnClickListener(
				new PlusClickListener(item.getCartId()));

		cartItemLayout.findViewById(R.id.iv_minus).setOnClickListener(
				new MinusClickListener(item.getCartId()));

		et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				if (b) {
					((EditText) view).setSelection(((EditText) view).length());
				}
			}
		});
	}

	/**
	 * A successful order submission reloads the cart so that ordered items disappear.
	 */
	private void onSubmitSuccess() {
		refresh();
	}

	/**
	 * Silent reload used by pull-to-refresh, broadcasts and resume; unlike requestCart it shows no
	 * loading dialog. The statistics entity's string is appended to the list URL. The reply
	 * reaches CartListCallback through the message handler under the callback's hashCode.
	 */
	private void pullDownRefreshCart() {
		CartListCallback ccb = new CartListCallback();
		// Registers the callback before the request starts so that an early reply can be routed.
		getMessageHandler().put(ccb.hashCode(), ccb);
		HttpRequest sr = new HttpRequest(null, ccb.hashCode(), getCartList()
				+ StatisticsUtil.getStatisticsEntity(
						getActivity().getApplication()).toString(),
				getMessageHandler());
		addTask(ccb.hashCode(), sr);
		sr.start();
	}

	/**
	 * First load from initView, shown behind a loading dialog that CartListCallback dismisses on
	 * every outcome.
	 */
	private void requestCart() {
		showLoadingDialog("加载中", true);
		CartListCallback ccb = new CartListCallback();
		getMessageHandler().put(ccb.hashCode(), ccb);
		HttpRequest sr = new HttpRequest(null, ccb.hashCode(), getCartList()
				+ StatisticsUtil.getStatisticsEntity(
						getActivity().getApplication()).toString(),
				getMessageHandler());
		addTask(ccb.hashCode(), sr);
		sr.start();
	}

	/**
	 * Parses a cart reply, which can come from a list, quantity or delete request. Code 0 with a
	 * non-empty List array builds CartItems, sorts them and shows them. A missing, null or empty
	 * Data or List shows the empty cart. Any other code goes to handleErrorCode, and code 1 also
	 * starts login. A null message does nothing. A JSON error is printed and the screen is left as
	 * it was.
	 */
	private void handleCartList(String message) {
		try {
			if (message != null) {
				JSONObject json = new JSONObject(message);
				int code = json.getInt("Code");
				if (code == 0) {
					if (json.has("Data")
							&& !json.isNull("Data")) {
						JSONObject jsonData = json.getJSONObject("Data");

						// Only overwritten when the key is present.
						if (jsonData.has("EbaolifeWareTips")) {
							ekatongPayTips = jsonData.getString("EbaolifeWareTips");
						}

						if (jsonData.has("List")
								&& !jsonData.isNull("List")) {
							JSONArray jsonList = jsonData.getJSONArray("List");
							// Pre-sizes the list to the array length.
							if (jsonList.length() > 0) {
								List<CartItem> cartItems = new ArrayList<CartItem>(
										jsonList.length());
								for (int i = 0; i < jsonList.length(); i++) {
									CartItem entity = new CartItem();
									JSONObject cart = jsonList.getJSONObject(i);

									entity.setCartId(cart.getString("CartId"));
									entity.setCartName(cart
											.getString("ProductName"));
									// Every parsed item starts checked and not marked for
									// deletion. mergeList then restores the user's earlier flags
									// for cart ids that were already shown.
									entity.setChecked(true);
									// CreateTime is converted to a long. It is only logged in
									// showCartFull, and sorting may use it through CartComparator.
									entity.setCreateTime(TextUtil.getTimeLong(cart
											.getString("CreateTime")));
									entity.setSpecification(cart
											.getString("Specification"));
									entity.setDelete(false);
									// The Concession value is the per-unit discount. It is
									// subtracted from Price for display and totals.
									entity.setPreferentialPrice(cart.getDouble("Concession"));
									entity.setQuantity(cart.getInt("Quantity"));
									entity.setProductId(cart
											.getString("ProductId"));
									entity.setPicture(new Picture(
											IdFactoryUtil.getInstance().genId(),
											URLUtil.handleImageUrl(cart.getString("productPic"))));
									entity.setProductType(cart.getInt("ProductType"));

									// For a bundle that has children, the row takes its picture
									// and product id from the first child. Tapping the row then
									// opens that child's detail.
									if (entity.getProductType() == 2
											&& cart.has("CartViewChildList")
											&& !cart.isNull("CartViewChildList")) {
										JSONArray list = cart
												.getJSONArray("CartViewChildList");
										if (list.length() > 0) {
											entity.setPicture(new Picture(
													IdFactoryUtil.getInstance()
															.genId(),
													URLUtil.handleImageUrl(list
															.getJSONObject(0)
															.getString("productPic"))));
											entity.setProductId(list
													.getJSONObject(0)
													.getString("ProductId"));
										}
									}

									// The item's own IsRX is set first. Any child with IsRX true
									// then forces it to true, so the bundle lands in the
									// prescription section. Example: IsRX false on the item with
									// one child IsRX true gives isRx true.
									entity.setRx(cart.getBoolean("IsRX"));
									entity.setUnitPrice(cart.getDouble("Price"));

									// Children of any product type become gift lines, not only
									// children of bundles.
									if (cart.has("CartViewChildList")
											&& !cart.isNull("CartViewChildList")) {
										JSONArray list = cart
												.getJSONArray("CartViewChildList");

										if (list.length() > 0) {
											List<LargessItem> largessItems = new ArrayList<LargessItem>(
													list.length());
											for (int j = 0; j < list.length(); j++) {
												JSONObject item = list.getJSONObject(j);
												LargessItem largessItem = new LargessItem();

												// CostType is parsed only when its string form is
												// non-empty. Otherwise the LargessItem keeps its
												// default cost type.
												if (!TextUtil.isEmpty(item
														.getString("CostType"))) {
													largessItem.setCostType(item
															.getInt("CostType"));
												}
												largessItem.setLargessId(item
														.getString("ProductId"));
												largessItem
														.setLargessName(item
																.getString("ProductName"));
												largessItem
														.setSpecification(item
																.getString("Specification"));
												largessItems.add(largessItem);

												// 子商品中有处方药时，整个条目标记为处方
												if (item.getBoolean("IsRX")) {
													entity.setRx(true);
												}
											}
											entity.setLargessItems(largessItems);
										}
									}
									cartItems.add(entity);
								}
								// Sorting happens before display, so rows and sections are created
								// in CartComparator order.
								Collections.sort(cartItems,
										new CartComparator());
								showCartFull(cartItems);
							} else {
								showEmptyCart();
							}
						} else {
							showEmptyCart();
						}
					} else {
						showEmptyCart();
					}
				} else {
					// The Message text goes with the code to the inherited error handler.
					String postscript = json.getString("Message");
					handleErrorCode(code, postscript);
					// Code 1 also triggers the login flow.
					if (code == 1) {
						login();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hides the edit toggle, because there is nothing to edit, and wires the go-home button each
	 * time this is shown.
	 */
	private void showEmptyCart() {
		mToolBar.getRightTextView().setVisibility(View.INVISIBLE);
		llCartFull.setVisibility(View.GONE);
		llEmptyCart.setVisibility(View.VISIBLE);
		llEmptyCart.findViewById(R.id.btn_go_home).setOnClickListener(this);
		llOpFail.setVisibility(View.GONE);
	}

	/**
	 * Removes only the rows. The section containers and their header switchers stay in llCartList
	 * so showCartFull can refill them.
	 */
	private void clearList() {
		if (llOtcList != null) {
			((LinearLayout) llOtcList.findViewById(R.id.ll_otc_list))
					.removeAllViews();
		}
		if (llRxList != null) {
			((LinearLayout) llRxList.findViewById(R.id.ll_rx_list))
					.removeAllViews();
		}
	}

	/**
	 * Leaves edit mode and hides every panel. After deleting everything, this returns the screen
	 * to a neutral state before showEmptyCart shows the empty view.
	 */
	private void recover() {
		isEdit = false;
		mToolBar.getRightTextView().setText("编辑");
		mToolBar.getRightTextView().setVisibility(View.INVISIBLE);
		llCartFull.setVisibility(View.GONE);
		llEmptyCart.setVisibility(View.GONE);
		llOpFail.setVisibility(View.GONE);
		llCartBottomEdit.setVisibility(View.GONE);
		llCartBottomNormal.setVisibility(View.GONE);
	}

	/**
	 * Copies the delete and checked flags by cartId from the previous list onto the new one. Ids
	 * that are new keep the parsed defaults. Example: if id A was unchecked before, it stays
	 * unchecked after a refresh, while a newly added id B arrives checked. The old list is then
	 * discarded.
	 */
	private List<CartItem> mergeList(List<CartItem> oldList,
			List<CartItem> newList) {
		if (oldList != null && !oldList.isEmpty()) {
			for (CartItem newItm : newList) {
				CartItem oldItm = getCartItemFromOldList(oldList,
						newItm.getCartId());
				if (oldItm != null) {
					newItm.setDelete(oldItm.isDelete());
					newItm.setChecked(oldItm.isChecked());
				}
			}
		}
		return newList;
	}

	/**
	 * Linear search by cartId that returns the first match, or null when the list is null or empty
	 * or has no match.
	 */
	private CartItem getCartItemFromOldList(List<CartItem> oldList,
			String cartId) {
		CartItem oldItem = null;
		if (oldList != null && !oldList.isEmpty()) {
			for (CartItem itm : oldList) {
				if (itm.getCartId().equals(cartId)) {
					oldItem = itm;
					break;
				}
			}
		}
		return oldItem;
	}

	/**
	 * Syncs the master and section switchers with the model for the current mode. The master is
	 * sv_cart while editing and sv_cart_normal otherwise. Each view is tested for null first
	 * because a section may not exist.
	 */
	private void check() {
		boolean rxAll = isRxAll();
		boolean otcAll = isOtcAll();
		if (rxAll && otcAll) {
			if (isEdit) {
				if (layout.findViewById(R.id.sv_cart) != null) {
					((SwitcherView) layout.findViewById(R.id.sv_cart))
							.setChecked(true);
				}
			} else {
				if (layout.findViewById(R.id.sv_cart_normal) != null) {
					((SwitcherView) layout.findViewById(R.id.sv_cart_normal))
							.setChecked(true);
				}
			}
		} else {

			if (isEdit) {
				if (layout.findViewById(R.id.sv_cart) != null) {
					((SwitcherView) layout.findViewById(R.id.sv_cart))
							.setChecked(false);
				}
			} else {
				if (layout.findViewById(R.id.sv_cart_normal) != null) {
					((SwitcherView) layout.findViewById(R.id.sv_cart_normal))
							.setChecked(false);
				}
			}

		}

		// isRxAll is true when there are no rx items at all. So an empty section reports all
		// checked, and the master can be checked by the other section alone.
		if (rxAll) {
			if (llCartList.findViewById(R.id.sv_cart_rx) != null) {
				((SwitcherView) llCartList.findViewById(R.id.sv_cart_rx))
						.setChecked(true);
			}
		} else {
			if (llCartList.findViewById(R.id.sv_cart_rx) != null) {
				((SwitcherView) llCartList.findViewById(R.id.sv_cart_rx))
						.setChecked(false);
			}
		}

		if (otcAll) {
			if (llCartList.findViewById(R.id.sv_cart_otc) != null) {
				((SwitcherView) llCartList.findViewById(R.id.sv_cart_otc))
						.setChecked(true);
			}
		} else {
			if (llCartList.findViewById(R.id.sv_cart_otc) != null) {
				((SwitcherView) llCartList.findViewById(R.id.sv_cart_otc))
						.setChecked(false);
			}
		}
	}

	/**
	 * True when every non-rx item has the current mode's flag set. It is also true when there are
	 * no such items.
	 */
	private boolean isOtcAll() {
		boolean checkAll = true;
		for (CartItem itm : items) {
			if (!itm.isRx()) {
				if (!(isEdit ? itm.isDelete() : itm.isChecked())) {
					checkAll = false;
					break;
				}
			}
		}
		return checkAll;
	}

	/**
	 * The rx counterpart of isOtcAll, with the same true result when there are no rx items.
	 */
	private boolean isRxAll() {
		boolean checkAll = true;
		for (CartItem itm : items) {
			if (itm.isRx()) {
				if (!(isEdit ? itm.isDelete() : itm.isChecked())) {
					checkAll = false;
					break;
				}
			}
		}
		return checkAll;
	}

	/**
	 * True when no item has the current mode's flag set. It is also true for a null or empty list,
	 * which disables the checkout or delete button.
	 */
	private boolean isCheckNone() {
		boolean noneChecked = true;
		if (items != null && !items.isEmpty()) {
			for (CartItem item : items) {
				if (isEdit ? item.isDelete() : item.isChecked()) {
					noneChecked = false;
					break;
				}
			}
		}
		return noneChecked;
	}

	/**
	 * Sets the current mode's flag on every item and checks every row switcher and both section
	 * switchers. It leaves the master alone, because this is called from the master's own
	 * listener.
	 */
	private void checkAll() {
		if (items != null && !items.isEmpty()) {
			for (CartItem item : items) {
				if (isEdit) {
					item.setDelete(true);
				} else {
					item.setChecked(true);
				}
				if (layout.findViewWithTag(item.getCartId()) != null) {
					((SwitcherView) ((LinearLayout) layout
							.findViewWithTag(item.getCartId()))
							.findViewById(R.id.sv_item)).setChecked(true);
				}
			}
			if (layout.findViewById(R.id.sv_cart_otc) != null) {
				((SwitcherView) layout.findViewById(R.id.sv_cart_otc))
						.setChecked(true);
			}
			if (layout.findViewById(R.id.sv_cart_rx) != null) {
				((SwitcherView) layout.findViewById(R.id.sv_cart_rx))
						.setChecked(true);
			}
		}
	}

	/**
	 * Checks every non-rx row and sets its flag for the current mode. The master switcher is
	 * checked only if the rx section is also fully checked.
	 */
	private void checkAllOtc() {
		for (CartItem item : items) {
			if (!item.isRx()) {
				if (layout.findViewWithTag(item.getCartId()) != null) {
					((SwitcherView) ((LinearLayout) layout
							.findViewWithTag(item.getCartId()))
							.findViewById(R.id.sv_item)).setChecked(true);
				}
				if (isEdit) {
					item.setDelete(true);
				} else {
					item.setChecked(true);
				}
			}
		}
		if (isRxAll()) {
			if (isEdit) {
				if (layout.findViewById(R.id.sv_cart) != null) {
					((SwitcherView) layout.findViewById(R.id.sv_cart))
							.setChecked(true);
				}
			} else {
				if (layout.findViewById(R.id.sv_cart_normal) != null) {
					((SwitcherView) layout.findViewById(R.id.sv_cart_normal))
							.setChecked(true);
				}
			}
		}
	}

	/**
	 * The rx counterpart of checkAllOtc. The master is checked only when isOtcAll also holds.
	 */
	private void checkAllRx() {
		for (CartItem item : items) {
			if (item.isRx()) {
				if (layout.findViewWithTag(item.getCartId()) != null) {
					((SwitcherView) ((LinearLayout) layout
							.findViewWithTag(item.getCartId()))
							.findViewById(R.id.sv_item)).setChecked(true);
				}
				if (isEdit) {
					item.setDelete(true);
				} else {
					item.setChecked(true);
				}
			}
		}
		if (isOtcAll()) {
			if (isEdit) {
				if (layout.findViewById(R.id.sv_cart) != null) {
					((SwitcherView) layout.findViewById(R.id.sv_cart))
							.setChecked(true);
				}
			} else {
				if (layout.findViewById(R.id.sv_cart_normal) != null) {
					((SwitcherView) layout.findViewById(R.id.sv_cart_normal))
							.setChecked(true);
				}
			}
		}
	}

	/**
	 * Clears the current mode's flag on every non-rx item and unchecks its row. The master is
	 * always unchecked, because at least one item is now unset.
	 */
	private void checkNoneOtc() {
		for (CartItem item : items) {
			if (!item.isRx()) {
				if (layout.findViewWithTag(item.getCartId()) != null) {
					((SwitcherView) ((LinearLayout) layout
							.findViewWithTag(item.getCartId()))
							.findViewById(R.id.sv_item)).setChecked(false);
				}
				if (isEdit) {
					item.setDelete(false);
				} else {
					item.setChecked(false);
				}
			}
		}

		// Only the master for the current mode is touched. The other mode's master keeps its
		// state.
		if (isEdit) {
			if (layout.findViewById(R.id.sv_cart) != null) {
				((SwitcherView) layout.findViewById(R.id.sv_cart))
						.setChecked(false);
			}
		} else {
			if (layout.findViewById(R.id.sv_cart_normal) != null) {
				((SwitcherView) layout.findViewById(R.id.sv_cart_normal))
						.setChecked(false);
			}
		}

	}

	/**
	 * The rx counterpart of checkNoneOtc, which also always unchecks the current mode's master.
	 */
	private void checkNoneRx() {
		for (CartItem item : items) {
			if (item.isRx()) {
				if (layout.findViewWithTag(item.getCartId()) != null) {
					((SwitcherView) ((LinearLayout) layout
							.findViewWithTag(item.getCartId()))
							.findViewById(R.id.sv_item)).setChecked(false);
				}
				if (isEdit) {
					item.setDelete(false);
				} else {
					item.setChecked(false);
				}
			}
		}

		if (isEdit) {
			if (layout.findViewById(R.id.sv_cart) != null) {
				((SwitcherView) layout.findViewById(R.id.sv_cart))
						.setChecked(false);
			}
		} else {
			if (layout.findViewById(R.id.sv_cart_normal) != null) {
				((SwitcherView) layout.findViewById(R.id.sv_cart_normal))
						.setChecked(false);
			}
		}

	}

	/**
	 * Clears every item's current-mode flag and unchecks every row switcher and both section
	 * switchers. It does nothing when items is null or empty.
	 */
	private void checkNone() {
		if (items != null && !items.isEmpty()) {
			for (CartItem item : items) {
				if (isEdit) {
					item.setDelete(false);
				} else {
					item.setChecked(false);
				}
				if (layout.findViewWithTag(item.getCartId()) != null) {
					((SwitcherView) ((LinearLayout) layout
							.findViewWithTag(item.getCartId()))
							.findViewById(R.id.sv_item)).setChecked(false);
				}
			}
			if (layout.findViewById(R.id.sv_cart_otc) != null) {
				((SwitcherView) layout.findViewById(R.id.sv_cart_otc))
						.setChecked(false);
			}
			if (layout.findViewById(R.id.sv_cart_rx) != null) {
				((SwitcherView) layout.findViewById(R.id.sv_cart_rx))
						.setChecked(false);
			}
		}
	}

	/**
	 * The null check allows calls before the bottom bar exists.
	 */
	private void disableComputeButton() {
		if (layout.findViewById(R.id.btn_compute) != null) {
			layout.findViewById(R.id.btn_compute).setEnabled(false);
		}
	}

	private void enableComputeButton() {
		if (layout.findViewById(R.id.btn_compute) != null) {
			layout.findViewById(R.id.btn_compute).setEnabled(true);
		}
	}

	/**
	 * In edit mode it toggles the delete button. Otherwise it toggles the checkout button. Either
	 * button is disabled exactly when isCheckNone is true.
	 */
	private void chooseButtonStyle() {
		if (isEdit) {
			if (isCheckNone()) {
				disableDeleteButton();
			} else {
				enableDeleteButton();
			}
		} else {
			if (isCheckNone()) {
				disableComputeButton();
			} else {
				enableComputeButton();
			}
		}
	}

	/**
	 * Recomputes the bottom bar from the checked flags, even in edit mode. The delete marks never
	 * affect the totals.
	 */
	private void initCartBottom() {
		TextView tvTotalPrice = (TextView) layout
				.findViewById(R.id.tv_cart_total_price);
		TextView tvPrivilegeTip = (TextView) layout
				.findViewById(R.id.tv_privilege_tip);
		TextView tvTotalPreferential = (TextView) layout
				.findViewById(R.id.tv_cart_total_preferential);
		// Example: two checked items, 2 × (30 − 5) and 1 × 10, give a price of 60 and savings of 2
		// × 5 = 10.
		final double price = computeTotalPrice();
		final double preferential = computeTotalPreferential();
		tvTotalPrice.setText(Html.fromHtml("实付款："
				+ "<font color='#ea4429'>¥"
				+ TextUtil.twoFormat(price) + "</font>"));
		tvTotalPreferential.setText(Html.fromHtml("共节省："
				+ "<font color='#222222'>¥"
				+ TextUtil.twoFormat(preferential) + "</font>"));
		// The global configuration's free-shipping threshold, cast to int, is stored in the
		// freePrice field.
		freePrice = (int) App.getInstance().getGlobalConfig().getFreePrice();

		// A threshold of -1 hides the tip. Otherwise the text depends on whether the checked total
		// reaches the threshold.
		if (-1 == freePrice) {
			tvPrivilegeTip.setVisibility(View.GONE);
		} else {
			// Example: with a threshold of 99, a total of 99.00 shows the free-postage text and
			// 98.99 shows the threshold text.
			if (price >= freePrice) {
				tvPrivilegeTip.setText(App.getInstance().getGlobalConfig()
						.getCartFreePostage());
			} else {
				tvPrivilegeTip.setText(App.getInstance().getGlobalConfig()
						.getCartFreePrice());
			}
		}

	}

	/**
	 * Sums quantity × (unit price − concession) over checked items. It returns 0 for a null or
	 * empty list.
	 */
	private double computeTotalPrice() {
		double totalPrice = 0;
		if (items != null && !items.isEmpty()) {
			for (CartItem item : items) {
				if (item.isChecked()) {
					totalPrice += item.getQuantity()
							* (item.getUnitPrice() - item
									.getPreferentialPrice());
				}
			}
		}
		return totalPrice;
	}

	/**
	 * Sums quantity × concession over checked items.
	 */
	private double computeTotalPreferential() {
		double totalPreferential = 0;
		if (items != null && !items.isEmpty()) {
			for (CartItem item : items) {
				if (item.isChecked()) {
					totalPreferential += item.getQuantity()
							* item.getPreferentialPrice();
				}
			}
		}
		return totalPreferential;
	}

	/**
	 * Every selection and quantity change goes through this name to refresh the totals.
	 */
	private void modifyPrice() {
		initCartBottom();
	}

	/**
	 * Finds the views, wires both master switchers, starts the first load and sets up
	 * pull-to-refresh and the toolbar. The bitmaps from onCreate must already be decoded.
	 */
	private void initView() {
		mToolBar = (KadToolBar) layout.findViewById(R.id.toolbar_temp_cart);

		mToolBar.getRightTextView().setVisibility(View.INVISIBLE);

		// Inside MainActivity, the back arrow is hidden. In the standalone cart activities it is
		// shown and leads to back().
		if (getActivity() instanceof MainActivity) {
			mToolBar.getLeftArrowView().setVisibility(View.INVISIBLE);
		} else if (getActivity() instanceof CartActivity
				|| getActivity() instanceof TempCartActivity) {
			mToolBar.getLeftArrowView().setVisibility(View.VISIBLE);
		}

		llCartFull = (LinearLayout) layout.findViewById(R.id.ll_full);
		llEmptyCart = (LinearLayout) layout.findViewById(R.id.ll_empty);
		mSdvEmptyView = (SimpleDraweeView) layout.findViewById(R.id.iv_pic);
		mSdvEmptyView.setImageURI(FrescoUriUtils
				.getResUri(R.drawable.empty_cart));
		llOpFail = (LinearLayout) layout.findViewById(R.id.ll_op_fail);
		llCartBottomNormal = (LinearLayout) layout
				.findViewById(R.id.ll_cart_bottom_normal);
		llCartBottomEdit = (LinearLayout) layout
				.findViewById(R.id.ll_cart_bottom_edit);
		llCartBottomEdit.findViewById(R.id.ll_delete_cart).setOnClickListener(
				this);

		// The edit-mode master. Checking it marks every row for deletion and enables delete.
		// Unchecking it clears all marks and disables delete.
		SwitcherView svAll = (SwitcherView) layout.findViewById(R.id.sv_cart);
		svAll.setBitmapOff(bitmapOff);
		svAll.setBitmapOn(bitmapOn);
		svAll.setOnCheckedChangedListener(new OnCheckedChangedListener() {

			@Override
			public void onCheckedChanged(SwitcherView view, boolean checked) {
				if (checked) {
					checkAll();
					enableDeleteButton();
				} else {

					checkNone();
					disableDeleteButton();
				}
				modifyPrice();
			}
		});

		// The normal-mode master. Checking it checks every row and enables checkout. Unchecking it
		// clears all checks and disables checkout.
		SwitcherView svAllNormal = (SwitcherView) layout
				.findViewById(R.id.sv_cart_normal);
		svAllNormal.setBitmapOff(bitmapOff);
		svAllNormal.setBitmapOn(bitmapOn);
		svAllNormal.setOnCheckedChangedListener(new OnCheckedChangedListener() {

			@Override
			public void onCheckedChanged(SwitcherView view, boolean checked) {
				if (checked) {
					checkAll();
					enableComputeButton();
				} else {
					checkNone();
					disableComputeButton();
				}
				modifyPrice();
			}
		});

		llCartList = (LinearLayout) layout.findViewById(R.id.ll_cart_list);

		// Checkout, delete, retry and go-home clicks all go to this fragment's onClick.
		layout.findViewById(R.id.btn_compute).setOnClickListener(this);

		// Started before prsv is assigned, so the callbacks' prsv null checks cover a reply that
		// arrives early.
		requestCart();

		// The nested scroll view is put in mode 1, and load-more is finished at once, so only
		// pull-down refresh has an effect.
		prsv = (AutoRefreshLayout) layout.findViewById(R.id.prsv);
		((PullableScrollView) prsv.findViewById(R.id.sv_pullable))
				.setMode(1);
		prsv.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh(AutoRefreshLayout view) {
				pullDownRefreshCart();
			}

			@Override
			public void onLoadMore(AutoRefreshLayout view) {
				// There is nothing more to load, so load-more finishes immediately with result 0.
				prsv.loadmoreFinish(0);
			}
		});

		// The left arrow always goes through the confirmation dialog in back().
		mToolBar.setOnLeftArrowListener(new KadToolBar.OnLeftArrowListener() {
			@Override
			public void onClick() {
				back();
			}
		});

		// The right text toggles edit mode. isEdit must change before enterEdit or exitEdit runs,
		// because check and chooseButtonStyle read it.
		mToolBar.setOnRightTextListener(new KadToolBar.OnRightTextListener() {
			@Override
			public void onClick() {
				if (isEdit) {
					isEdit = false;
					exitEdit();
				} else {
					isEdit = true;
					enterEdit();
				}
			}
		});
	}

	/**
	 * Shows the delete bar and sets each row switcher from isDelete. It then syncs the masters and
	 * section switchers and the delete button. Nothing is synced when items is empty.
	 */
	private void enterEdit() {
		llCartBottomNormal.setVisibility(View.GONE);
		llCartBottomEdit.setVisibility(View.VISIBLE);
		mToolBar.getRightTextView().setText("完成");
		if (items != null && !items.isEmpty()) {
			for (CartItem item : items) {
				if (llCartList.findViewWithTag(item.getCartId()) != null) {
					((SwitcherView) ((LinearLayout) llCartList
							.findViewWithTag(item.getCartId()))
							.findViewById(R.id.sv_item)).setChecked(item
							.isDelete());
				}
			}
			check();
			chooseButtonStyle();
		}

	}

	/**
	 * The reverse of enterEdit. Rows show isChecked again, and the checkout button and masters
	 * follow those flags.
	 */
	private void exitEdit() {
		llCartBottomNormal.setVisibility(View.VISIBLE);
		llCartBottomEdit.setVisibility(View.GONE);
		mToolBar.getRightTextView().setText("编辑");

		if (items != null && !items.isEmpty()) {
			for (CartItem item : items) {
				if (llCartList.findViewWithTag(item.getCartId()) != null) {
					((SwitcherView) ((LinearLayout) llCartList
							.findViewWithTag(item.getCartId()))
							.findViewById(R.id.sv_item)).setChecked(item
							.isChecked());
				}
			}
			check();
			chooseButtonStyle();
		}

	}

	/**
	 * Returns null when no row with this cartId is on screen, for example after it was removed.
	 */
	private ImageView getPlus(String cartId) {
		if (llCartList.findViewWithTag(cartId) == null) {
			return null;
		}
		return (ImageView) ((LinearLayout) llCartList.findViewWithTag(cartId))
				.findViewById(R.id.iv_plus);
	}

	private ImageView getMinus(String cartId) {
		if (llCartList.findViewWithTag(cartId) == null) {
			return null;
		}
		return (ImageView) ((LinearLayout) llCartList.findViewWithTag(cartId))
				.findViewById(R.id.iv_minus);
	}

	/**
	 * Returns the row's current text, which may be empty or non-numeric, or null when the row is
	 * gone. plus and minus rely on parseInt rejecting both.
	 */
	private String getQuantity(String cartId) {
		if (llCartList.findViewWithTag(cartId) == null) {
			return null;
		}

		return ((EditText) ((LinearLayout) llCartList.findViewWithTag(cartId))
				.findViewById(R.id.et_cart_quantity)).getText().toString();
	}

	/**
	 * Row switcher listener. It updates the model, then the section and master switchers, then the
	 * totals and the button state, in that order.
	 */
	private class MyOnCheckedChanged implements OnCheckedChangedListener {
		private String cartId;

		public MyOnCheckedChanged(String cartId) {
			super();
			this.cartId = cartId;
		}

		@Override
		public void onCheckedChanged(SwitcherView view, boolean checked) {
			setChecked(cartId, checked);
			reverse(cartId, checked);
			modifyPrice();
			chooseButtonStyle();
		}

	}

	/**
	 * Writes the flag for the current mode on the matching item. The loop visits every item.
	 */
	private void setChecked(String cartId, boolean checked) {
		if (items != null && !items.isEmpty()) {
			for (CartItem item : items) {
				if (item.getCartId() == cartId) {
					if (isEdit) {
						item.setDelete(checked);
					} else {
						item.setChecked(checked);
					}
				}
			}
		}

	}

	/**
	 * A check can complete a section or the whole cart, so the full check() recompute runs. An
	 * uncheck can only break both, so the item's section switcher and the current master are
	 * cleared directly.
	 */
	private void reverse(String cartId, boolean checked) {
		if (checked) {
			check();
		} else {
			// isRx returns false for an unknown id, so an unknown id clears the non-rx section
			// switcher.
			if (isRx(cartId)) {
				if (llCartList.findViewById(R.id.sv_cart_rx) != null) {
					((SwitcherView) llCartList.findViewById(R.id.sv_cart_rx))
							.setChecked(false);
				}
			} else {
				if (llCartList.findViewById(R.id.sv_cart_otc) != null) {
					((SwitcherView) llCartList.findViewById(R.id.sv_cart_otc))
							.setChecked(false);
				}
			}

			if (isEdit) {
				if (layout.findViewById(R.id.sv_cart) != null) {
					((SwitcherView) layout.findViewById(R.id.sv_cart))
							.setChecked(false);
				}
			} else {
				if (layout.findViewById(R.id.sv_cart_normal) != null) {
					((SwitcherView) layout.findViewById(R.id.sv_cart_normal))
							.setChecked(false);
				}
			}
		}
	}

	/**
	 * Linear search by cartId. It returns false when the id is not found.
	 */
	private boolean isRx(String cartId) {
		boolean isRx = false;
		for (CartItem item : items) {
			if (item.getCartId().equals(cartId)) {
				isRx = item.isRx();
				break;
			}
		}
		return isRx;
	}

	/**
	 * Each row's plus button reads the row's current text at click time, so an edit made by a
	 * server reply is picked up.
	 */
	private class PlusClickListener implements OnClickListener {

		private String cartId;

		public PlusClickListener(String cartId) {
			super();
			this.cartId = cartId;
		}

		@Override
		public void onClick(View v) {
			String quantity = getQuantity(cartId);
			plus(cartId, quantity);
		}
	}

	/**
	 * Sends quantity + 1 to the server. The row text changes only when the reply rebuilds the
	 * list.
	 */
	private void plus(String cartId, String quantity) {
		int quantityInt;
		// A null from getQuantity or a non-numeric text makes parseInt throw
		// NumberFormatException, so the click is ignored.
		try {
			quantityInt = Integer.parseInt(quantity);
		} catch (NumberFormatException e) {
			return;
		}
		// Example: at 998 it sends 999, and at 999 nothing is sent.
		if (quantityInt == MAX_QUANTITY) {
			return;
		}

		requestModifyQuantity(cartId, Integer.toString(++quantityInt));
	}

	/**
	 * Sends cartId, quantity and cartType as query parameters, followed by the statistics string.
	 * A blocking loading dialog stays up until ModifyQuantityCallback dismisses it.
	 */
	private void requestModifyQuantity(String cartId, String quantity) {
		showLoadingDialog("修改中", false);
		if (modifyQuantityCallback == null) {
			modifyQuantityCallback = new ModifyQuantityCallback();
		}
		getMessageHandler().put(modifyQuantityCallback.hashCode(),
				modifyQuantityCallback);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("cartId", cartId));
		params.add(new BasicNameValuePair("quantity", quantity));
		params.add(new BasicNameValuePair("cartType", getCartType()));
		HttpRequest sr = new HttpRequest(null, modifyQuantityCallback
				.hashCode(), getModifyCart() + ParamUtil.concatGetParams(params)
				+ StatisticsUtil.getStatisticsEntity(
						getActivity().getApplication()).toPostParamString(),
				getMessageHandler());
		addTask(modifyQuantityCallback.hashCode(), sr);
		sr.start();
	}

	@Override
	public String getModifyCart() {
		return Const.URL_MODIFY_QUANTITY;
	}

	/**
	 * On code 0, the whole reply is passed to handleCartList, so the server's updated cart
	 * replaces the rows. A failed request only shows a toast and leaves the old quantity.
	 */
	class ModifyQuantityCallback extends AbstractCallback {

		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			toastCenter(R.string.connection_fail);
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult sr) {
			dismissLoadingDialog();
			toastCenter(R.string.request_fail);
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult sr) {
			dismissLoadingDialog();
			super.onHttpOkSimpleResult(sr);
		}

		@Override
		public void onResponseJson(SimpleResult sr) {
			super.onResponseJson(sr);
			LogUtil.info("haha", sr.getResultString());
			try {
				JSONObject json = new JSONObject(sr.getResultString());
				int code = json.getInt("Code");
				// The reply is read again as a string, so handleCartList repeats the parse and
				// also expects the Data/List layout.
				if (code == 0) {
					String message = sr.getResultString();
					handleCartList(message);
				} else {
					String postscript = json.getString("Message");
					handleErrorCode(code, postscript);
				}
			} catch (Exception e) {
				e.printStackTrace();
				dismissLoadingDialog();
			}
		}
	}

	/**
	 * Row minus button. It reads the row's text at click time, like PlusClickListener.
	 */
	private class MinusClickListener implements OnClickListener {

		private String cartId;

		public MinusClickListener(String cartId) {
			super();
			this.cartId = cartId;
		}

		@Override
		public void onClick(View v) {
			String quantity = getQuantity(cartId);
			minus(cartId, quantity);
		}
	}

	/**
	 * Sends quantity − 1. It does nothing for text that cannot be parsed or when the quantity is
	 * already MIN_QUANTITY. Example: 2 sends 1, and 1 sends nothing.
	 */
	private void minus(String cartId, String quantity) {
		int quantityInt;
		try {
			quantityInt = Integer.parseInt(quantity);
		} catch (NumberFormatException e) {
			return;
		}
		if (quantityInt == MIN_QUANTITY) {
			return;
		}

		requestModifyQuantity(cartId, Integer.toString(--quantityInt));
	}

	/**
	 * Result handler shared by requestCart and pullDownRefreshCart. Every path dismisses the
	 * loading dialog and ends any pull-refresh.
	 */
	private class CartListCallback extends AbstractCallback {

		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			if (prsv != null) {
				// A connection failure ends the refresh with 1, while an HTTP error and a success
				// use 0. Both failure paths replace the cart with the retry panel.
				prsv.refreshFinish(1);
			}
			showOpFail();
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult sr) {
			dismissLoadingDialog();
			if (prsv != null) {
				prsv.refreshFinish(0);
			}
			showOpFail();
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult sr) {
			dismissLoadingDialog();
			super.onHttpOkSimpleResult(sr);
		}

		/**
		 * A JSON reply ends the refresh and is passed unchanged to handleCartList.
		 */
		@Override
		public void onResponseJson(final SimpleResult sr) {
			super.onResponseJson(sr);
			if (prsv != null) {
				prsv.refreshFinish(0);
			}
			final String resultString = sr.getResultString();

			LogUtil.info("haha", resultString);
			handleCartList(resultString);
		}
	}

	/**
	 * Shows only the failure panel. Its button calls refresh() through onClick.
	 */
	private void showOpFail() {
		llCartFull.setVisibility(View.GONE);
		llEmptyCart.setVisibility(View.GONE);
		llOpFail.setVisibility(View.VISIBLE);
		llOpFail.findViewById(R.id.btn_op_fail).setOnClickListener(this);
	}

	/**
	 * Maps broadcast actions to actions on the cart. login.cancel is received but does nothing.
	 * switchCar.normal sets isEdit to false before exitEdit, and that order matters because
	 * exitEdit reads the flag.
	 */
	private class LoginReceiver extends BroadcastReceiver {
		/**
		 * Captured when the receiver is built in onCreate. Connectivity broadcasts then act only
		 * on a change of state, so repeated broadcasts with the same state are ignored.
		 */
		private boolean isConnected = ConnectivityUtil
				.isConnected(getActivity());

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.dalnetra.app.action.submit.success".equals(intent.getAction())) {
				onSubmitSuccess();
			} else if ("com.dalnetra.app.action.refresh.cart".equals(intent.getAction())) {
				refresh();
			} else if ("com.dalnetra.app.action.switchCar.normal".equals(intent.getAction())) {
				isEdit = false;
				exitEdit();
			} else if ("com.dalnetra.app.action.login.success".equals(intent.getAction())) {
				onLogin();
			} else if ("com.dalnetra.app.action.login.cancel".equals(intent.getAction())) {

			} else if ("com.dalnetra.app.action.logout".equals(intent.getAction())) {
				onLogout();
			} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent
					.getAction())) {
				// Example: if the receiver saw "connected" and then gets "disconnected", it
				// refreshes once and records the new state. A second "disconnected" is ignored.
				boolean connected = ConnectivityUtil.isConnected(context);
				if (isConnected != connected) {
					if (connected) {
						onConncted();
					} else {
						onDisconnected();
					}
					isConnected = connected;
				}
			}
		}
	}

	/**
	 * Both connect and disconnect reload the cart. A disconnected reload would normally end on the
	 * failure panel.
	 */
	public void onConncted() {
		refresh();
	}

	public void onDisconnected() {
		refresh();

	}

	/**
	 * Handles checkout, delete, retry and go-home clicks, dispatched by view id.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.btn_compute == id) {
			// Checkout needs a logged-in user. Otherwise the login flow starts and nothing is
			// submitted.
			if (isLogin()) {
				goCompute();
			} else {
				login();
			}
		} else if (R.id.ll_delete_cart == id) {
			delete();
		} else if (id == R.id.btn_op_fail) {
			refresh();
		} else if (id == R.id.btn_go_home) {
			switchHome();
		}
	}

	/**
	 * MainActivity switches to its home tab. The standalone cart activities call the inherited
	 * goHome.
	 */
	private void switchHome() {
		if (getActivity() instanceof MainActivity) {
			((IMain) getActivity()).startHome();
		} else if (getActivity() instanceof CartActivity
				|| getActivity() instanceof TempCartActivity) {
			goHome();
		}
	}

	/**
	 * Closing the screen needs confirmation, because the dialog warns that going back clears the
	 * products. Confirming finishes the host activity.
	 */
	@Override
	public void back() {
		showNegtiveDialog("温馨提示", "返回将会清空商品，确定返回重新操作？", false,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						getActivity().finish();
					}
				});
	}

	/**
	 * If the cart reply carried a tip, checkout waits until the user confirms it. Otherwise it
	 * proceeds at once.
	 */
	private void goCompute() {
		if (ekatongPayTips != null && !ekatongPayTips.equals("")) {
			showNegtiveDialog(ekatongPayTips, false,
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							compute();
						}
					}, null);
		} else {
			compute();
		}
	}

	/**
	 * Logout and login both reload the cart through refresh().
	 */
	public void onLogout() {
		refresh();
	}

	public void onLogin() {
		refresh();
	}

	/**
	 * Sends the checked cart ids as the CartIds query parameter. With nothing checked, or no
	 * items, it only shows a toast.
	 */
	private void compute() {
		String cartIds = getCartIds();
		// getCartIds returns null when there are no items and "" when none are checked. Both cases
		// take this branch.
		if (cartIds == null || cartIds.equals("")) {
			toastCenter("请至少选择一件商品");
		} else {
			showLoadingDialog("结算中", false);
			ComputeCallback ccb = new ComputeCallback();
			getMessageHandler().put(ccb.hashCode(), ccb);
			List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
			list.add(new BasicNameValuePair("CartIds", cartIds));
			HttpRequest sr = new HttpRequest(null, ccb.hashCode(),
					getComfirmCart()
							+ ParamUtil.concatGetParams(list)
							+ StatisticsUtil.getStatisticsEntity(
									getActivity().getApplication())
									.toPostParamString(), getMessageHandler());
			addTask(ccb.hashCode(), sr);
			sr.start();
		}
	}

	/**
	 * On code 0, the raw reply is handed to the confirmation screen unchanged. Code 1 also starts
	 * login, and parse errors are printed.
	 */
	private void handleComputeResponse(String result) {
		try {
			JSONObject json = new JSONObject(result);
			int code = json.getInt("Code");
			// The confirmation screen gets the whole JSON string, not a parsed object.
			if (code == 0) {
				startComfirmOrder(result);
			} else {
				String postscript = json.getString("Message");
				handleErrorCode(code, postscript);
				if (code == 1) {
					login();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the order confirmation screen with the cart type and the server's checkout reply as
	 * string extras.
	 */
	@Override
	public void startComfirmOrder(String data) {
		Intent intent = new Intent(getActivity(), TempComfirmOrderActivity.class);
		intent.putExtra("cartType", getCartType());
		intent.putExtra("data", data);
		startActivity(intent);
	}

	/**
	 * Joins the ids of checked items with commas. Example: with A and C checked it returns "A,C",
	 * the trailing comma is trimmed, and it returns "" when none are checked.
	 */
	private String getCartIds() {
		if (items != null && !items.isEmpty()) {
			String temp = "";
			for (CartItem item : items) {
				if (item.isChecked()) {
					temp += item.getCartId() + ",";
				}
			}
			// Removes the single trailing comma that the loop always leaves after the last id.
			if (temp.endsWith(",")) {
				temp = temp.substring(0, temp.length() - 1);
			}
			return temp;
		} else {
			return null;
		}
	}

	@Override
	public String getComfirmCart() {
		return Const.URL_TEMP_CART_COMFIRM;
	}

	/**
	 * Dismisses the checkout loading dialog on every path and toasts on connection or HTTP
	 * failure.
	 */
	private class ComputeCallback extends AbstractCallback {
		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			toastCenter(getString(R.string.connection_fail));
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult sr) {
			dismissLoadingDialog();
			toastCenter(R.string.request_fail);
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult sr) {
			dismissLoadingDialog();
			super.onHttpOkSimpleResult(sr);
		}

		@Override
		public void onResponseJson(SimpleResult sr) {
			super.onResponseJson(sr);
			final String result = sr.getResultString();
			handleComputeResponse(result);
		}
	}

	/**
	 * Returns true as soon as one rx item is found, and false for a null or empty list. The delete
	 * flow uses it to decide whether the section survives.
	 */
	private boolean hasRx() {
		if (items != null && !items.isEmpty()) {
			for (CartItem itm : items) {
				if (itm.isRx()) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean hasOtc() {
		if (items != null && !items.isEmpty()) {
			for (CartItem itm : items) {
				if (!itm.isRx()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Replaces the visible rows with newItems. The order matters: mergeList runs before the totals
	 * so that restored flags are counted. clearList and the spacer removal run before rows are
	 * added. Sections left empty are removed. check() runs last, once every switcher exists.
	 */
	private void showCartFull(List<CartItem> newItems) {
		mToolBar.getRightTextView().setVisibility(View.VISIBLE);
		llCartFull.setVisibility(View.VISIBLE);
		llEmptyCart.setVisibility(View.GONE);
		llOpFail.setVisibility(View.GONE);
		if (isEdit) {
			llCartBottomNormal.setVisibility(View.GONE);
			llCartBottomEdit.setVisibility(View.VISIBLE);
		} else {
			llCartBottomNormal.setVisibility(View.VISIBLE);
			llCartBottomEdit.setVisibility(View.GONE);
		}
		// mergeList returns newItems itself, so items and the loop below refer to the same list.
		items = mergeList(items, newItems);
		// Totals are only refreshed in normal mode here, because the bottom totals bar is hidden
		// while editing.
		if (!isEdit) {
			initCartBottom();
		}
		// The containers are kept and only their rows are cleared, so sections keep their original
		// position in llCartList across refreshes.
		clearList();

		// The spacer between sections carries the tag Integer.MAX_VALUE. It is removed before it
		// is possibly re-added, so refreshes never stack spacers.
		if (llCartList.findViewWithTag(Integer.MAX_VALUE) != null) {
			llCartList.removeView(llCartList.findViewWithTag(Integer.MAX_VALUE));
		}
		boolean hasOtc = false;
		boolean hasRx = false;
		// Each item goes to exactly one section, chosen by isRx, in sorted order.
		for (CartItem item : newItems) {
			LogUtil.info("", "创建时间:"
					+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(
							item.getCreateTime())));
			if (item.isRx()) {
				addRxItem(item);
				hasRx = true;
			} else {
				addOtcItem(item);
				hasOtc = true;
			}
		}
		// A section with no items in this reply is removed, and its field is reset so the next
		// item of that kind creates it again.
		if (!hasOtc && llOtcList != null) {
			llCartList.removeView(llOtcList);
			llOtcList = null;
		}
		if (!hasRx && llRxList != null) {
			llCartList.removeView(llRxList);
			llRxList = null;
		}
		// With both sections present, a 10dp transparent spacer is inserted at child index 1,
		// after the first child of llCartList.
		if (hasOtc && hasRx) {
			View gray = new View(getActivity());
			gray.setTag(Integer.MAX_VALUE);
			llCartList.addView(gray, 1);
			LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) gray
					.getLayoutParams();
			lParams.height = DensityUtil.dip2px(getActivity(), 10);
			lParams.width = ScreenUtil.getWidth(getActivity());
			gray.setLayoutParams(lParams);
			gray.setBackgroundColor(Color.TRANSPARENT);
		}

		check();
	}

	/**
	 * Shows the quantity popup over the whole window with the given text. It is built on first
	 * use. If it is already showing, the call returns without changing anything.
	 */
	private void showModifyQuantityDialog(String quantity) {
		// Building it once here means the popup's listeners, watcher and editor action listener
		// are attached only once.
		if (popupWindow == null) {
			contentView = (LinearLayout) getActivity().getLayoutInflater()
					.inflate(R.layout.quantity_cancelable_dialog, null);
			// Sized to the decor view's current width and height, so it covers the screen and its
			// background can catch outside taps.
			popupWindow = new PopupWindow(
					contentView,
					getActivity().getWindow().getDecorView().getWidth(),

					getActivity().getWindow().getDecorView().getHeight());
			popupWindow.setTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			// Together with the touch flags above, a background drawable lets outside touches
			// dismiss the popup.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// A tap on the popup's own background behaves like cancel.
			contentView.setOnClickListener(listener);
			// Confirm closes the popup, moves focus and schedules the keyboard hide, and only then
			// sends the quantity.
			contentView.findViewById(R.id.btn_comfirm).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							listener.onClick(v);
							onComfirmClick();
						}
					});
			ImageView ivMinus = (ImageView) contentView
					.findViewById(R.id.iv_minus);
			ImageView ivPlus = (ImageView) contentView.findViewById(R.id.iv_plus);
			ivMinus.setOnClickListener(new ModifyQuantityMinusButtonListener());
			ivPlus.setOnClickListener(new ModifyQuantityPlusButtonListener());

			contentView.findViewById(R.id.btn_cancel).setOnClickListener(
					listener);
			EditText editText = ((EditText) contentView
					.findViewById(R.id.et_cart_quantity));

			// The watcher is attached before the first setText, so the plus and minus buttons
			// already match the starting quantity.
			DialogTextWatcher watcher = new DialogTextWatcher();
			editText.addTextChangedListener(watcher);
			put(editText, watcher);
			editText.setText(quantity);

			editText.requestFocus();

			editText.setOnEditorActionListener(new EditorActionListener());

			// Keeps the soft keyboard up while the popup has focus.
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		} else {
			// Returns early so a second tap while the popup is open does not overwrite the text
			// being typed.
			if (popupWindow.isShowing()) {
				return;
			}

			((EditText) contentView.findViewById(R.id.et_cart_quantity))
					.setText(quantity);
			((EditText) contentView.findViewById(R.id.et_cart_quantity))
					.requestFocus();

		}
		// Shown centred on the decor view. This runs both on the first build and on later reuse.
		popupWindow.showAtLocation(getActivity().getWindow().getDecorView(),
				Gravity.CENTER, 0, 0);
	}

	/**
	 * Sends the popup's text for currentId. Blank text is skipped. DialogTextWatcher has already
	 * raised anything below MIN_QUANTITY to 1, but values above MAX_QUANTITY are sent as typed.
	 */
	private void onComfirmClick() {
		String quantity = ((EditText) contentView
				.findViewById(R.id.et_cart_quantity)).getText().toString();
		// Whitespace-only text is treated as empty, and nothing is sent.
		if (!quantity.trim().equals("")) {
			requestModifyQuantity(currentId, quantity);
		}
	}

	/**
	 * Row quantity field click. The tapped cartId is saved before the popup opens, so confirm
	 * updates the right row.
	 */
	class QuantityClickListener implements OnClickListener {
		String cartId;

		public QuantityClickListener(String cartId) {
			super();
			this.cartId = cartId;
		}

		@Override
		public void onClick(View v) {
			// This must be assigned before showModifyQuantityDialog, because the popup can be
			// confirmed as soon as it is shown.
			currentId = cartId;
			String quantity = ((EditText) v).getText().toString();
			showModifyQuantityDialog(quantity);
		}
	}

	/**
	 * Closes the dialog and moves focus to the et_focus field, away from the quantity field. The
	 * soft keyboard is hidden 100 ms later, as after Done.
	 */
	class MyListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			dismissModifyQuantityDialog();
			((EditText) layout.findViewById(R.id.et_focus)).requestFocus();
			hideSoftInputLater();
		}
	}

	/**
	 * Schedules a keyboard hide 100 ms later. Any earlier timer and task are cancelled, so only
	 * the latest hide runs.
	 */
	private void hideSoftInputLater() {
		// A Timer cannot be reused after cancel, so each call makes a new one.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();

		if (task != null) {
			task.cancelTask();
		}
		// The handler is created once and reused. It holds the activity only through a
		// SoftReference.
		if (handler == null) {
			handler = new MyHandler(getActivity());
		}
		task = new MyTask(handler);
		timer.schedule(task, 100);
	}

	/**
	 * Popup minus button. It only edits the text, with no server call, and it stops at
	 * MIN_QUANTITY. The cursor is then moved to the end of the new number.
	 */
	class ModifyQuantityMinusButtonListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			EditText editText = ((EditText) contentView
					.findViewById(R.id.et_cart_quantity));
			String quantityStr = editText.getText().toString().trim();
			if (!quantityStr.equals("")) {
				int quantity = Integer.parseInt(quantityStr);

				// Example: "2" becomes "1" with the cursor after it. At "1" the click is ignored.
				if (quantity == MIN_QUANTITY) {
					return;
				}

				editText.setText(Integer.toString(--quantity));
				editText.setSelection(Integer.toString(quantity).length());
			}
		}

	}

	/**
	 * Popup plus button. It only edits the text and stops at MAX_QUANTITY, then puts the cursor
	 * after the new number.
	 */
	class ModifyQuantityPlusButtonListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			EditText editText = ((EditText) contentView
					.findViewById(R.id.et_cart_quantity));
			String quantityStr = editText.getText().toString();
			if (!quantityStr.equals("")) {
				int quantity = Integer.parseInt(quantityStr);
				if (quantity == MAX_QUANTITY) {
					return;
				}

				editText.setText(Integer.toString(++quantity));
				editText.setSelection(Integer.toString(quantity).length());
			}
		}
	}

	/**
	 * Timer task that posts one empty message to the handler. The handler reference can be cleared
	 * from another thread before the task runs.
	 */
	private final class MyTask extends TimerTask {
		private Handler handler;

		public MyTask(Handler handler) {
			this.handler = handler;
		}

		/**
		 * Clears the handler under the task's lock, so a run that starts after cancel sends
		 * nothing.
		 */
		public void cancelTask() {
			synchronized (this) {
				handler = null;
			}
		}

		/**
		 * Runs on the timer thread and only posts a message. The keyboard is hidden on the
		 * handler's thread.
		 */
		@Override
		public void run() {
			synchronized (this) {
				if (handler != null) {
					handler.sendEmptyMessage(0);
				}
			}
		}
	}

	/**
	 * Static, so a queued message does not keep the fragment alive. Any message hides the soft
	 * keyboard, provided the activity has not been collected.
	 */
	private static final class MyHandler extends Handler {
		private SoftReference<Activity> softReference;

		public MyHandler(Activity activity) {
			softReference = new SoftReference<Activity>(activity);
		}

		/**
		 * The message content is ignored. MyTask only ever sends what 0.
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (softReference != null) {
				Activity activity = softReference.get();
				if (activity != null) {
					HideSoftInputUtil.hideSoftInput(activity);
				}
			}
		}

	}

	/**
	 * The keyboard's Done action does the same as the confirm button: dismiss, send the quantity,
	 * move focus and hide the keyboard later.
	 */
	class EditorActionListener implements OnEditorActionListener {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				dismissModifyQuantityDialog();
				onComfirmClick();
				((EditText) layout.findViewById(R.id.et_focus)).requestFocus();
				hideSoftInputLater();
			}
			// Returns false, so the IME action is not marked as consumed.
			return false;
		}
	}

	/**
	 * Dismisses only when the popup exists and is showing, so it can be called freely from any
	 * close path.
	 */
	private void dismissModifyQuantityDialog() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Common reload entry for broadcasts, retry, submit success and connectivity changes. It
	 * always uses the silent pull-down request.
	 */
	@Override
	public void refresh() {
		LogUtil.info("CartFragment", "refresh()");
		pullDownRefreshCart();
	}

	/**
	 * After confirmation, it sends the ids of rows marked for deletion. The delete button is only
	 * enabled when at least one row is marked.
	 */
	private void delete() {
		showNegtiveDialog(null, "是否删除？", false,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						String cartIds = getDeleteCartIds();
						requestDeleteCarts(cartIds);
					}
				});
	}

	/**
	 * Disabled state shows grey text and the grey icon. The enabled state below uses red text and
	 * the normal icon.
	 */
	private void disableDeleteButton() {
		if (layout.findViewById(R.id.ll_delete_cart) != null) {
			LinearLayout deleteCart = (LinearLayout) layout
					.findViewById(R.id.ll_delete_cart);
			deleteCart.setEnabled(false);
			((TextView) deleteCart.findViewById(R.id.tv_delete_cart))
					.setTextColor(Color.parseColor("#898989"));
			((ImageView) deleteCart.findViewById(R.id.iv_delete_icon))
					.setImageResource(R.drawable.cart_recycle_huise);

		}
	}

	private void enableDeleteButton() {
		if (layout.findViewById(R.id.ll_delete_cart) != null) {
			LinearLayout deleteCart = (LinearLayout) layout
					.findViewById(R.id.ll_delete_cart);
			deleteCart.setEnabled(true);
			((TextView) deleteCart.findViewById(R.id.tv_delete_cart))
					.setTextColor(Color.parseColor("#ea4529"));
			((ImageView) deleteCart.findViewById(R.id.iv_delete_icon))
					.setImageResource(R.drawable.cart_recycle);
		}
	}

	/**
	 * Sends the comma-joined ids and cartType as query parameters, followed by the statistics
	 * string. The callback keeps the same id string so it can remove those rows locally after
	 * success.
	 */
	private void requestDeleteCarts(String cartIds) {
		showLoadingDialog("删除中", false);
		// A new callback is made for each delete, so each request keeps its own ids.
		DeleteCartCallback callback = new DeleteCartCallback(cartIds);
		getMessageHandler().put(callback.hashCode(), callback);
		List<BasicNameValuePair> plist = new ArrayList<BasicNameValuePair>();
		plist.add(new BasicNameValuePair("cartIds", cartIds));
		plist.add(new BasicNameValuePair("cartType", getCartType()));
		HttpRequest sr = new HttpRequest(null, callback.hashCode(),
				getDeleteCart() + ParamUtil.concatGetParams(plist)
						+ StatisticsUtil.getStatisticsEntity(
								getActivity().getApplication())
								.toPostParamString(), getMessageHandler());
		addTask(callback.hashCode(), sr);
		sr.start();
	}

	@Override
	public String getDeleteCart() {
		return Const.URL_DELETE_CART;
	}

	/**
	 * On success, it removes the deleted rows locally, drops sections and the spacer that are left
	 * empty, and falls back to the empty screen when nothing is left. It then lets handleCartList
	 * apply whatever cart the reply carries.
	 */
	class DeleteCartCallback extends AbstractCallback {
		private String cartIds;

		public DeleteCartCallback(String cartIds) {
			this.cartIds = cartIds;
		}

		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			toastCenter(R.string.connection_fail);
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult sr) {
			dismissLoadingDialog();
			toastCenter(R.string.connection_fail);
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult sr) {
			dismissLoadingDialog();
			super.onHttpOkSimpleResult(sr);
		}

		/**
		 * A non-zero code only reports the error, and the local rows stay as they were.
		 */
		@Override
		public void onResponseJson(SimpleResult sr) {
			super.onResponseJson(sr);
			try {
				JSONObject json = new JSONObject(sr.getResultString());
				int code = json.getInt("Code");
				if (code == 0) {
					toastCenter("成功删除");

					// Example: "A,C" is split into A and C, and each is removed from items and
					// from its section.
					String[] cis = cartIds.split(",");
					for (String ci : cis) {
						removeCartItem(ci);
					}
					// These are computed after the removals, so they describe what is left.
					boolean hasRx = hasRx();
					boolean hasOtc = hasOtc();
					if (!hasRx && llRxList != null) {
						llCartList.removeView(llRxList);
						llRxList = null;

						// Once one section is gone the spacer has nothing to separate, so it is
						// removed.
						if (llCartList.findViewWithTag(Integer.MAX_VALUE) != null) {
							llCartList
									.removeView(llCartList
											.findViewWithTag(Integer.MAX_VALUE));
						}
					}

					if (!hasOtc && llOtcList != null) {
						llCartList.removeView(llOtcList);
						llOtcList = null;

						if (llCartList.findViewWithTag(Integer.MAX_VALUE) != null) {
							llCartList
									.removeView(llCartList
											.findViewWithTag(Integer.MAX_VALUE));
						}
					}

					// With both sections gone, the list is cleared and the screen is reset before
					// the empty view is shown.
					if (!hasOtc && !hasRx) {
						llCartList.removeAllViews();
						recover();
						showEmptyCart();
					}

					// The delete reply goes through handleCartList too. If it carries a list, the
					// rows are rebuilt from it. If its List is empty or missing, the empty view is
					// shown.
					handleCartList(sr.getResultString());
					modifyPrice();
				} else {
					String postscript = json.getString("Message");
					handleErrorCode(code, postscript);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Removes the first item with this cartId from items and its row from the matching section
	 * list. It does nothing when items is null or empty.
	 */
	private void removeCartItem(String cartId) {
		if (items != null && !items.isEmpty()) {
			// The row is looked up before the loop. The section is chosen by the item's isRx,
			// because each section holds rows in its own inner list.
			View view = llCartList.findViewWithTag(cartId);
			for (CartItem itm : items) {
				if (cartId.equals(itm.getCartId())) {
					items.remove(itm);
					if (view != null) {
						((LinearLayout) (itm.isRx() ? llRxList
								.findViewById(R.id.ll_rx_list) : llOtcList
								.findViewById(R.id.ll_otc_list)))
								.removeView(view);
					}
					// The loop stops right after the removal, so the iterator is never advanced
					// over the changed list.
					break;
				}
			}
		}
	}

	/**
	 * Joins the ids of items marked for deletion, like getCartIds does for checked items. It
	 * returns null for a null or empty list.
	 */
	private String getDeleteCartIds() {
		if (items != null && !items.isEmpty()) {
			String temp = "";
			for (CartItem item : items) {
				if (item.isDelete()) {
					temp += item.getCartId() + ",";
				}
			}
			if (temp.endsWith(",")) {
				temp = temp.substring(0, temp.length() - 1);
			}
			return temp;
		} else {
			return null;
		}
	}

	/**
	 * Row quantity watcher. Minus is disabled at MIN_QUANTITY and plus at MAX_QUANTITY, and both
	 * are enabled otherwise. Example: 1000 leaves both enabled.
	 */
	private class MyTextWatcher implements TextWatcher {
		private String cartId;

		public MyTextWatcher(String cartId) {
			super();
			this.cartId = cartId;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		/**
		 * Runs after every text change, including the setText in addOtcItem and addRxItem.
		 */
		@Override
		public void afterTextChanged(Editable s) {
			String quantityStr = s.toString();
			int quantity;
			try {
				quantity = Integer.parseInt(quantityStr);
			} catch (NumberFormatException e) {
				// Empty or non-numeric text leaves the buttons as they were.
				return;
			}
			// getMinus and getPlus return null while the row is not yet attached under its tag, so
			// each button is null-checked.
			ImageView ivMinus = getMinus(cartId);
			if (quantity == MIN_QUANTITY) {
				if (ivMinus != null) {
					ivMinus.setEnabled(false);
				}
			} else {
				if (ivMinus != null) {
					ivMinus.setEnabled(true);
				}
			}

			if (quantity == MAX_QUANTITY) {
				ImageView ivPlus = getPlus(cartId);
				if (ivPlus != null) {
					ivPlus.setEnabled(false);
				}
			} else {
				ImageView ivPlus = getPlus(cartId);
				if (ivPlus != null) {
					ivPlus.setEnabled(true);
				}
			}

		}
	}

	/**
	 * Popup quantity watcher. It toggles plus and minus at the bounds and disables both when the
	 * text is empty.
	 */
	class DialogTextWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		/**
		 * Any text below MIN_QUANTITY is replaced by "1". Example: typing "0" becomes "1", which
		 * runs the watcher again and disables minus.
		 */
		@Override
		public void afterTextChanged(Editable s) {
			String quantityStr = s.toString();
			// Whitespace-only text is treated as empty, which disables both popup buttons.
			if (!quantityStr.trim().equals("")) {
				int quantity = Integer.parseInt(quantityStr);
				ImageView ivMinus = ((ImageView) contentView
						.findViewById(R.id.iv_minus));
				if (quantity == MIN_QUANTITY) {
					if (ivMinus != null) {
						ivMinus.setEnabled(false);
					}
				} else {
					if (ivMinus != null) {
						ivMinus.setEnabled(true);
					}
				}
				if (quantity == MAX_QUANTITY) {
					ImageView ivPlus = ((ImageView) contentView
							.findViewById(R.id.iv_plus));
					if (ivPlus != null) {
						ivPlus.setEnabled(false);
					}
				} else {
					ImageView ivPlus = ((ImageView) contentView
							.findViewById(R.id.iv_plus));
					if (ivPlus != null) {
						ivPlus.setEnabled(true);
					}
				}
				// The reset runs after the button updates, and the setText call triggers this
				// watcher again with 1.
				if (quantity < MIN_QUANTITY) {
					EditText editText = (EditText) contentView
							.findViewById(R.id.et_cart_quantity);
					editText.setText(Integer.toString(MIN_QUANTITY));
					editText.setSelection(Integer.toString(MIN_QUANTITY)
							.length());

				}
			} else {
				((ImageView) contentView.findViewById(R.id.iv_minus))
						.setEnabled(false);
				((ImageView) contentView.findViewById(R.id.iv_plus))
						.setEnabled(false);
			}

		}
	}
}
