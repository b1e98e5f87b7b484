/*
 * Shows the user's saved products as a paged, swipeable list whose rows open product details, add
 * one unit to the cart, share, or remove the entry. getShoucang requests page index of the
 * favorites list, and its callback either replaces or appends to list, advances index and picks
 * which of the list, the empty panel and the network-error panel is visible. Deletes and the
 * favorite and login broadcasts all lead back to a page-1 reload: they set isLoadmore to false and
 * index to 1, then call getShoucang. Each network call stores its callback in the message handler
 * and the task list under the callback's hashCode. The receivers and the SMS observer registered
 * in onCreate are released in onDestroy.
 */
package com.dalnetra.app.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.wxj.config.Const;
import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.qq.gdt.action.GDTAction;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.ShareQQCallbackActivity;
import com.dalnetra.app.cache.DeviceDataCache;
import com.dalnetra.app.entity.ShareEntity;
import com.dalnetra.app.entity.ShoucangEntity;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.BasicNameValuePair;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.ParamUtil;
import com.dalnetra.app.request.Power;
import com.dalnetra.app.request.SimplePower;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.shares.callback.ShareSuccessReceiver;
import com.dalnetra.app.shares.callback.ShareTypes;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.util.FrescoUriUtils;
import com.dalnetra.app.util.HttpSubmit;
import com.dalnetra.app.util.ImageSizeManager;
import com.dalnetra.app.util.LoginUtil;
import com.dalnetra.app.imageloader.MD5Util;
import com.dalnetra.app.util.ScreenUtil;
import com.dalnetra.app.util.SmsUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.util.TextUtil;
import com.dalnetra.app.util.URLUtil;
import com.dalnetra.app.util.UriUtil;
import com.dalnetra.app.view.BottomShareDialog;
import com.dalnetra.app.view.MyCustomSwipeListView;
import com.dalnetra.app.view.MyCustomSwipeListView.OnLoadListener;
import com.dalnetra.app.view.MyCustomSwipeListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectDirectoryActivity extends ShareQQCallbackActivity {
	/**
	 * Page size given to the list view and reported back while more pages remain; the list request
	 * writes pageSize=15 literally into its URL, so both must change together.
	 */
	private static final int SIZE = 15;
	private MyCustomSwipeListView sv;
	private BaseAdapter mAdapter;
	/**
	 * False makes the next list response replace list and end pull-to-refresh; true makes it
	 * append and end load-more. Whoever starts getShoucang sets it first.
	 */
	private boolean isLoadmore = false;
	/**
	 * Backing data for MyAdapter; only the list response handler clears or adds to it.
	 */
	private List<ShoucangEntity> list;
	private BroadcastReceiver cancerReceiver;// 取消收藏
	private BroadcastReceiver addReceiver;// 添加收藏
	private BroadcastReceiver loginCancelReceiver;// 取消登录
	private BroadcastReceiver loginReceiver;// 登录
	/**
	 * Page number sent with the next list request; reset to 1 on every refresh and advanced only
	 * after a response carrying at least one item, so an empty page leaves it unchanged.
	 */
	private int index = 1;// 默认第一页
	private KadToolBar mToolBar;
	private LinearLayout llempity;// 没有收藏
	private SimpleDraweeView mSdvEmptyView;// 没有收藏ImageView
	private BroadcastReceiver shareReceiver;// 分享
	private LinearLayout llNetorkError; // 网络异常
	private BottomShareDialog shareDialog;
	private ContentObserver smsOberserver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collectdirectory);

		mToolBar = (KadToolBar) findViewById(R.id.toolbar_collect);
		llempity = (LinearLayout) findViewById(R.id.ll_empity_collect);
		mSdvEmptyView = (SimpleDraweeView) findViewById(R.id.iv_pic);
		mSdvEmptyView.setImageURI(FrescoUriUtils
				.getResUri(R.drawable.bg_collection));
		llNetorkError = (LinearLayout) findViewById(R.id.ll_root_network_error);
		// Both fallback panels start hidden; the list response decides which of the list, the
		// empty panel or the error panel shows.
		llNetorkError.setVisibility(View.GONE);
		llempity.setVisibility(View.GONE);
		list = new ArrayList<ShoucangEntity>();
		findViewById(R.id.tv_refresh).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Retry from the error panel hides it and restarts from page 1.
						llNetorkError.setVisibility(View.GONE);
						isLoadmore = false;
						index = 1;
						getShoucang();
					}
				});
		findViewById(R.id.tv_go_home).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivityUtil.goHome(CollectDirectoryActivity.this);
					}
				});
		sv = (MyCustomSwipeListView) findViewById(R.id.sv_list);

		sv.setPageSize(SIZE);

		mAdapter = new MyAdapter();
		sv.setAdapter(mAdapter);

		sv.setonRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh reapplies the swipe settings, then refetches from page 1.
				isLoadmore = false;
				index = 1;
				reload();
				getShoucang();
			}
		});

		sv.setOnLoadListener(new OnLoadListener() {

			@Override
			public void onLoad() {
				// Load-more keeps index, which already points at the page after the last non-empty
				// one received.
				isLoadmore = true;
				getShoucang();

			}
		});

		// First load uses the field defaults: page 1 with isLoadmore false.
		reload();
		getShoucang();
		// Each receiver is kept in a field so onDestroy can unregister it; the favorite and
		// login-success broadcasts reload page 1, while login cancel closes the screen.
		registerReceiver(cancerReceiver = new CancelFavariteReceiver(),
				new IntentFilter("com.dalnetra.app.cancelfavarite"));
		registerReceiver(addReceiver = new AddFavarityReceiver(),
				new IntentFilter("com.dalnetra.app.addfavarite"));
		registerReceiver(loginReceiver = new LoginReceiver(), new IntentFilter(
				"com.dalnetra.app.action.login.success"));
		registerReceiver(loginCancelReceiver = new LogCancelReceiver(),
				new IntentFilter("com.dalnetra.app.action.login.cancel"));
		registerReceiver(shareReceiver = new ShareSuccessReceiver(),
				new IntentFilter("com.dalnetra.app.action.share.success"));
		smsOberserver = new SmsObersever(new Handler());
		// Passing true also reports changes to URIs below the inbox URI.
		getContentResolver().registerContentObserver(SmsUtil.SMS_INBOX, true,
				smsOberserver);

		sendBroadcast(new Intent("com.dalnetra.app.action.addconpon"));
	}

	// 短信发送后广播分享成功
	class SmsObersever extends ContentObserver {
		private Handler handler;

		public SmsObersever(Handler handler) {
			super(handler);
			this.handler = handler;
		}

		@Override
		public void onChange(boolean selfChange) {
			// Runs on each change under the inbox URI; whenever SmsUtil.hasSendSMS reports a sent
			// message it broadcasts the share-success action with the SMS share type and
			// DeviceDataCache.shareRoot, which the ShareSuccessReceiver registered in onCreate
			// receives.
			super.onChange(selfChange);
			handler.obtainMessage();
			if (SmsUtil.hasSendSMS(CollectDirectoryActivity.this)) {
				Intent intent = new Intent(
						"com.dalnetra.app.action.share.success");
				intent.putExtra("type", "短信分享");
				intent.putExtra("root", DeviceDataCache.shareRoot);
				CollectDirectoryActivity.this.sendBroadcast(intent);   
				
			}

		}
		
		}
		
	
		   
		private void reload() {
			// 滑动模式与左滑动作
			sv.setSwipeMode(3);
			sv.setSwipeActionLeft(0);
			// Left offset is the screen width minus 160 dp in pixels; for a 720 px wide screen
			// where 160 dp converts to 320 px, the offset is 400 px.
			sv.setOffsetLeft(ScreenUtil.getWidth(CollectDirectoryActivity.this)
					- DensityUtil.dip2px(CollectDirectoryActivity.this, 160));
			sv.setAnimationTime(0);
			// Scrolling the list closes any swiped-open row, and long press does not open one.
			sv.setSwipeCloseAllItemsWhenMoveList(true);
			sv.setSwipeOpenOnLongPress(false);
		}

		/**
		 * Adds one unit of productId to the cart through a GET request, reporting the outcome as a
		 * toast and, on success, a cart-refresh broadcast.
		 */
		public void addShoppingCar(final String productId) {
			AbstractCallback mAddShoppingCarCallback = new AbstractCallback() {

				@Override
				public void onConnectFail() {
					dismissLoadingDialog();
					toast(R.string.connection_fail);
				}

				@Override
				public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
					dismissLoadingDialog();
					toast(R.string.request_fail);
				}

				@Override
				public void onHttpOkSimpleResult(SimpleResult simpleResult) {
					super.onHttpOkSimpleResult(simpleResult);
					dismissLoadingDialog();
					try {
						JSONObject result = new JSONObject(simpleResult
								.getResultString());

						// Code 0 is success; any other code shows the server's Message text.
						int code = result.getInt("Code");
						if (code == 0) {

							// The GDTAction ADD_TO_CART event is logged only for the channel named
							// gdt, compared case-insensitively.
							if ("gdt".equalsIgnoreCase(MobclickAgentUtil
									.getChannelName(getApplicationContext()))) {
								GDTAction.logAction("ADD_TO_CART");
							}

							toastCenter("加入购物车成功");
							MobclickAgentUtil.recordShoppingCarCount(
									CollectDirectoryActivity.this, "收藏夹", "单品");
							sendBroadcast(new Intent(
									"com.dalnetra.app.action.refresh.cart"));
						} else {
							toastCenter(result.getString("Message"));
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			};
			// The same hashCode keys the callback in the message handler, the request and the task
			// list, tying all three together.
			getMessageHandler().put(mAddShoppingCarCallback.hashCode(),
					mAddShoppingCarCallback);
			List<BasicNameValuePair> valPairs = new ArrayList<BasicNameValuePair>();
			valPairs.add(new BasicNameValuePair("productId", productId));
			valPairs.add(new BasicNameValuePair("quantity", "1"));
			// nextInt spans the whole int range, so rndNum may be negative; it is sent and hashed
			// as the same text.
			String rndNum = String.valueOf(new Random().nextInt());
			valPairs.add(new BasicNameValuePair("rndNum", rndNum));
			// checkSum is the MD5 of a fixed prefix, productId, the quantity "1" and rndNum in
			// that order; the "1" must match the quantity parameter above, so a different quantity
			// needs both changed.
			valPairs.add(new BasicNameValuePair("checkSum", MD5Util
					.MD5Encode("CHECKSUM_SALT_PLACEHOLDER" + productId + "1" + rndNum)));
			HttpRequest request = new HttpRequest(null,
					mAddShoppingCarCallback.hashCode(), Const.URL_ADD_GOODS_RX
							+ ParamUtil.concatGetParams(valPairs)
							+ StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString(),
							getMessageHandler());
			request.start();
			showLoadingDialog(R.string.loading, true);
			addTask(mAddShoppingCarCallback.hashCode(), request);

		}

		/**
		 * Removes productId from the favorites. On Code 0 it leaves list alone and broadcasts
		 * cancelfavarite, which CancelFavariteReceiver in this activity turns into a page-1
		 * reload; Code 1 asks for login, and a later login-success broadcast reloads the list
		 * through LoginReceiver.
		 */
		public void deleteFavorite(final String productId) {
			AbstractDialogCallback mCancelCallback = new AbstractDialogCallback(
					CollectDirectoryActivity.this) {

				@Override
				public void onConnectFail() {
					toast(R.string.connection_fail);
				}

				@Override
				public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
					toast(R.string.request_fail);
				}

				@Override
				public void onHttpOkSimpleResult(SimpleResult simpleResult) {
					super.onHttpOkSimpleResult(simpleResult);
				}

				@Override
				public void onResponseJson(SimpleResult simpleResult) {
					super.onResponseJson(simpleResult);
					try {
						JSONObject result = new JSONObject(
								simpleResult.getResultString());
						int code = result.getInt("Code");
						if (code == 0) {

							toast("已取消收藏");
							Intent intent = new Intent(
									"com.dalnetra.app.cancelfavarite");
							sendBroadcast(intent);
						} else if (code == 1) {
							toast(R.string.need_login);
							login();
						} else {
							toast(result.getString("Message"));
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			};
			getMessageHandler().put(mCancelCallback.hashCode(), mCancelCallback);
			// productId is appended directly after "?productId=", followed by the statistics
			// parameters.
			HttpRequest request = new HttpRequest(null,
					mCancelCallback.hashCode(),
					Const.URL_CANCEL_FAVORITE + "?productId=" + productId
							+ StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString(), getMessageHandler());

			request.start();
			showLoadingDialog(R.string.loading, true);
			addTask(mCancelCallback.hashCode(), request);
		}

		// 加载数据
		public void getShoucang() {
			// Requests page index of the favorites list; on Code 0 the handler replaces or appends
			// rows depending on isLoadmore, and on failure it ends the pending gesture and shows a
			// fallback panel only when no rows are loaded.
			AbstractDialogCallback mGetFavoriteCallback = new AbstractDialogCallback(
					CollectDirectoryActivity.this) {

				@Override
				public void onConnectFail() {
					toast(R.string.connection_fail);
					
					
					// Ends whichever gesture started this request so the list view stops its
					// indicator.
					if (!isLoadmore) {
						sv.onRefreshComplete();
					} else {
						sv.onLoadComplete();
					}
					
					
					
					// The error panel replaces the list only when nothing is loaded; with rows
					// already shown, a failed load-more just keeps them.
					if (CollectDirectoryActivity.this.list == null
							|| CollectDirectoryActivity.this.list.size() == 0) {
						sv.setVisibility(View.GONE);
						llempity.setVisibility(View.GONE);
						llNetorkError.setVisibility(View.VISIBLE);
						
					}


					
				}

				@Override
				public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
					toast(R.string.request_fail);
					
					
					
					
					if (!isLoadmore) {
						sv.onRefreshComplete();
					} else {
						sv.onLoadComplete();
					}
					
					// A non-OK HTTP status shows the empty panel, not the error panel, when no
					// rows are loaded.
					if (CollectDirectoryActivity.this.list == null
							|| CollectDirectoryActivity.this.list.size() == 0) {
						sv.setVisibility(View.GONE);
						llempity.setVisibility(View.VISIBLE);
						llNetorkError.setVisibility(View.GONE);
						
						
					}
					
					
				}

				@Override
				public void onHttpOkSimpleResult(SimpleResult simpleResult) {
					super.onHttpOkSimpleResult(simpleResult);
				}

				@Override
				public void onPower(SimplePower p) {
					// Wraps the SimplePower in a Power labelled "收藏列表" and posts it through
					// HttpSubmit.
					Power pr = new Power();
					pr.setSimplePower(p);
					pr.setDes("收藏列表");
					HttpSubmit.post(getApplicationContext(), pr);
				}

				@Override
				public void onResponseJson(SimpleResult simpleResult) {
					super.onResponseJson(simpleResult);
					// The list is made visible before parsing; the empty-data branch below may
					// hide it again.
					if (!isLoadmore) {
						sv.onRefreshComplete();
					} else {
						sv.onLoadComplete();
					}
					sv.setVisibility(View.VISIBLE);
					llempity.setVisibility(View.GONE);
					try {
						JSONObject result = new JSONObject(
								simpleResult.getResultString());
						int code = result.getInt("Code");
						if (code == 0) {
							JSONArray data = result.getJSONArray("Data");
							int pageCount = result.getJSONObject("Page").getInt("PageCount");
							int pageIndex = result.getJSONObject("Page").getInt("PageIndex");
							// Example: PageIndex 1 of PageCount 3 reports SIZE, so more pages can
							// load; PageIndex 3 of 3, or any PageCount of 0, reports 0.
							if (pageIndex < pageCount) {
								sv.setResultSize(SIZE);
							} else {
								sv.setResultSize(0);
							}
							// A refresh clears old rows only once a Code-0 response arrives, so a
							// failed refresh keeps them.
							if (!isLoadmore) {
								list.clear();
							}
							if (data.length() > 0) {
								// One increment per non-empty page: after page 1 of a fresh load
								// index becomes 2, which the next load-more requests.
								index++;
								for (int i = 0; i < data.length(); i++) {
									ShoucangEntity entity = new ShoucangEntity();
									entity.setName(data.getJSONObject(i).getString(
											"WebTitle"));
									entity.setPrice(data.getJSONObject(i).getDouble(
											"Price"));
									entity.setMarketPrice(data
											.getJSONObject(i).getDouble("MarketPrice"));
									// The image URL is normalised here and again in getView before
									// sizing.
									entity.setImagUrl(URLUtil.handleImageUrl(data
											.getJSONObject(i).getString("ProductThumb")));
									entity.setProductId(data
											.getJSONObject(i).getString("ProductId"));
									entity.setWapId(data.getJSONObject(i)
											.getString("WapId"));
									CollectDirectoryActivity.this.list
											.add(entity);

								}
								mAdapter.notifyDataSetChanged();
								// Closes any swiped-open row, since the rows under it may have
								// shifted after the data change.
								sv.closeOpenedItems();
							} else if (CollectDirectoryActivity.this.list == null
									|| CollectDirectoryActivity.this.list.size() == 0) {
								sv.setVisibility(View.GONE);
								llempity.setVisibility(View.VISIBLE);
								llNetorkError.setVisibility(View.GONE);
							}
						} else if (code == 1) {
							// Code 1 means the session is no longer valid: the local login flag is
							// cleared, logout is broadcast, login is prompted and this screen
							// finishes instead of waiting for login-success.
							LoginUtil.getInstance().setLogin(getApplicationContext(), false);
							CollectDirectoryActivity.this.sendBroadcast(new Intent()
									.setAction("com.dalnetra.app.action.logout"));
							toastCenter("登录已失效，请重新登录");
							login();
							CollectDirectoryActivity.this.finish();
						} else {
							toast(result.getString("Message"));
						}

					} catch (JSONException e) {
						// JSON errors leave the gesture ended and the list visible, with only a
						// printed stack trace.
						e.printStackTrace();
					}

				}
			};
			getMessageHandler().put(mGetFavoriteCallback.hashCode(),
					mGetFavoriteCallback);
			// The page number is read from index when the request is built, so callers must set
			// index before calling.
			HttpRequest request = new HttpRequest(null,
					mGetFavoriteCallback.hashCode(),
					Const.URL_FAVORITE_LIST + "?pageSize=15&page=" + index
					+ StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString(), getMessageHandler());
					request.start();
					showLoadingDialog(R.string.loading, true);
					addTask(mGetFavoriteCallback.hashCode(), request);
		}

		class MyAdapter extends BaseAdapter {

			@Override
			public int getCount() {
				// A null list counts as zero rows.
				return CollectDirectoryActivity.this.list == null ? 0
						: CollectDirectoryActivity.this.list.size();
			}

			@Override
			public Object getItem(int position) {
				return CollectDirectoryActivity.this.list.get(position);
			}

			@Override
			public long getItemId(int position) {
				// Ids are positions, so they change whenever rows shift.
				return position;
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				ViewHolder viewHolder = null;
				// Inflates and caches the row's views on first use; recycled rows reuse the holder
				// stored in the tag.
				if (null == convertView) {
					viewHolder = new ViewHolder();
					convertView = (FrameLayout) getLayoutInflater().inflate(
							R.layout.layout_collectdirectory_item, null);
					viewHolder.ivPic = (SimpleDraweeView) convertView
							.findViewById(R.id.iv_pic);
					viewHolder.ivShppongCar = (ImageView) convertView
							.findViewById(R.id.iv_shoppingcar);
					viewHolder.tvname = (TextView) convertView
							.findViewById(R.id.tv_title);
					viewHolder.tvPrice = (TextView) convertView
							.findViewById(R.id.tv_price);
					viewHolder.llLeft = (LinearLayout) convertView
							.findViewById(R.id.ll_left);
					viewHolder.llDelete = (LinearLayout) convertView
							.findViewById(R.id.ll_delete);
					viewHolder.llShare = (LinearLayout) convertView
							.findViewById(R.id.ll_share);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				// A recycled row may still be swiped open from its previous position, so it is
				// closed before rebinding.
				sv.closeAnimate(position);

				viewHolder.tvname.setText(CollectDirectoryActivity.this.list
						.get(position).getName());
				viewHolder.tvPrice.setText("\u00a5"+ TextUtil.twoFormat(CollectDirectoryActivity.this.list
						.get(position).getPrice()));
				
				String imgUrl = URLUtil
						.handleImageUrl(CollectDirectoryActivity.this.list
								.get(position).getImagUrl());
				// Requests a 70 by 70 dp version of the image for the thumbnail.
				String ctUrl = ImageSizeManager.getExpectDpSizeUrl(
						getApplicationContext(), imgUrl, 70, 70);
				viewHolder.ivPic.setImageURI(UriUtil.parseUriOrNull(ctUrl));
				// Captured at bind time; every listener below is replaced on each bind, so taps
				// act on the product this row currently shows.
				final String productId = CollectDirectoryActivity.this.list
						.get(position).getProductId();

				viewHolder.llLeft.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						sv.closeOpenedItems();
						ActivityUtil
						.goProductDetailActivity(
								CollectDirectoryActivity.this,
								productId);

					}
				});
				viewHolder.ivShppongCar
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						addShoppingCar(productId);
					}
				});
				// 分享
				viewHolder.llShare.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Reads the row from list at tap time; the link is URL_WAP followed by
						// "product/", the id and ".shtml", so id 123 yields URL_WAP +
						// "product/123.shtml". The dialog is kept in shareDialog so onDestroy can
						// dismiss it.
						ShareEntity shareEntity = new ShareEntity();
						shareEntity.setPicUrl(list.get(position).getImagUrl());
						shareEntity
						.setProductDiscription(getString(R.string.invitor_code_share_default));
						shareEntity.setProductName(list.get(position)
								.getName());
						shareEntity.setProductLink(Const.URL_WAP + "product/"
								+ list.get(position).getProductId() + ".shtml");
						shareEntity
						.setActvityContent(getString(R.string.invitor_before_words));
						shareEntity.isInvitor = false;// 非邀请分享
						shareDialog = new BottomShareDialog(
								CollectDirectoryActivity.this, shareEntity,
								ShareTypes.ShareRoot.COLLECT_SHARE);
						shareDialog.show();
						sv.closeAnimate(position);

					}
				});
				// 删除收藏
				viewHolder.llDelete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The row closes first, and the delete request is sent only when the
						// dialog's confirming button is pressed; the other button just closes the
						// dialog.
						sv.closeAnimate(position);
						showNegtiveDialog("确定要删除此商品吗？", true,
								new OnClickListener() {

							@Override
							public void onClick(View v) {
								deleteFavorite(productId);
							}
						}, new OnClickListener() {

							@Override
							public void onClick(View v) {
								dismissDialog();

							}
						});

					}
				});

				return convertView;
			}

			class ViewHolder {
				SimpleDraweeView ivPic;
				ImageView ivShppongCar;
				TextView tvname;
				TextView tvPrice;
				TextView tvMarketPrice;
				LinearLayout llLeft;
				LinearLayout llDelete;
				LinearLayout llShare;
			}
		}

		class CancelFavariteReceiver extends BroadcastReceiver {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Only the exact cancel-favorite action reloads; the constant-first equals also
				// handles a null action.
				String action = intent.getAction();
				if (("com.dalnetra.app.cancelfavarite").equals(action)) {
					isLoadmore = false;
					index = 1;
					getShoucang();
				}

			}
		}

		class AddFavarityReceiver extends BroadcastReceiver {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// Explicit null check, equivalent to the constant-first equals in the other
				// receivers.
				if (action != null
						&& action.equals("com.dalnetra.app.addfavarite")) {
					isLoadmore = false;
					index = 1;
					getShoucang();
				}
			}
		}

		class LoginReceiver extends BroadcastReceiver {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (("com.dalnetra.app.action.login.success").equals(action)) {
					isLoadmore = false;
					index = 1;
					getShoucang();

				}
			}
		}

		class LogCancelReceiver extends BroadcastReceiver {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// Cancelling login closes this screen, since the list needs a valid session.
				if (("com.dalnetra.app.action.login.cancel").equals(action)) {
					toast(R.string.cancel);
					CollectDirectoryActivity.this.finish();
				}
			}

		}

		@Override
		protected void onDestroy() {
			// Each receiver and the observer is released only if it was created; the share dialog
			// is dismissed before super.onDestroy because a dialog still showing when its activity
			// is destroyed leaks its window.
			if (cancerReceiver != null) {
				unregisterReceiver(cancerReceiver);
			}
			if (addReceiver != null) {
				unregisterReceiver(addReceiver);
			}
			if (loginReceiver != null) {
				unregisterReceiver(loginReceiver);
			}
			if (loginCancelReceiver != null) {
				unregisterReceiver(loginCancelReceiver);
			}
			if (shareReceiver != null) {
				unregisterReceiver(shareReceiver);
			}
			if (shareDialog != null) {
				if (shareDialog.isShowing()) {
					shareDialog.dismiss();
				}
			}
			if (smsOberserver != null) {
				getContentResolver().unregisterContentObserver(smsOberserver);
			}
			if (mToolBar != null) {
				mToolBar.dismissMorePop();
			}
			super.onDestroy();
		}

		@Override
		protected void onPause() {
			super.onPause();
			// Calls dismissMorePop each time the screen leaves the foreground, as onDestroy also
			// does.
			if (mToolBar != null) {
				mToolBar.dismissMorePop();
			}
		}
}
