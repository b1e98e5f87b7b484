/*
 * Displays the cart as two grouped lists, items with isRx set and the rest, and handles loading,
 * selection, quantity changes, deletion and settlement against the server. Every network operation
 * follows one pattern: a callback is stored in the message handler under its hashCode, an
 * HttpRequest carrying that key is registered with addTask and started, and static helpers such as
 * parseCartList and handleSettleResult take the fragment as an argument and turn responses into
 * view updates. The shared state is cartItems. Each item has a checked flag, used by the price
 * summary and settlement, and a delete flag, used in edit mode, and editMode decides which one
 * every selection helper reads and writes. Rows are found again by their cartId tag, so row, group
 * and whole-cart switchers are all recomputed from cartItems after each change.
 */
package com.dalnetra.app.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalnetra.app.Header;
import com.dalnetra.app.IMain;
import com.dalnetra.app.IdFactoryUtil;
import com.dalnetra.app.Picture;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicFragment;
import com.dalnetra.app.config.ConfigUtil;
import com.dalnetra.app.control.CartActivity;
import com.dalnetra.app.control.ComfirmOrderActivity;
import com.dalnetra.app.control.ICartRefresh;
import com.dalnetra.app.control.MainActivity;
import com.dalnetra.app.control.TempCartActivity;
import com.dalnetra.app.entity.CartItem;
import com.dalnetra.app.entity.LargessItem;
import com.dalnetra.app.pullfactory.AutoRefreshLayout;
import com.dalnetra.app.pullfactory.PullableScrollView;
import com.dalnetra.app.request.Callback;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.CartComparator;
import com.dalnetra.app.util.Const;
import com.dalnetra.app.util.CookieUtil;
import com.dalnetra.app.util.DataUtil;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.util.ScreenUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.TextUtil;
import com.dalnetra.app.util.URLUtil;
import com.dalnetra.app.view.ClickableTextView;
import com.dalnetra.app.view.SwitcherView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the whole cart screen state, handles clicks on its own buttons, and implements the
 * ICartRefresh hook, which reloads the list.
 */
public class CartFragment extends BasicFragment implements View.OnClickListener,
		ICartRefresh {
	LinearLayout rootLayout;
	LinearLayout fullLayout;
	LinearLayout emptyLayout;
	LinearLayout normalBottomLayout;
	LinearLayout editBottomLayout;
	LinearLayout opFailLayout;
	LinearLayout otcListContainer, rxListContainer;
	/**
	 * Model behind every row, replaced as a whole by showCartItems. The flags on its items, not
	 * the switcher views, are what the price summary, settlement and deletion read. Several
	 * helpers iterate it without a null check, so they expect a list to have been shown first.
	 */
	List<CartItem> cartItems;
	LinearLayout cartListLayout;
	/**
	 * Notice text from the last cart response. When it is non-empty, tapping compute shows it in a
	 * dialog before settling.
	 */
	String wareTips;
	/**
	 * Chooses which flag selection touches: false means the checked flag, which is settled, and
	 * true means the delete flag, which is removed. hideAllLayouts and setEditModeOff reset it to
	 * false.
	 */
	boolean editMode;

	ClickableTextView editButton;

	private Bitmap uncheckedBitmap;
	private Bitmap checkedBitmap;
	/**
	 * Refreshed from ConfigUtil on each price update; the value -1 hides the postage tip.
	 */
	private int freePriceThreshold = -1;
	private CartReceiver receiver;

	private LayoutInflater inflater;
	PopupWindow quantityPopup;
	PopupClickListener popupClickListener;
	LinearLayout popupLayout;
	/**
	 * Cart id the quantity popup applies to. confirmQuantityDialog sends the edited value for this
	 * id, so it has to be set before the popup is confirmed.
	 */
	String currentCartId;
	private int pullStartOffset;
	private int pullEndOffset;
	/**
	 * False until the first onResume, which skips reloading because onCreateView has already
	 * started a load.
	 */
	private boolean resumed = false;
	Timer timer;
	Handler handler;

	AutoRefreshLayout refreshLayout;

	/**
	 * Decodes the two checkbox bitmaps once so that every SwitcherView shares them, and registers
	 * the broadcast receiver for cart, login and connectivity actions. onDestroy unregisters it,
	 * so the two must stay paired.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DataUtil.record(getActivity(), "MenuCart");
		uncheckedBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.cart_checked_false);
		checkedBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.cart_checked_true);

		receiver = new CartReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dalnetra.app.action.submit.success");
		filter.addAction("com.dalnetra.app.action.refresh.cart");
		filter.addAction("com.dalnetra.app.action.switchCar.normal");
		filter.addAction("com.dalnetra.app.action.login.success");
		filter.addAction("com.dalnetra.app.action.logout");
		filter.addAction("com.dalnetra.app.action.login.cancel");
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		getActivity().registerReceiver(receiver, filter);

		popupClickListener = new PopupClickListener(this);

	}

	/**
	 * Inflates the cart screen, adapts the back arrow to the host activity, and wires the edit,
	 * compute and delete buttons and the two whole-cart switchers. It then starts the first
	 * cart-list request with a loading dialog before returning the view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		rootLayout = (LinearLayout) inflater.inflate(R.layout.fragment_cart,
				container, false);
		editButton = (ClickableTextView) rootLayout.findViewById(R.id.ctv_edit);
		editButton.setNormalColor(getResources().getColor(R.color.title_text));
		editButton.setPressedColor(getResources().getColor(R.color.title_text_pressed));
		// In MainActivity the back arrow is hidden with INVISIBLE, which keeps its space. In
		// CartActivity and TempCartActivity it is shown and routed to onClick, which calls back().
		if (getActivity() instanceof MainActivity) {
			rootLayout.findViewById(R.id.iv_back).setVisibility(View.INVISIBLE);
		} else if (getActivity() instanceof CartActivity) {
			rootLayout.findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
			rootLayout.findViewById(R.id.iv_back).setOnClickListener(this);
		} else if (getActivity() instanceof TempCartActivity) {
			rootLayout.findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
			rootLayout.findViewById(R.id.iv_back).setOnClickListener(this);
		}

		fullLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_full);
		emptyLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_empty);
		opFailLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_op_fail);
		normalBottomLayout = (LinearLayout) rootLayout
				.findViewById(R.id.ll_cart_bottom_normal);
		editBottomLayout = (LinearLayout) rootLayout
				.findViewById(R.id.ll_cart_bottom_edit);
		editBottomLayout.findViewById(R.id.ll_delete_cart).setOnClickListener(
				this);

		SwitcherView cartSwitcherView = (SwitcherView) rootLayout
				.findViewById(R.id.sv_cart);
		cartSwitcherView.setUncheckedBitmap(uncheckedBitmap);
		cartSwitcherView.setCheckedBitmap(checkedBitmap);
		cartSwitcherView.setOnSwitchListener(new CartSwitcherListener(this));

		SwitcherView normalSwitcherView = (SwitcherView) rootLayout
				.findViewById(R.id.sv_cart_normal);
		normalSwitcherView.setUncheckedBitmap(uncheckedBitmap);
		normalSwitcherView.setCheckedBitmap(checkedBitmap);
		normalSwitcherView.setOnSwitchListener(new NormalSwitcherListener(this));

		rootLayout.findViewById(R.id.ctv_edit).setOnClickListener(this);
		cartListLayout = (LinearLayout) rootLayout
				.findViewById(R.id.ll_cart_list);
		rootLayout.findViewById(R.id.btn_compute).setOnClickListener(this);
		// Only this initial load shows a loading dialog; later reloads through loadCartList do
		// not.
		showLoadingDialog("加载中", true);
		CartListCallback callback = new CartListCallback(this);
		getMessageHandler().put(callback.hashCode(), callback);
		HttpRequest httpRequest = new HttpRequest(
				null,
				callback.hashCode(),
				getCartListUrl()
						+ StatisticsUtil.getStatisticsEntity(
								getActivity().getApplication()).toString(),
				getMessageHandler());
		// The same hashCode key goes into the message handler and into addTask before start(), so
		// the response can be matched back to this callback.
		addTask(callback.hashCode(), httpRequest);
		httpRequest.start();

		refreshLayout = (AutoRefreshLayout) rootLayout.findViewById(R.id.prsv);
		PullableScrollView prsv = (PullableScrollView) refreshLayout
				.findViewById(R.id.sv_pullable);
		prsv.pullMode = 1;
		refreshLayout.setOnRefreshListener(new PullRefreshListener(this));
		// Both pull offsets are 80dp converted to pixels for the current screen density.
		pullStartOffset = DensityUtil.dip2px(getActivity(), 80.0f);
		pullEndOffset = DensityUtil.dip2px(getActivity(), 80.0f);

		return rootLayout;
	}

	/**
	 * Undoes what the fragment set up: it unregisters the receiver registered in onCreate, clears
	 * pending handler messages, and cancels the timer and poller. The last three are stopped only
	 * when non-null.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
		LogUtil.info("haha", "CartFragment");
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}

		if (timer != null) {
			timer.cancel();
		}

		if (cartPoller != null) {
			cartPoller.stop();
		}
	}

	/**
	 * Reloads the cart when the fragment comes back into view. Under CartActivity this happens on
	 * every later resume; under MainActivity it happens only while getSelectItem() returns 3.
	 * Other hosts get no reload here.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (resumed) {
			if (getActivity() instanceof MainActivity) {
				if (((MainActivity) getActivity()).getSelectItem() == 3) {
					loadCartList();
				}
			} else if (getActivity() instanceof CartActivity) {
				loadCartList();
			}
		} else {
			resumed = true;
		}
	}

	/**
	 * Stopped in onDestroy when non-null.
	 */
	CartPoller cartPoller;

	// ids of the items marked for deletion, comma separated
	static String getDeleteIds(CartFragment fragment) {
		// Returns null when there are no items and an empty string when none is marked. Example:
		// with A and C marked out of A, B and C, the result is "A,C".
		String deleteIds = null;
		if ((fragment.cartItems != null) && !fragment.cartItems.isEmpty()) {
			deleteIds = "";
			for (CartItem item : fragment.cartItems) {
				deleteIds = item.isDelete() ? (deleteIds + item.getCartId() + ",")
						: (deleteIds);
			}
			// Each marked id is followed by a comma, so the last comma is cut off here.
			if (deleteIds.endsWith(",")) {
				deleteIds = deleteIds.substring(0, deleteIds.length() - 1);
			}
		}
		return deleteIds;
	}

	/**
	 * True as soon as one item has isRx set; false for a null or empty list.
	 */
	static boolean hasRxItem(CartFragment fragment) {
		if ((fragment.cartItems != null) && !fragment.cartItems.isEmpty()) {
			for (CartItem item : fragment.cartItems) {
				if (item.isRx()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * True as soon as one item lacks isRx; false for a null or empty list.
	 */
	static boolean hasOtcItem(CartFragment fragment) {
		if ((fragment.cartItems != null) && !fragment.cartItems.isEmpty()) {
			for (CartItem item : fragment.cartItems) {
				if (!item.isRx()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Resets the screen to a blank state. It leaves edit mode, restores and hides the edit
	 * button's normal label, and hides every content and bottom layout. editButton is looked up
	 * again if the field is null.
	 */
	static void hideAllLayouts(CartFragment fragment) {
		fragment.editMode = false;
		if (fragment.editButton == null) {
			fragment.editButton = (ClickableTextView) fragment.rootLayout
					.findViewById(R.id.ctv_edit);
		}
		fragment.editButton.setText("编辑");
		fragment.editButton.setVisibility(View.INVISIBLE);
		fragment.fullLayout.setVisibility(View.GONE);
		fragment.emptyLayout.setVisibility(View.GONE);
		fragment.opFailLayout.setVisibility(View.GONE);
		fragment.editBottomLayout.setVisibility(View.GONE);
		fragment.normalBottomLayout.setVisibility(View.GONE);
	}

	/**
	 * Drops the Rx container reference so that the next addRxItem inflates a new one. The layout
	 * argument is ignored and the result is null.
	 */
	static LinearLayout clearRxListContainer(CartFragment fragment,
			LinearLayout layout) {
		fragment.rxListContainer = null;
		return null;
	}

	/**
	 * Drops the OTC container reference so that the next addOtcItem inflates a new one. The layout
	 * argument is ignored and the result is null.
	 */
	static LinearLayout clearOtcListContainer(CartFragment fragment,
			LinearLayout layout) {
		fragment.otcListContainer = null;
		return null;
	}

	/**
	 * Leaves edit mode and returns false; the argument is ignored.
	 */
	static boolean setEditModeOff(CartFragment fragment, boolean editMode) {
		fragment.editMode = false;
		return false;
	}

	/**
	 * Turns a cart-list response into CartItem objects and shows them. A non-zero Code goes to
	 * handleErrorCode, and Code 1 also starts login. Code 0 shows the empty cart when Data is
	 * missing, List is missing or List is empty. A JSONException, such as a required field missing
	 * in any entry, is only printed, so no list is shown and the screen keeps its earlier state. A
	 * null result does nothing.
	 */
	static void parseCartList(CartFragment fragment, String result) {
		if (result != null) {
			try {
				JSONObject object = new JSONObject(result);
				int code = object.getInt("Code");
				if (code != 0) {
					fragment.handleErrorCode(code, object.getString("Message"));
					if (code == 1) {
						fragment.login();
					}
				} else if (object.has("Data") && !object.isNull("Data")) {
					JSONObject data = object.getJSONObject("Data");
					// wareTips is overwritten only when the key is present, so an older notice
					// survives a response that lacks it.
					if (data.has("EbaolifeWareTips")) {
						fragment.wareTips = data.getString("EbaolifeWareTips");
					}
					if (data.has("List") && !data.isNull("List")) {
						JSONArray jsonArray = data.getJSONArray("List");
						if (jsonArray.length() > 0) {
							List<CartItem> items = new ArrayList<CartItem>(
									jsonArray.length());
							for (int i = 0; i < jsonArray.length(); i++) {
								CartItem cartItem = new CartItem();
								JSONObject cartItemJO = jsonArray.getJSONObject(i);
								cartItem.setCartId(cartItemJO.getString("CartId"));
								cartItem.setCartName(cartItemJO
										.getString("ProductName"));
								// Each freshly parsed item starts checked and not marked for
								// deletion. showCartItems then copies back the flags of items that
								// were already on screen.
								cartItem.setChecked(true);
								cartItem.setCreateTime(TextUtil
										.getTimeLong(cartItemJO
												.getString("CreateTime")));
								cartItem.setSpecification(cartItemJO
										.getString("Specification"));
								cartItem.setDelete(false);
								cartItem.setPreferentialPrice(cartItemJO
										.getDouble("Concession"));
								cartItem.setQuantity(cartItemJO.getInt("Quantity"));
								cartItem.setProductId(cartItemJO
										.getString("ProductId"));
								// Each picture gets a new id from IdFactoryUtil, and its URL goes
								// through URLUtil.handleImageUrl first.
								cartItem.setPicture(new Picture(IdFactoryUtil
										.getInstance().genId(), URLUtil
										.handleImageUrl(cartItemJO
												.getString("productPic"))));
								cartItem.setProductType(cartItemJO
										.getInt("ProductType"));
								// a package shows the picture and product of its first child
								if (cartItem.getProductType() == 2
										&& cartItemJO.has("CartViewChildList")
										&& !cartItemJO.isNull("CartViewChildList")) {
									// Only ProductType 2 replaces the picture and product id. The
									// child loop below reads the same array for every product
									// type.
									JSONArray childArray = cartItemJO
											.getJSONArray("CartViewChildList");
									if (childArray.length() > 0) {
										cartItem.setPicture(new Picture(
												IdFactoryUtil.getInstance().genId(),
												URLUtil.handleImageUrl(childArray
														.getJSONObject(0).getString(
																"productPic"))));
										cartItem.setProductId(childArray
												.getJSONObject(0).getString(
														"ProductId"));
									}
								}
								// The item's own IsRX is set before the child loop, so the loop
								// can only raise it: any child with IsRX true moves the whole item
								// into the Rx list.
								cartItem.setRx(cartItemJO.getBoolean("IsRX"));
								cartItem.setUnitPrice(cartItemJO.getDouble("Price"));
								// Child entries become LargessItem objects in array order.
								// addOtcItem and addRxItem later pick the display style from the
								// first one's CostType.
								if (cartItemJO.has("CartViewChildList")
										&& !cartItemJO.isNull("CartViewChildList")) {
									JSONArray childArray = cartItemJO
											.getJSONArray("CartViewChildList");
									if (childArray.length() > 0) {
										List<LargessItem> largessItems = new ArrayList<LargessItem>(
												childArray.length());
										for (int k = 0; k < childArray.length(); k++) {
											JSONObject largessJO = childArray
													.getJSONObject(k);
											LargessItem largessItem = new LargessItem();
											// CostType is parsed as an int only when its string
											// form is non-empty; otherwise the LargessItem keeps
											// its default.
											if (!TextUtil.isEmpty(largessJO
													.getString("CostType"))) {
												largessItem.setCostType(largessJO
														.getInt("CostType"));
											}
											largessItem.setLargessId(largessJO
													.getString("ProductId"));
											largessItem.setLargessName(largessJO
													.getString("ProductName"));
											largessItem.setSpecification(largessJO
													.getString("Specification"));
											largessItems.add(largessItem);
											if (largessJO.getBoolean("IsRX")) {
												cartItem.setRx(true);
											}
										}
										cartItem.setLargessItems(largessItems);
									}
								}
								items.add(cartItem);
							}
							// Sorting happens before display, so CartComparator fixes the row
							// order inside each group and decides which group container is created
							// first.
							Collections.sort(items, new CartComparator());
							fragment.showCartItems(items);
						} else {
							fragment.showEmptyCart();
						}
					} else {
						fragment.showEmptyCart();
					}
				} else {
					fragment.showEmptyCart();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Lowers the quantity by one and sends it; at 1 nothing is sent, so 1 is the floor. Example:
	 * "3" sends "2". Text that is not a number makes Integer.parseInt throw NumberFormatException.
	 */
	static void decreaseQuantity(CartFragment fragment, String cartId,
			String quantity) {
		int count = Integer.parseInt(quantity);
		if (count != 1) {
			count--;
			fragment.modifyQuantity(cartId, Integer.toString(count));
		}
	}

	/**
	 * Raises the quantity by one unless it is exactly 999. Example: "998" sends "999", and "999"
	 * sends nothing.
	 */
	static void increaseQuantity(CartFragment fragment, String cartId,
			String quantity) {
		int count = Integer.parseInt(quantity);
		if (count != 999) {
			count++;
			fragment.modifyQuantity(cartId, Integer.toString(count));
		}
	}

	/**
	 * Updates only the model flag for the given cart id: the delete flag in edit mode, the checked
	 * flag otherwise. No view, switcher or summary is refreshed here.
	 */
	static void setItemChecked(CartFragment fragment, String cartId,
			boolean checked) {
		if ((fragment.cartItems != null) && !fragment.cartItems.isEmpty()) {
			for (CartItem item : fragment.cartItems) {
				if (item.getCartId() == cartId) {
					if (fragment.editMode) {
						item.setDelete(checked);
					} else {
						item.setChecked(checked);
					}
				}
			}
		}
	}

	/**
	 * Opens the product detail screen for the given id through ActivityUtil.
	 */
	static void goProductDetail(CartFragment fragment, String productId) {
		ActivityUtil.goProductDetailActivity(fragment.getActivity(), productId);
	}

	/**
	 * Keeps the group and whole-cart switchers in step with one row. Unchecking a row can only
	 * break "all selected", so the switcher of that row's group and the whole-cart switcher of the
	 * current mode are turned off directly. Checking a row may complete a group, so it falls
	 * through to updateSwitchers, which recomputes them all. cartItems must be non-null.
	 */
	static void onItemCheckChanged(CartFragment fragment, String cartId,
			boolean checked) {
		if (!checked) {
			boolean isRx = false;
			for (CartItem item : fragment.cartItems) {
				if (item.getCartId().equals(cartId)) {
					isRx = item.isRx();
					break;
				}
			}
			// An id not found in cartItems leaves isRx false and is handled as an OTC row.
			if (isRx) {
				if (fragment.cartListLayout.findViewById(R.id.sv_cart_rx) != null) {
					((SwitcherView) fragment.cartListLayout
							.findViewById(R.id.sv_cart_rx)).setChecked(false);
				}
			} else if (fragment.cartListLayout.findViewById(R.id.sv_cart_otc) != null) {
				((SwitcherView) fragment.cartListLayout
						.findViewById(R.id.sv_cart_otc)).setChecked(false);
			}
			// Edit mode uses sv_cart and normal mode uses sv_cart_normal as the whole-cart
			// switcher; only the switcher of the current mode is changed.
			if (fragment.editMode) {
				if (fragment.rootLayout.findViewById(R.id.sv_cart) != null) {
					((SwitcherView) fragment.rootLayout.findViewById(R.id.sv_cart))
							.setChecked(false);
				}
				return;
			}
			if (fragment.rootLayout.findViewById(R.id.sv_cart_normal) != null) {
				((SwitcherView) fragment.rootLayout
						.findViewById(R.id.sv_cart_normal)).setChecked(false);
			}
			return;
		}
		fragment.updateSwitchers();
	}

	static void selectAll(CartFragment fragment) {
		setAllSelected(fragment, true);
	}

	static void unselectAll(CartFragment fragment) {
		setAllSelected(fragment, false);
	}

	/**
	 * Sets the current mode's flag on every item and updates the matching row switchers and both
	 * group switchers. The whole-cart switcher is not updated here.
	 */
	private static void setAllSelected(CartFragment fragment, boolean selected) {
		if ((fragment.cartItems != null) && !fragment.cartItems.isEmpty()) {
			for (CartItem item : fragment.cartItems) {
				if (fragment.editMode) {
					item.setDelete(selected);
				} else {
					item.setChecked(selected);
				}
				// Rows are tagged with their cart id in addOtcItem and addRxItem, and that tag is
				// how each row's sv_item switcher is found.
				if (fragment.rootLayout.findViewWithTag(item.getCartId()) != null) {
					((SwitcherView) ((LinearLayout) fragment.rootLayout
							.findViewWithTag(item.getCartId()))
							.findViewById(R.id.sv_item)).setChecked(selected);
				}
			}
			if (fragment.rootLayout.findViewById(R.id.sv_cart_otc) != null) {
				((SwitcherView) fragment.rootLayout.findViewById(R.id.sv_cart_otc))
						.setChecked(selected);
			}
			if (fragment.rootLayout.findViewById(R.id.sv_cart_rx) != null) {
				((SwitcherView) fragment.rootLayout.findViewById(R.id.sv_cart_rx))
						.setChecked(selected);
			}
		}
	}

	/**
	 * Shows the full-window quantity popup holding the given quantity. The first call inflates and
	 * wires it once, sized to the decor view. Later calls reuse it and reset only the text, and
	 * only when it is not already showing, so a call while it is showing does nothing.
	 */
	static void showQuantityDialog(CartFragment fragment, String quantity) {
		if (fragment.quantityPopup == null) {
			fragment.popupLayout = (LinearLayout) fragment.getActivity()
					.getLayoutInflater()
					.inflate(R.layout.quantity_cancelable_dialog, null);
			fragment.quantityPopup = new PopupWindow(fragment.popupLayout,
					fragment.getActivity().getWindow().getDecorView().getWidth(),
					fragment.getActivity().getWindow().getDecorView().getHeight());
			fragment.quantityPopup.setTouchable(true);
			fragment.quantityPopup.setFocusable(true);
			fragment.quantityPopup.setOutsideTouchable(true);
			// An empty background drawable is set along with the touch flags. On older Android
			// versions a PopupWindow needs a background before outside touches can dismiss it.
			fragment.quantityPopup.setBackgroundDrawable(new BitmapDrawable());
			fragment.popupLayout.setOnClickListener(fragment.popupClickListener);
			fragment.popupLayout.findViewById(R.id.btn_comfirm).setOnClickListener(
					new QuantityConfirmListener(fragment));
			ImageView minus = (ImageView) fragment.popupLayout
					.findViewById(R.id.iv_minus);
			ImageView plus = (ImageView) fragment.popupLayout
					.findViewById(R.id.iv_plus);
			minus.setOnClickListener(new DialogMinusClickListener(fragment));
			plus.setOnClickListener(new DialogPlusClickListener(fragment));
			fragment.popupLayout.findViewById(R.id.btn_cancel).setOnClickListener(
					fragment.popupClickListener);
			EditText quantityInput = (EditText) fragment.popupLayout
					.findViewById(R.id.et_cart_quantity);
			DialogQuantityTextWatcher textWatcher = new DialogQuantityTextWatcher(
					fragment);
			// The watcher is attached before setText, so it also receives the initial quantity.
			quantityInput.addTextChangedListener(textWatcher);
			fragment.put(quantityInput, textWatcher);
			quantityInput.setText(quantity);
			quantityInput.requestFocus();
			quantityInput.setOnEditorActionListener(new QuantityEditorActionListener(
					fragment));
			// Keeps the soft keyboard visible for the focused input while the popup is shown.
			fragment.quantityPopup
					.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			fragment.quantityPopup.showAtLocation(fragment.getActivity()
					.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		} else if (!fragment.quantityPopup.isShowing()) {
			// On reuse, the listeners attached on the first call stay in place; only the text and
			// focus are reset.
			EditText quantityInput = (EditText) fragment.popupLayout
					.findViewById(R.id.et_cart_quantity);
			quantityInput.setText(quantity);
			quantityInput.requestFocus();
			fragment.quantityPopup.showAtLocation(fragment.getActivity()
					.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * Returns the minus button of the row tagged with this cart id, or null when no such row is
	 * shown. findPlusView and getQuantityText look rows up the same way.
	 */
	static ImageView findMinusView(CartFragment fragment, String cartId) {
		return fragment.cartListLayout.findViewWithTag(cartId) != null ? (ImageView) ((LinearLayout) fragment.cartListLayout
				.findViewWithTag(cartId)).findViewById(R.id.iv_minus) : null;
	}

	static ImageView findPlusView(CartFragment fragment, String cartId) {
		return fragment.cartListLayout.findViewWithTag(cartId) != null ? (ImageView) ((LinearLayout) fragment.cartListLayout
				.findViewWithTag(cartId)).findViewById(R.id.iv_plus) : null;
	}

	static String getQuantityText(CartFragment fragment, String cartId) {
		return fragment.cartListLayout.findViewWithTag(cartId) != null ? ((EditText) ((LinearLayout) fragment.cartListLayout
				.findViewWithTag(cartId)).findViewById(R.id.et_cart_quantity))
				.getText().toString() : null;
	}

	/**
	 * Sends the delete request for the comma-separated ids with getCartType(), followed by the
	 * statistics parameters, while a loading dialog is shown. The Cookie header is added only for
	 * a non-empty cookie. The DeleteCallback holds the ids and is keyed by its hashCode.
	 */
	static void deleteCartItems(CartFragment fragment, String cartIds) {
		fragment.showLoadingDialog("删除中", false);
		DeleteCallback deleteCallback = new DeleteCallback(fragment, cartIds);
		fragment.getMessageHandler().put(deleteCallback.hashCode(),
				deleteCallback);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("cartIds", cartIds));
		params.add(new BasicNameValuePair("cartType", fragment.getCartType()));
		HttpRequest httpRequest = new HttpRequest(
				null,
				deleteCallback.hashCode(),
				fragment.getDeleteUrl()
						+ ParamUtil.concatGetParams(params)
						+ StatisticsUtil.getStatisticsEntity(
								fragment.getActivity().getApplication())
								.toPostParamString(),
				fragment.getMessageHandler());
		String cookie = fragment.getCookies();
		if (cookie != null && !cookie.equals("")) {
			httpRequest.addHeader(new Header("Cookie", cookie));
		}
		fragment.addTask(deleteCallback.hashCode(), httpRequest);
		httpRequest.start();
	}

	/**
	 * Removes one item from the model and its row from the group list. Nothing happens for a null
	 * or empty list. The row is looked up before the model entry is removed, and the group
	 * container is chosen from the removed item's isRx.
	 */
	static void removeCartItem(CartFragment fragment, String cartId) {
		if ((fragment.cartItems != null) && !fragment.cartItems.isEmpty()) {
			View itemView = fragment.cartListLayout.findViewWithTag(cartId);
			CartItem removed = null;
			for (CartItem item : fragment.cartItems) {
				if (cartId.equals(item.getCartId())) {
					removed = item;
					break;
				}
			}
			// An unknown id returns here before anything is changed.
			if (removed == null) {
				return;
			}
			fragment.cartItems.remove(removed);
			if (itemView != null) {
				if (removed.isRx()) {
					((LinearLayout) fragment.rxListContainer
							.findViewById(R.id.ll_rx_list)).removeView(itemView);
					return;
				}
				((LinearLayout) fragment.otcListContainer
						.findViewById(R.id.ll_otc_list)).removeView(itemView);
			}
		}
	}

	/**
	 * Code 0 opens the confirm-order screen with the whole raw response. Any other code goes to
	 * handleErrorCode, and Code 1 also triggers login. Any exception, including one from a null or
	 * malformed result, is only printed.
	 */
	static void handleSettleResult(CartFragment fragment, String result) {
		try {
			JSONObject object = new JSONObject(result);
			int code = object.getInt("Code");
			if (code == 0) {
				fragment.goConfirmOrder(result);
			} else {
				fragment.handleErrorCode(code, object.getString("Message"));
				if (code == 1) {
					fragment.login();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the failure layout in place of the list and empty views. Its button reaches onClick,
	 * which reloads through refresh().
	 */
	static void showOpFail(CartFragment fragment) {
		fragment.fullLayout.setVisibility(View.GONE);
		fragment.emptyLayout.setVisibility(View.GONE);
		fragment.opFailLayout.setVisibility(View.VISIBLE);
		fragment.opFailLayout.findViewById(R.id.btn_op_fail).setOnClickListener(
				fragment);
	}

	/**
	 * Marks every Rx item and its row switcher with the current mode's flag. The whole-cart
	 * switcher is turned on only when the OTC group is complete too. isAllOtcSelected is true when
	 * there are no OTC items, so in an Rx-only cart it turns on at once.
	 */
	static void selectAllRx(CartFragment fragment) {
		for (CartItem item : fragment.cartItems) {
			if (item.isRx()) {
				if (fragment.rootLayout.findViewWithTag(item.getCartId()) != null) {
					((SwitcherView) ((LinearLayout) fragment.rootLayout
							.findViewWithTag(item.getCartId()))
							.findViewById(R.id.sv_item)).setChecked(true);
				}
				if (fragment.editMode) {
					item.setDelete(true);
				} else {
					item.setChecked(true);
				}
			}
		}
		if (fragment.isAllOtcSelected()) {
			if (fragment.editMode) {
				if (fragment.rootLayout.findViewById(R.id.sv_cart) != null) {
					((SwitcherView) fragment.rootLayout.findViewById(R.id.sv_cart))
							.setChecked(true);
				}
			} else if (fragment.rootLayout.findViewById(R.id.sv_cart_normal) != null) {
				((SwitcherView) fragment.rootLayout
						.findViewById(R.id.sv_cart_normal)).setChecked(true);
			}
		}
	}

	/**
	 * Clears the Rx group. After that the cart can no longer be fully selected, so the whole-cart
	 * switcher of the current mode is turned off without a check.
	 */
	static void unselectAllRx(CartFragment fragment) {
		for (CartItem item : fragment.cartItems) {
			if (item.isRx()) {
				if (fragment.rootLayout.findViewWithTag(item.getCartId()) != null) {
					((SwitcherView) ((LinearLayout) fragment.rootLayout
							.findViewWithTag(item.getCartId()))
							.findViewById(R.id.sv_item)).setChecked(false);
				}
				if (fragment.editMode) {
					item.setDelete(false);
				} else {
					item.setChecked(false);
				}
			}
		}
		if (fragment.editMode) {
			if (fragment.rootLayout.findViewById(R.id.sv_cart) != null) {
				((SwitcherView) fragment.rootLayout.findViewById(R.id.sv_cart))
						.setChecked(false);
			}
		} else if (fragment.rootLayout.findViewById(R.id.sv_cart_normal) != null) {
			((SwitcherView) fragment.rootLayout.findViewById(R.id.sv_cart_normal))
					.setChecked(false);
		}
	}

	/**
	 * Mirror of selectAllRx for items without isRx. Here the whole-cart switcher is turned on only
	 * when isAllRxSelected also holds.
	 */
	static void selectAllOtc(CartFragment fragment) {
		for (CartItem item : fragment.cartItems) {
			if (!item.isRx()) {
				if (fragment.rootLayout.findViewWithTag(item.getCartId()) != null) {
					((SwitcherView) ((LinearLayout) fragment.rootLayout
							.findViewWithTag(item.getCartId()))
							.findViewById(R.id.sv_item)).setChecked(true);
				}
				if (fragment.editMode) {
					item.setDelete(true);
				} else {
					item.setChecked(true);
				}
			}
		}
		if (fragment.isAllRxSelected()) {
			if (fragment.editMode) {
				if (fragment.rootLayout.findViewById(R.id.sv_cart) != null) {
					((SwitcherView) fragment.rootLayout.findViewById(R.id.sv_cart))
							.setChecked(true);
				}
			} else if (fragment.rootLayout.findViewById(R.id.sv_cart_normal) != null) {
				((SwitcherView) fragment.rootLayout
						.findViewById(R.id.sv_cart_normal)).setChecked(true);
			}
		}
	}

	/**
	 * Mirror of unselectAllRx for the OTC group. The whole-cart switcher of the current mode is
	 * turned off without a check.
	 */
	static void unselectAllOtc(CartFragment fragment) {
		for (CartItem item : fragment.cartItems) {
			if (!item.isRx()) {
				if (fragment.rootLayout.findViewWithTag(item.getCartId()) != null) {
					((SwitcherView) ((LinearLayout) fragment.rootLayout
							.findViewWithTag(item.getCartId()))
							.findViewById(R.id.sv_item)).setChecked(false);
				}
				if (fragment.editMode) {
					item.setDelete(false);
				} else {
					item.setChecked(false);
				}
			}
		}
		if (fragment.editMode) {
			if (fragment.rootLayout.findViewById(R.id.sv_cart) != null) {
				((SwitcherView) fragment.rootLayout.findViewById(R.id.sv_cart))
						.setChecked(false);
			}
		} else if (fragment.rootLayout.findViewById(R.id.sv_cart_normal) != null) {
			((SwitcherView) fragment.rootLayout.findViewById(R.id.sv_cart_normal))
					.setChecked(false);
		}
	}

	/**
	 * Sends the popup's text as the new quantity for currentCartId. Blank or whitespace-only input
	 * is ignored. The text is sent as typed, without trimming, and the popup is not dismissed
	 * here.
	 */
	static void confirmQuantityDialog(CartFragment fragment) {
		String quantity = ((EditText) fragment.popupLayout
				.findViewById(R.id.et_cart_quantity)).getText().toString();
		if (!quantity.trim().equals("")) {
			fragment.modifyQuantity(fragment.currentCartId, quantity);
		}
	}

	/**
	 * Dismisses only when the popup exists and is showing, so repeated calls are harmless.
	 */
	static void dismissQuantityDialog(CartFragment fragment) {
		if (fragment.quantityPopup != null && fragment.quantityPopup.isShowing()) {
			fragment.quantityPopup.dismiss();
		}
	}

	/**
	 * Adds one row for an item without isRx. The OTC group container is inflated and appended to
	 * cartListLayout on first use and then reused until it is cleared. The row receives name,
	 * prices, selection switcher, picture, gift lines, a separator and quantity controls.
	 */
	private void addOtcItem(final CartItem otcItem) {
		if (null == otcListContainer) {
			otcListContainer = (LinearLayout) inflater.inflate(
					R.layout.cart_otc_list, null);

			SwitcherView switcherView = (SwitcherView) otcListContainer
					.findViewById(R.id.sv_cart_otc);
			cartListLayout.addView(otcListContainer);
			switcherView.setCheckedBitmap(checkedBitmap);
			switcherView.setUncheckedBitmap(uncheckedBitmap);
			switcherView.setOnSwitchListener(new OtcSwitcherListener(this));
		}
		LinearLayout listLayout = (LinearLayout) otcListContainer
				.findViewById(R.id.ll_otc_list);

		LinearLayout itemLayout = (LinearLayout) inflater.inflate(
				R.layout.cart_item, null);
		itemLayout.setOnClickListener(new ProductClickListener(this, String
				.valueOf(otcItem.getProductId())));
		// This tag is the key every findViewWithTag lookup in the fragment uses, so cart ids have
		// to be unique among the shown rows.
		itemLayout.setTag(otcItem.getCartId());
		listLayout.addView(itemLayout);

		ClickableTextView name = (ClickableTextView) itemLayout
				.findViewById(R.id.ctv_name);
		name.setOnClickListener(new ProductClickListener(this, String
				.valueOf(otcItem.getProductId())));
		String spec = otcItem.getSpecification();
		// A null spec, an empty spec and the literal text "null" all count as empty.
		if (spec == null || spec.equals("") || spec.equals("null")) {
			spec = "";
		}
		String nameString = otcItem.getCartName();

		if (otcItem.getProductType() == 2) {
			nameString = "[<font color='#ee2325'>套餐</font>]" + nameString;
		}
		// The spec is appended unless the name already ends with it. Example: name "Tea" and spec
		// "100g" give "Tea100g", while "Tea100g" stays unchanged. An empty spec is a suffix of any
		// name, so nothing is added.
		if (!nameString.endsWith(spec)) {
			nameString = nameString + spec;
		}
		// A name starting with this four-character prefix has it replaced by a coloured copy;
		// substring(4) drops exactly the original prefix.
		if (nameString.startsWith("[秒杀]")) {
			nameString = "[<font color='#ee2325'>秒杀</font>]"
					+ nameString.substring(4);
		}
		name.setText(Html.fromHtml(nameString));

		name.setNormalColor(Color.parseColor("#222222"));
		name.setPressedColor(Color.parseColor("#898989"));

		TextView unitPrice = (TextView) itemLayout
				.findViewById(R.id.tv_unitprice);
		// The shown unit price is Price minus Concession, formatted by TextUtil.twoFormat.
		// Example: 30 and 5 show 25 in that format.
		String up = TextUtil.twoFormat(Double.valueOf(otcItem.getUnitPrice()
				- otcItem.getPreferentialPrice()));
		String a = (int) (otcItem.getUnitPrice() - otcItem
				.getPreferentialPrice()) + ".00";
		if (a.equals(up)) {
			unitPrice.setText("￥" + up);
		} else {
			unitPrice.setText("￥" + up);
		}

		String preferential = TextUtil.twoFormat(Double.valueOf(otcItem
				.getPreferentialPrice()));
		int pi = (int) otcItem.getPreferentialPrice();

		TextView preferentialPrice = (TextView) itemLayout
				.findViewById(R.id.tv_preferential);
		// The saving line appears only when the formatted concession differs from "0.00";
		// otherwise its text is cleared.
		if (!"0.00".equals(preferential)) {
			a = pi + ".00";
			if (a.equals(preferential)) {
				preferentialPrice.setText("省￥" + preferential);
			} else {
				preferentialPrice.setText("省￥" + preferential);
			}
		} else {
			preferentialPrice.setText("");
		}
		SwitcherView switcherView = (SwitcherView) itemLayout
				.findViewById(R.id.sv_item);

		switcherView.setCheckedBitmap(checkedBitmap);
		switcherView.setUncheckedBitmap(uncheckedBitmap);
		// The row switcher shows the flag of the current mode, so rows built during edit mode show
		// delete marks.
		if (editMode) {
			switcherView.setChecked(otcItem.isDelete());
		} else {
			switcherView.setChecked(otcItem.isChecked());
		}

		switcherView.setOnSwitchListener(new ItemCheckListener(this, otcItem
				.getCartId()));
		SimpleDraweeView productPic = (SimpleDraweeView) itemLayout
				.findViewById(R.id.iv_product_pic);
		productPic.setImageURI(Uri.parse(otcItem.getPicture().getUrl()));

		LogUtil.info("CartFragment", "productType = " + otcItem.getProductType());
		List<LargessItem> largessItems = otcItem.getLargessItems();
		if (largessItems != null && !largessItems.isEmpty()) {
			// The first gift entry's CostType sets the style for all of them. 2 lists plain names
			// under ll_largess, 0 lists them under ll_zengpin with a coloured "[赠品]" prefix, and
			// any other value shows no gift lines.
			int largessType = largessItems.get(0).getCostType();
			if (largessType == 2) {
				LinearLayout largess = (LinearLayout) itemLayout
						.findViewById(R.id.ll_largess);
				for (LargessItem item : largessItems) {
					ClickableTextView largessText = new ClickableTextView(
							getActivity());
					largessText
							.setOnClickListener(new ProductClickListener(this,
									item.getLargessId()));
					largessText.setTextSize(14);
					largessText.setTextColor(Color.parseColor("#898989"));
					largessText.setNormalColor(Color.parseColor("#898989"));
					largessText.setPressedColor(Color.parseColor("#cbcbcb"));
					largessText.setText(Html.fromHtml(item.getLargessName()));
					int padding = DensityUtil
							.dip2px(getActivity(), 2.0f);
					largessText.setPadding(0, padding, 0, padding);
					largess.addView(largessText);
				}
			} else if (largessType == 0) {
				LinearLayout zengpin = (LinearLayout) itemLayout
						.findViewById(R.id.ll_zengpin);
				for (LargessItem item : largessItems) {
					ClickableTextView zengpinText = new ClickableTextView(
							getActivity());
					zengpinText
							.setOnClickListener(new ProductClickListener(this,
									item.getLargessId()));
					zengpinText.setTextSize(14);
					zengpinText.setTextColor(Color.parseColor("#898989"));
					zengpinText.setNormalColor(Color.parseColor("#898989"));
					zengpinText.setPressedColor(Color.parseColor("#cbcbcb"));
					String text = item.getLargessName();
					// An existing four-character prefix is stripped so that it is not doubled when
					// the coloured prefix is added.
					if (text.startsWith("[赠品]")) {
						text = text.substring(4);
					}
					zengpinText.setText(Html
							.fromHtml("[<font color='#ee2325'>赠品</font>]" + text));
					int padding = DensityUtil
							.dip2px(getActivity(), 2.0f);
					zengpinText.setPadding(0, padding, 0, padding);
					zengpin.addView(zengpinText);
				}
			}
		}

		// The separator must be added before its LayoutParams are read: addView gives it default
		// LinearLayout params, which are then resized to 0.5dp high and screen width.
		View spanLayout = new View(getActivity());
		listLayout.addView(spanLayout);

		LinearLayout.LayoutParams paramsLine = (LinearLayout.LayoutParams) spanLayout
				.getLayoutParams();
		paramsLine.height = DensityUtil.dip2px(getActivity(), 0.5f);
		paramsLine.width = ScreenUtil.getWidth(getActivity());
		spanLayout.setLayoutParams(paramsLine);
		spanLayout.setBackgroundColor(Color.parseColor("#e8e8e8"));

		itemLayout.findViewById(R.id.iv_plus).setOnClickListener(
				new PlusClickListener(this, otcItem.getCartId()));

		itemLayout.findViewById(R.id.iv_minus).setOnClickListener(
				new MinusClickListener(this, otcItem.getCartId()));

		EditText quantityInput = (EditText) itemLayout
				.findViewById(R.id.et_cart_quantity);
		QuantityTextWatcher quantityTextWatcher = new QuantityTextWatcher(
				this, otcItem.getCartId());
		// Attaching the watcher before setText means filling in the initial quantity also reaches
		// it.
		quantityInput.addTextChangedListener(quantityTextWatcher);
		put(quantityInput, quantityTextWatcher);
		quantityInput.setText("" + otcItem.getQuantity());

		// OTC rows get OtcQuantityFocusListener, while Rx rows get QuantityFocusListener.
		quantityInput.setOnFocusChangeListener(new OtcQuantityFocusListener(this));
		quantityInput.setOnClickListener(new QuantityClickListener(this, otcItem
				.getCartId()));
	}

	/**
	 * Created lazily and then reused, so every quantity request shares one hashCode key in the
	 * message handler and in the task list.
	 */
	private Callback modifyQuantityCallback;

	/**
	 * Sends the new quantity for one cart id, with getCartType() as query parameters plus the
	 * statistics string, and shows a loading dialog meanwhile. The Cookie header comes from
	 * getCookies.
	 */
	final void modifyQuantity(String cartId, String quantity) {
		showLoadingDialog("修改中", false);
		if (null == modifyQuantityCallback) {
			modifyQuantityCallback = new ModifyQuantityCallback(this);
		}
		getMessageHandler().put(modifyQuantityCallback.hashCode(),
				modifyQuantityCallback);
		List<NameValuePair> cookies = new ArrayList<NameValuePair>();
		cookies.add(new BasicNameValuePair("cartId", cartId));
		cookies.add(new BasicNameValuePair("quantity", quantity));
		cookies.add(new BasicNameValuePair("cartType", getCartType()));
		HttpRequest httpRequest = new HttpRequest(
				null,
				modifyQuantityCallback.hashCode(),
				getModifyQuantityUrl()
						+ ParamUtil.concatGetParams(cookies)
						+ StatisticsUtil.getStatisticsEntity(
								getActivity().getApplication())
								.toPostParamString(), getMessageHandler());
		String cookie = getCookies();
		httpRequest.addHeader(new Header("Cookie", cookie));
		addTask(modifyQuantityCallback.hashCode(), httpRequest);
		httpRequest.start();
	}

	/**
	 * Replaces the shown list with new items. It sets the bottom bar for the current mode and
	 * carries selection flags over from the previous list by cart id. It empties the existing
	 * group containers instead of rebuilding them, adds one row per item, removes containers left
	 * without rows, inserts a spacer when both groups are present, and finally resyncs the
	 * switchers.
	 */
	private void showCartItems(List<CartItem> items) {
		rootLayout.findViewById(R.id.ctv_edit).setVisibility(View.VISIBLE);
		fullLayout.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
		opFailLayout.setVisibility(View.GONE);
		if (editMode) {
			normalBottomLayout.setVisibility(View.GONE);
			editBottomLayout.setVisibility(View.VISIBLE);
		} else {
			normalBottomLayout.setVisibility(View.VISIBLE);
			editBottomLayout.setVisibility(View.GONE);
		}

		// keep the selection of items that were already shown
		List<CartItem> oldItems = cartItems;
		// Items are matched by cart id. An item absent from the old list keeps the checked,
		// not-deleted state set while parsing. Example: if A was unchecked before a reload, the
		// new A is unchecked too.
		if ((oldItems != null) && !oldItems.isEmpty()) {
			for (CartItem item : items) {
				String cartId = item.getCartId();
				CartItem oldItem = null;
				for (CartItem candidate : oldItems) {
					if (candidate.getCartId().equals(cartId)) {
						oldItem = candidate;
						break;
					}
				}
				if (oldItem != null) {
					item.setDelete(oldItem.isDelete());
					item.setChecked(oldItem.isChecked());
				}
			}
		}
		// cartItems is replaced before the summary and switchers are updated, because
		// updatePriceSummary and updateSwitchers read the new flags through it.
		cartItems = items;
		// In edit mode the price summary is not recomputed.
		if (!editMode) {
			updatePriceSummary();
		}
		// Group containers are kept and only emptied, so their header switchers and their
		// positions in cartListLayout survive a reload.
		if (otcListContainer != null) {
			((LinearLayout) otcListContainer.findViewById(R.id.ll_otc_list))
					.removeAllViews();
		}
		if (rxListContainer != null) {
			((LinearLayout) rxListContainer.findViewById(R.id.ll_rx_list))
					.removeAllViews();
		}
		// The spacer from the previous render is found by its Integer.MAX_VALUE tag and removed.
		// It is added again below only if both groups still have items.
		if (cartListLayout.findViewWithTag(Integer.MAX_VALUE) != null) {
			cartListLayout.removeView(cartListLayout
					.findViewWithTag(Integer.MAX_VALUE));
		}

		// These record which groups received rows in this pass, and they drive the container
		// cleanup and the spacer.
		boolean hasOtc = false;
		boolean hasRx = false;
		for (CartItem item : items) {
			LogUtil.info("", "创建时间:"
					+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
							.format(new Date(item.getCreateTime())));
			if (item.isRx()) {
				addRxItem(item);
				hasRx = true;
			} else {
				addOtcItem(item);
				hasOtc = true;
			}
		}
		// A group with no rows is removed and its field set to null, so it is inflated again if
		// such items come back.
		if (!hasOtc && otcListContainer != null) {
			cartListLayout.removeView(otcListContainer);
			otcListContainer = null;
		}
		if (!hasRx && rxListContainer != null) {
			cartListLayout.removeView(rxListContainer);
			rxListContainer = null;
		}
		// spacing between the two lists, found again by its tag
		if (hasOtc && hasRx) {
			// The spacer goes in at index 1 of cartListLayout, right after its first child. That
			// places it between the two containers when they are the first two children.
			View divider = new View(getActivity());
			divider.setTag(Integer.valueOf(Integer.MAX_VALUE));
			cartListLayout.addView(divider, 1);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) divider
					.getLayoutParams();
			params.height = DensityUtil.dip2px(getActivity(), 10.0f);
			params.width = ScreenUtil.getWidth(getActivity());
			divider.setLayoutParams(params);
			divider.setBackgroundColor(Color.TRANSPARENT);
		}
		// Runs in both modes so that the group and whole-cart switchers reflect the carried-over
		// flags.
		updateSwitchers();
	}

	/**
	 * Builds a row for an item with isRx set, in the same way addOtcItem builds one, but inside
	 * the Rx group container. That container's header switcher uses RxSwitcherListener.
	 */
	private void addRxItem(final CartItem rxItem) {
		if (null == rxListContainer) {
			rxListContainer = (LinearLayout) inflater.inflate(
					R.layout.cart_rx_list, null);
			cartListLayout.addView(rxListContainer);

			SwitcherView switcherView = (SwitcherView) rxListContainer
					.findViewById(R.id.sv_cart_rx);
			switcherView.setCheckedBitmap(checkedBitmap);
			switcherView.setUncheckedBitmap(uncheckedBitmap);
			switcherView.setOnSwitchListener(new RxSwitcherListener(this));
		}
		LinearLayout listLayout = (LinearLayout) rxListContainer
				.findViewById(R.id.ll_rx_list);
		LinearLayout itemLayout = (LinearLayout) inflater.inflate(
				R.layout.cart_item, null);
		itemLayout.setOnClickListener(new ProductClickListener(this, String
				.valueOf(rxItem.getProductId())));
		itemLayout.setTag(rxItem.getCartId());
		listLayout.addView(itemLayout);

		ClickableTextView name = (ClickableTextView) itemLayout
				.findViewById(R.id.ctv_name);
		name.setOnClickListener(new ProductClickListener(this, String
				.valueOf(rxItem.getProductId())));
		String nameString = rxItem.getCartName();
		String spec = rxItem.getSpecification();
		if (spec == null || spec.equals("") || spec.equals("null")) {
			spec = "";
		}
		if (rxItem.getProductType() == 2) {
			nameString = "[<font color='#ee2325'>套餐</font>]" + nameString;
		}

		if (!nameString.endsWith(spec)) {
			nameString = nameString + spec;
		}
		if (nameString.startsWith("[秒杀]")) {
			nameString = "[<font color='#ee2325'>秒杀</font>]"
					+ nameString.substring(4);
		}

		name.setText(Html.fromHtml(nameString));
		name.setNormalColor(Color.parseColor("#222222"));
		name.setPressedColor(Color.parseColor("#898989"));

		TextView unitPrice = (TextView) itemLayout
				.findViewById(R.id.tv_unitprice);

		String up = TextUtil.twoFormat(Double.valueOf(rxItem.getUnitPrice()
				- rxItem.getPreferentialPrice()));
		String a = (int) (rxItem.getUnitPrice() - rxItem
				.getPreferentialPrice()) + ".00";
		if (a.equals(up)) {
			unitPrice.setText("￥" + up);
		} else {
			unitPrice.setText("￥" + up);
		}

		String preferential = TextUtil.twoFormat(Double.valueOf(rxItem
				.getPreferentialPrice()));
		int p = (int) rxItem.getPreferentialPrice();
		TextView preferentialPrice = (TextView) itemLayout
				.findViewById(R.id.tv_preferential);
		if (!"0.00".equals(preferential)) {
			a = p + ".00";
			if (a.equals(preferential)) {
				preferentialPrice.setText("省￥" + preferential);
			} else {
				preferentialPrice.setText("省￥" + preferential);
			}
		} else {
			preferentialPrice.setText("");
		}
		SwitcherView switcherView = (SwitcherView) itemLayout
				.findViewById(R.id.sv_item);
		switcherView.setCheckedBitmap(checkedBitmap);
		switcherView.setUncheckedBitmap(uncheckedBitmap);
		if (editMode) {
			switcherView.setChecked(rxItem.isDelete());
		} else {
			switcherView.setChecked(rxItem.isChecked());
		}
		switcherView.setOnSwitchListener(new ItemCheckListener(this, rxItem
				.getCartId()));

		SimpleDraweeView productPic = (SimpleDraweeView) itemLayout
				.findViewById(R.id.iv_product_pic);
		productPic.setImageURI(Uri.parse(rxItem.getPicture().getUrl()));

		LogUtil.info("CartFragment", "productType = " + rxItem.getProductType());
		List<LargessItem> largessItems = rxItem.getLargessItems();
		if (largessItems != null && !largessItems.isEmpty()) {
			// Gift style is chosen from the first entry's CostType as in addOtcItem: 2 lists plain
			// names, 0 lists prefixed names, and any other value shows none.
			int largessType = largessItems.get(0).getCostType();
			if (largessType == 2) {
				LinearLayout largess = (LinearLayout) itemLayout
						.findViewById(R.id.ll_largess);
				for (LargessItem item : largessItems) {
					ClickableTextView largessText = new ClickableTextView(
							getActivity());
					largessText
							.setOnClickListener(new ProductClickListener(this,
									item.getLargessId()));
					largessText.setTextSize(14);
					largessText.setTextColor(Color.parseColor("#898989"));
					largessText.setNormalColor(Color.parseColor("#898989"));
					largessText.setPressedColor(Color.parseColor("#cbcbcb"));
					largessText.setText(Html.fromHtml(item.getLargessName()));
					int padding = DensityUtil
							.dip2px(getActivity(), 2.0f);
					largessText.setPadding(0, padding, 0, padding);
					largess.addView(largessText);
				}
			} else if (largessType == 0) {
				LinearLayout zengpin = (LinearLayout) itemLayout
						.findViewById(R.id.ll_zengpin);
				for (LargessItem item : largessItems) {
					ClickableTextView zengpinText = new ClickableTextView(
							getActivity());
					zengpinText
							.setOnClickListener(new ProductClickListener(this,
									item.getLargessId()));
					zengpinText.setTextSize(14);
					zengpinText.setTextColor(Color.parseColor("#898989"));
					zengpinText.setNormalColor(Color.parseColor("#898989"));
					zengpinText.setPressedColor(Color.parseColor("#cbcbcb"));
					String text = item.getLargessName();
					if (text.startsWith("[赠品]")) {
						text = text.substring(4);
					}
					zengpinText.setText(Html
							.fromHtml("[<font color='#ea4529'>赠品</font>]" + text));
					int padding = DensityUtil
							.dip2px(getActivity(), 2.0f);
					zengpinText.setPadding(0, padding, 0, padding);
					zengpin.addView(zengpinText);
				}
			}
		}

		View spanLayout = new View(getActivity());
		listLayout.addView(spanLayout);

		LinearLayout.LayoutParams paramsLine = (LinearLayout.LayoutParams) spanLayout
				.getLayoutParams();
		paramsLine.height = DensityUtil.dip2px(getActivity(), 0.5f);
		paramsLine.width = ScreenUtil.getWidth(getActivity());
		spanLayout.setLayoutParams(paramsLine);
		spanLayout.setBackgroundColor(Color.parseColor("#e8e8e8"));

		EditText quantityInput = (EditText) itemLayout
				.findViewById(R.id.et_cart_quantity);
		QuantityTextWatcher quantityTextWatcher = new QuantityTextWatcher(
				this, rxItem.getCartId());
		quantityInput.addTextChangedListener(quantityTextWatcher);
		put(quantityInput, quantityTextWatcher);
		// The watcher is attached before setText, as in addOtcItem, so the initial quantity
		// reaches it.
		quantityInput.setText("" + rxItem.getQuantity());
		quantityInput.setOnClickListener(new QuantityClickListener(this, rxItem
				.getCartId()));

		itemLayout.findViewById(R.id.iv_plus).setOnClickListener(
				new PlusClickListener(this, rxItem.getCartId()));

		itemLayout.findViewById(R.id.iv_minus).setOnClickListener(
				new MinusClickListener(this, rxItem.getCartId()));

		quantityInput.setOnFocusChangeListener(new QuantityFocusListener(this));
	}

	/**
	 * Enables the action button of the current mode only when at least one item has that mode's
	 * flag set. That button is delete in edit mode and compute otherwise.
	 */
	final void updateDeleteAndComputeState() {
		if (editMode) {
			if (isNoneSelected()) {
				disableDeleteButton();
			} else {
				enableDeleteButton();
			}
		} else {
			if (isNoneSelected()) {
				disableComputeButton();
			} else {
				enableComputeButton();
			}
		}
	}

	final void enableComputeButton() {
		if (rootLayout.findViewById(R.id.btn_compute) != null) {
			rootLayout.findViewById(R.id.btn_compute).setEnabled(true);
		}
	}

	final void disableComputeButton() {
		if (rootLayout.findViewById(R.id.btn_compute) != null) {
			rootLayout.findViewById(R.id.btn_compute).setEnabled(false);
		}
	}

	/**
	 * Enabling also switches the delete label colour and icon; disableDeleteButton puts back the
	 * grey ones.
	 */
	final void enableDeleteButton() {
		if (rootLayout.findViewById(R.id.ll_delete_cart) != null) {
			LinearLayout layout = (LinearLayout) rootLayout
					.findViewById(R.id.ll_delete_cart);
			layout.setEnabled(true);
			((TextView) layout.findViewById(R.id.tv_delete_cart))
					.setTextColor(Color.parseColor("#ea4529"));
			((ImageView) layout.findViewById(R.id.iv_delete_icon))
					.setImageResource(R.drawable.cart_recycle);
		}
	}

	final void disableDeleteButton() {
		if (rootLayout.findViewById(R.id.ll_delete_cart) != null) {
			LinearLayout layout = (LinearLayout) rootLayout
					.findViewById(R.id.ll_delete_cart);
			layout.setEnabled(false);
			((TextView) layout.findViewById(R.id.tv_delete_cart))
					.setTextColor(Color.parseColor("#898989"));
			((ImageView) layout.findViewById(R.id.iv_delete_icon))
					.setImageResource(R.drawable.cart_recycle_huise);
		}
	}

	/**
	 * Checks only the flag of the current mode. It is true for a null or empty list, so with no
	 * items the action button ends up disabled.
	 */
	private boolean isNoneSelected() {
		if ((cartItems != null) && !cartItems.isEmpty()) {
			for (CartItem item : cartItems) {
				if (editMode) {
					if (item.isDelete()) {
						return false;
					}
				} else {
					if (item.isChecked()) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Swaps the full list for the empty layout and also hides the failure layout. The go-home
	 * button is wired to onClick on each call.
	 */
	final void showEmptyCart() {
		editButton.setVisibility(View.INVISIBLE); // “编辑按钮”从购物车为空的空界面中消失
		fullLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		emptyLayout.findViewById(R.id.btn_go_home).setOnClickListener(this);
		opFailLayout.setVisibility(View.GONE);
	}

	/**
	 * ICartRefresh hook; it reloads the list without a loading dialog.
	 */
	@Override
	public void refresh() {
		LogUtil.info("CartFragment", "refresh()");
		loadCartList();
	}

	/**
	 * Sends the same request as the initial load in onCreateView, but without the loading dialog.
	 * Each call creates a new CartListCallback and therefore a new key.
	 */
	final void loadCartList() {
		CartListCallback callback = new CartListCallback(this);
		getMessageHandler().put(callback.hashCode(), callback);
		HttpRequest httpRequest = new HttpRequest(
				null,
				callback.hashCode(),
				getCartListUrl()
						+ StatisticsUtil.getStatisticsEntity(
								getActivity().getApplication()).toString(),
				getMessageHandler());

		addTask(callback.hashCode(), httpRequest);
		httpRequest.start();
	}

	/**
	 * True when every isRx item has the current mode's flag set. With no such items it is true.
	 * cartItems must be non-null.
	 */
	final boolean isAllRxSelected() {
		for (CartItem item : cartItems) {
			if (!item.isRx()) {
				continue;
			}
			if (editMode) {
				if (!item.isDelete()) {
					return false;
				}
			} else {
				if (!item.isChecked()) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Same test for items without isRx. It is true when there are none, and cartItems must be
	 * non-null.
	 */
	final boolean isAllOtcSelected() {
		for (CartItem item : cartItems) {
			if (item.isRx()) {
				continue;
			}
			if (editMode) {
				if (!item.isDelete()) {
					return false;
				}
			} else {
				if (!item.isChecked()) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Recomputes the bottom summary from checked items only. The amount paid is the sum of
	 * quantity times (Price minus Concession), and the saving is the sum of quantity times
	 * Concession. Example: 2 of an item at 30 with 5 off gives 50 paid and 10 saved.
	 */
	final void updatePriceSummary() {
		double finalPrice = 0;
		if ((cartItems != null) && !cartItems.isEmpty()) {
			for (CartItem item : cartItems) {
				if (item.isChecked()) {
					finalPrice += item.getQuantity()
							* (item.getUnitPrice() - item.getPreferentialPrice());
				}
			}
		}
		double pref = 0;
		if ((cartItems != null) && !cartItems.isEmpty()) {
			for (CartItem item : cartItems) {
				if (item.isChecked()) {
					pref += item.getQuantity() * item.getPreferentialPrice();
				}
			}
		}

		TextView orderPrice = (TextView) rootLayout
				.findViewById(R.id.tv_cart_total_price);
		TextView priceTip = (TextView) rootLayout
				.findViewById(R.id.tv_privilege_tip);
		TextView preferential = (TextView) rootLayout
				.findViewById(R.id.tv_cart_total_preferential);

		orderPrice
				.setText(Html.fromHtml("实付款：<font color='#ea4429'>￥"
						+ TextUtil.twoFormat(Double.valueOf(finalPrice))
						+ "</font>"));

		preferential
				.setText(Html.fromHtml("共节省：<font color='#222222'>￥"
						+ TextUtil.twoFormat(Double.valueOf(pref))
						+ "</font>"));

		// The configured value is cast to int, and -1 hides the tip. Otherwise the amount paid
		// picks the text: with a threshold of 99, a total of 50 shows getCartFreePrice and 120
		// shows getCartFreePostage.
		freePriceThreshold = (int) (ConfigUtil.getFreePrice());
		if (-1 != freePriceThreshold) {
			if (finalPrice >= freePriceThreshold) {
				priceTip.setText(ConfigUtil.getCartFreePostage());
			} else {
				priceTip.setText(ConfigUtil.getCartFreePrice());
			}
		} else {
			priceTip.setVisibility(View.GONE);
		}
	}

	/**
	 * Joins the checked ids with commas; A and C checked gives "A,C". With none checked, or no
	 * items, it only shows a toast. Otherwise it sends the confirm-order request with CartIds,
	 * reading the cookie from CookieUtil and adding the header only when the cookie is non-empty.
	 */
	final void settleCart() {
		String cartIds = null;
		if ((cartItems != null) && !cartItems.isEmpty()) {
			cartIds = "";
			for (CartItem item : cartItems) {
				cartIds = item.isChecked() ? (cartIds + item.getCartId() + ",")
						: (cartIds);
			}
			if (cartIds.endsWith(",")) {
				cartIds = cartIds.substring(0, cartIds.length() - 1);
			}
		}
		if ((cartIds == null) || cartIds.equals("")) {
			toastCenter("请至少选择一件商品");
		} else {
			showLoadingDialog("结算中", false);
			SettleCallback settleCallback = new SettleCallback(this);
			getMessageHandler().put(settleCallback.hashCode(), settleCallback);
			List<NameValuePair> cookies = new ArrayList<NameValuePair>();
			cookies.add(new BasicNameValuePair("CartIds", cartIds));
			HttpRequest httpRequest = new HttpRequest(
					null,
					settleCallback.hashCode(),
					getConfirmOrderUrl()
							+ ParamUtil.concatGetParams(cookies)
							+ StatisticsUtil.getStatisticsEntity(
									getActivity().getApplication())
									.toPostParamString(), getMessageHandler());
			String cookie = CookieUtil.getInstance().readCookie(
					getActivity().getApplicationContext());
			if ((cookie != null) && !cookie.equals("")) {
				httpRequest.addHeader(new Header("Cookie", cookie));
			}
			addTask(settleCallback.hashCode(), httpRequest);
			httpRequest.start();
		}
	}

	// 切换到普通模式
	final void switchToNormalMode() {
		// Restores the normal bottom bar and label and redraws each row switcher from its checked
		// flag. It does not clear editMode itself, so callers must set editMode to false first,
		// because updateSwitchers and updateDeleteAndComputeState read it.
		normalBottomLayout.setVisibility(View.VISIBLE);
		editBottomLayout.setVisibility(View.GONE);
		if (editButton == null) {
			editButton = (ClickableTextView) rootLayout
					.findViewById(R.id.ctv_edit);
		}

		editButton.setText("编辑");
		if ((cartItems != null) && !cartItems.isEmpty()) {
			for (CartItem cartItem : cartItems) {
				if (cartListLayout.findViewWithTag(cartItem.getCartId()) != null) {
					SwitcherView switcherView = (SwitcherView) ((LinearLayout) cartListLayout
							.findViewWithTag(cartItem.getCartId()))
							.findViewById(R.id.sv_item);
					switcherView.setChecked(cartItem.isChecked());
				}

			}
			// Switchers and buttons are refreshed only when there are items.
			updateSwitchers();
			updateDeleteAndComputeState();
		}
	}

	/**
	 * Turns each group switcher on when its group is fully selected, and the whole-cart switcher
	 * of the current mode on only when both groups are. Empty groups count as selected, so a cart
	 * holding only Rx items is fully selected once all of them are.
	 */
	final void updateSwitchers() {
		boolean allRxSelected = isAllRxSelected();
		boolean allOtcSelected = isAllOtcSelected();
		if (allRxSelected && allOtcSelected) {
			if (editMode) {
				if (rootLayout.findViewById(R.id.sv_cart) != null) {
					((SwitcherView) rootLayout.findViewById(R.id.sv_cart))
							.setChecked(true);
				}
			} else {
				if (rootLayout.findViewById(R.id.sv_cart_normal) != null) {
					((SwitcherView) rootLayout.findViewById(R.id.sv_cart_normal))
							.setChecked(true);
				}
			}
		} else {
			if (editMode) {
				if (rootLayout.findViewById(R.id.sv_cart) != null) {
					((SwitcherView) rootLayout.findViewById(R.id.sv_cart))
							.setChecked(false);
				}
			} else {
				if (rootLayout.findViewById(R.id.sv_cart_normal) != null) {
					((SwitcherView) rootLayout.findViewById(R.id.sv_cart_normal))
							.setChecked(false);
				}
			}
		}
		if (allRxSelected) {
			if (cartListLayout.findViewById(R.id.sv_cart_rx) != null) {
				((SwitcherView) cartListLayout.findViewById(R.id.sv_cart_rx))
						.setChecked(true);
			}
		} else {
			if (cartListLayout.findViewById(R.id.sv_cart_rx) != null) {
				((SwitcherView) cartListLayout.findViewById(R.id.sv_cart_rx))
						.setChecked(false);
			}
		}
		if (allOtcSelected) {
			if (cartListLayout.findViewById(R.id.sv_cart_otc) != null) {
				((SwitcherView) cartListLayout.findViewById(R.id.sv_cart_otc))
						.setChecked(true);
			}
		} else {
			if (cartListLayout.findViewById(R.id.sv_cart_otc) != null) {
				((SwitcherView) cartListLayout.findViewById(R.id.sv_cart_otc))
						.setChecked(false);
			}
		}
	}

	/**
	 * Sent as the cartType parameter with delete and quantity requests.
	 */
	public String getCartType() {
		return "0";
	}

	/**
	 * Starts the confirm-order screen with the raw settle response under "data". The cartType
	 * extra is copied from the host activity's intent and is null when that intent has none.
	 */
	public void goConfirmOrder(String text) {
		Intent intent = new Intent(getActivity(), ComfirmOrderActivity.class);
		intent.putExtra("cartType",
				getActivity().getIntent().getStringExtra("cartType"));
		intent.putExtra("data", text);
		startActivity(intent);
	}

	/**
	 * The URL getters are public and not final, so a subclass can point the same flow at other
	 * endpoints.
	 */
	public String getCartListUrl() {
		return Const.URL_CART_LIST;
	}

	/**
	 * Closes the host activity; the back arrow reaches this through onClick.
	 */
	@Override
	public void back() {
		getActivity().finish();
	}

	public String getDeleteUrl() {
		return Const.URL_DELETE_CART;
	}

	public String getConfirmOrderUrl() {
		return Const.URL_COMFIRM_ORDER;
	}

	public String getModifyQuantityUrl() {
		return Const.URL_MODIFY_QUANTITY;
	}

	/**
	 * Dispatches by view id. The edit button toggles modes: entering edit mode swaps the bottom
	 * bar, changes the label and redraws rows from their delete flags. Compute requires login, and
	 * a non-empty wareTips is shown first, leaving settlement to ComputeConfirmListener. Delete
	 * asks for confirmation, the failure button reloads, and go-home depends on the host activity.
	 */
	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if ((R.id.ctv_edit) == vid) {
			// editMode is flipped before switchToNormalMode runs, because that method and the
			// checks it calls read the flag.
			if (editMode) {
				editMode = false;
				switchToNormalMode();
			} else {
				editMode = true;
				normalBottomLayout.setVisibility(View.GONE);
				editBottomLayout.setVisibility(View.VISIBLE);
				if (editButton == null) {
					editButton = (ClickableTextView) rootLayout
							.findViewById(R.id.ctv_edit);
				}
				editButton.setText("完成");

				// Row switchers are redrawn from the delete flags kept on the items, so marks made
				// in an earlier edit session show up again.
				if ((cartItems != null) && !cartItems.isEmpty()) {
					for (CartItem cartItem : cartItems) {
						if (cartListLayout.findViewWithTag(cartItem.getCartId()) != null) {
							SwitcherView switcherView = (SwitcherView) ((LinearLayout) cartListLayout
									.findViewWithTag(cartItem.getCartId()))
									.findViewById(R.id.sv_item);
							switcherView.setChecked(cartItem.isDelete());
						}

					}
					updateSwitchers();
					updateDeleteAndComputeState();
				}
			}
		} else if (R.id.btn_compute == vid) {
			if (isLogin()) {
				if ((wareTips == null) || wareTips.equals("")) {
					settleCart();
				} else {
					showNegtiveDialog(wareTips, false,
							new ComputeConfirmListener(this), null);
				}
			} else {
				login();
			}
		} else if (R.id.ll_delete_cart == vid) {
			// Nothing is removed here; deletion is left to DeleteConfirmListener after the dialog.
			showNegtiveDialog(null, "是否删除？", false, new DeleteConfirmListener(this));
		} else if (vid == R.id.btn_op_fail) {
			this.refresh();
		} else if (vid == R.id.btn_go_home) {
			// MainActivity goes home through IMain.startHome, while CartActivity and
			// TempCartActivity use goHome.
			if (getActivity() instanceof MainActivity) {
				((IMain) getActivity()).startHome();
			} else if (getActivity() instanceof CartActivity) {
				goHome();
			} else if (getActivity() instanceof TempCartActivity) {
				goHome();
			}
		} else if (vid == R.id.iv_back) {
			back();
		}
	}
}
