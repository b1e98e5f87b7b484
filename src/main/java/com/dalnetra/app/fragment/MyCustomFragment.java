/*
 * Shows the user's chosen shortcut tiles in a draggable grid, lets them reorder or delete tiles in
 * edit mode, and saves the result. The static datalist holds the live tiles and tmplist a snapshot
 * of the last loaded or saved state, which resumeAction copies back to undo edits. When logged in,
 * tiles come from the server through UserCallback and are saved through saveData; otherwise they
 * are read from and written to a comma-separated code string stored with SPUtils. The toolbar's
 * right text toggles between edit and finish, and a broadcast receiver registered in onCreate
 * reloads or reverts the list in response to login, add, resume and connectivity events.
 */
package com.dalnetra.app.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.wxj.config.Const;
import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicFragment;
import com.dalnetra.app.control.PersonalCustomActivity;
import com.dalnetra.app.entity.PersonCustomEntity;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.statistics.KadStatisticsUtil;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.ConnectivityUtil;
import com.dalnetra.app.util.FrescoUriUtils;
import com.dalnetra.app.util.LoginUtil;
import com.dalnetra.app.util.PersonalCustomStyle;
import com.dalnetra.app.util.SPUtils;
import com.dalnetra.app.util.ScreenUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.view.DragGridView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCustomFragment extends BasicFragment {

	private DragGridView gridview;

	private KadToolBar mToolBar;

	private RefreshReceiver receiver;

	/**
	 * Static, so every instance of this fragment shares it; the adapter, click handling and
	 * callbacks all read and write it directly.
	 */
	private static ArrayList<PersonCustomEntity> datalist = new ArrayList<PersonCustomEntity>();

	/**
	 * Snapshot of the last loaded or saved list; it stays unchanged during edits so resumeAction
	 * can restore it.
	 */
	private static ArrayList<PersonCustomEntity> tmplist = new ArrayList<PersonCustomEntity>();

	private DragGridViewAdapter pAdapter;

	private PersonalCustomActivity activity;

	private boolean isEditable = false;

	private LinearLayout.LayoutParams params;

	private static final String SP_PERSON_CUSTOM_KEY = "selectItems";

	private static final String SEPARATOR = ",";

	/**
	 * Built when finish is pressed and read again in saveData's success callback to store the
	 * codes locally, so it must stay unchanged until that response arrives.
	 */
	private StringBuffer selectCode;

	public class DragGridViewAdapter extends BaseAdapter {
		private Context context = null;
		private LayoutInflater myInflater = null;
		/**
		 * Index of the cell drawn invisible during a drag; INVALID_POSITION means every cell is
		 * shown.
		 */
		private int hidePosition = AdapterView.INVALID_POSITION;

		public DragGridViewAdapter(Context context) {
			this.context = context;
			myInflater = LayoutInflater.from(context);
		}

		/**
		 * One extra cell is reserved for the add tile. For example, 3 tiles give a count of 4, and
		 * position 3 is the add tile.
		 */
		public int getCount() {
			return datalist.size() + 1;
		}

		public PersonCustomEntity getItem(int position) {
			// Valid only below datalist.size(); the add tile's position has no entry and would
			// throw.
			return datalist.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Moves an item by inserting the copy before removing the original, shifting the removal
		 * index when needed. Forward example: [A,B,C,D] from 1 to 3 becomes [A,B,C,D,B] and then
		 * [A,C,D,B]. Backward example, from 3 to 1: [A,D,B,C,D] and then [A,D,B,C]. Equal
		 * positions leave the list as is but still set hidePosition.
		 */
		public void swapView(int fromPosition, int toPosition) {
			if (fromPosition < toPosition) {
				datalist.add(toPosition + 1, getItem(fromPosition));// 在 to 后新出入数据
				datalist.remove(fromPosition);
			} else if (fromPosition > toPosition) {
				datalist.add(toPosition, getItem(fromPosition));
				datalist.remove(fromPosition + 1);
			}
			// The moved item stays hidden at its new index until showHideView clears it.
			hidePosition = toPosition;
			notifyDataSetChanged();
		}

		public void removeView(int fillPosition) {
			datalist.remove(fillPosition);
			notifyDataSetChanged();
		}

		public void showHideView() {
			hidePosition = AdapterView.INVALID_POSITION;
			notifyDataSetChanged();
		}

		public void hideView(int position) {
			hidePosition = position;
			notifyDataSetChanged();
		}

		@SuppressLint("ViewHolder")
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new view is inflated on every call and convertView is ignored, so no visibility
			// state carries over from a recycled cell.
			View view = myInflater.inflate(R.layout.item_my_custom, null);
			LinearLayout llcontent = (LinearLayout) view
					.findViewById(R.id.ll_content);
			TextView tvName = (TextView) view.findViewById(R.id.tv_item_name);
			SimpleDraweeView ivItem = (SimpleDraweeView) view
					.findViewById(R.id.iv_item);
			ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
			// The listener captures this cell's position. Deleting only changes datalist; tmplist
			// and storage are updated only when finish is pressed.
			ivDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String widgetname = datalist.get(position).getWidgetName();
					MobclickAgentUtil.recordDeletePersonalCustomType(
							getActivity(), widgetname);
					datalist.remove(position);
					notifyDataSetChanged();
				}
			});
			int picRes = 0;
			// The position equal to the list size is the add tile, which uses a local drawable and
			// the add label.
			if (datalist.size() == position) {
				tvName.setText(R.string.add);
				picRes = R.drawable.tianjia;
			} else {
				tvName.setText(datalist.get(position).getWidgetName());
				picRes = datalist.get(position).getPicRes();
			}
			ivItem.setImageURI(FrescoUriUtils.getResUri(picRes));
			// In edit mode the add tile's content is hidden and every real tile shows its delete
			// icon; outside edit mode the delete icons are hidden.
			if (isEditable) {
				if (datalist.size() == position) {
					llcontent.setVisibility(View.GONE);
				} else {
					ivDelete.setVisibility(View.VISIBLE);
				}
			} else {
				ivDelete.setVisibility(View.GONE);
				view.setVisibility(View.VISIBLE);
				notifyDataSetChanged();
			}
			if (position == hidePosition) {
				view.setVisibility(View.INVISIBLE);
			} else {
				view.setVisibility(View.VISIBLE);
			}
			// The add tile is made invisible once the list holds as many entries as the widget
			// code table.
			if (datalist.size() == PersonalCustomStyle.PERSONAL_CUSTOM_CODE.length
					&& datalist.size() == position) {
				view.setVisibility(View.INVISIBLE);
			} else if (position != hidePosition) {
				view.setVisibility(View.VISIBLE);
			}

			return view;
		}

	}

	/**
	 * Decides the mode by comparing the toolbar text with the edit string. Pressing edit enters
	 * edit mode, and pressing finish leaves it and saves the current order.
	 */
	private void editSaveAction() {
		if (mToolBar.getRightTextView().getText().toString()
				.equals(getResources().getString(R.string.edit))) {
			mToolBar.getRightTextView().setText(
					getResources().getString(R.string.finish));
			setEditEnable(true);
		} else {
			mToolBar.getRightTextView().setText(
					getResources().getString(R.string.edit));
			setEditEnable(false);
			selectCode = new StringBuffer();
			// Joins the codes with commas and then drops the trailing separator. For example,
			// codes X and Y give "X,Y," and then "X,Y".
			for (int i = 0; i < datalist.size(); i++) {
				String code = datalist.get(i).getWidgetCode();
				selectCode.append(code).append(SEPARATOR);
			}
			// The trim is skipped for an empty list, because deleting from an empty buffer would
			// use index -1 and throw.
			if (!"".equals(selectCode.toString())) {
				selectCode.delete(selectCode.length() - 1, selectCode.length());
			}
			// When logged in, the snapshot is updated only after the server confirms. Otherwise
			// the local value and the snapshot are updated right away.
			if (isLogin()) {
				saveData(selectCode.toString());
			} else {
				SPUtils.put(getActivity(), SP_PERSON_CUSTOM_KEY, selectCode
						.toString().trim());
				tmplist.clear();
				tmplist.addAll(datalist);
			}
		}
	}

	/**
	 * For a logged-in user the loading dialog is dismissed by UserCallback; the local path
	 * dismisses it here.
	 */
	private void getData() {
		showLoadingDialog("加载中...", true);
		if (isLogin()) {
			loadServerData();
		} else {
			String str = (String) SPUtils.get(getActivity(),
					SP_PERSON_CUSTOM_KEY, "");
			String[] strs = new String[0];
			// Splitting an empty stored value gives one empty element, which matches no code, so
			// the list stays empty.
			if (str != null) {
				strs = str.split(SEPARATOR);
			}
			if (datalist.size() > 0) {
				datalist.clear();
			}
			// More stored codes than the table holds is treated as invalid: the stored value is
			// cleared and no tiles are shown.
			if (strs.length > PersonalCustomStyle.PERSONAL_CUSTOM_CODE.length) {
				SPUtils.put(getActivity(), SP_PERSON_CUSTOM_KEY, "");
			} else {
				// Tiles follow the order of the stored string. Unknown codes are skipped, and a
				// code stored twice produces two tiles. An entity is created on every inner pass
				// but added only on a match.
				for (int i = 0; i < strs.length; i++) {
					for (int j = 0; j < PersonalCustomStyle.PERSONAL_CUSTOM_CODE.length; j++) {
						PersonCustomEntity entity = new PersonCustomEntity();
						if (PersonalCustomStyle.PERSONAL_CUSTOM_CODE[j]
								.equals(strs[i])) {
							entity.setWidgetCode(PersonalCustomStyle.PERSONAL_CUSTOM_CODE[j]);
							entity.setWidgetName(PersonalCustomStyle.PERSONAL_CUSTOM_NAME[j]);
							entity.setPicRes(PersonalCustomStyle.PERSONAL_CUSTOM_PIC[j]);
							datalist.add(entity);
						}
					}
				}
			}
			tmplist.clear();
			tmplist.addAll(datalist);
			// The edit button is hidden when there is nothing to edit.
			if (datalist.size() == 0) {
				mToolBar.getRightTextView().setVisibility(View.INVISIBLE);
			} else {
				mToolBar.getRightTextView().setVisibility(View.VISIBLE);
			}
			pAdapter.notifyDataSetChanged();
			dismissLoadingDialog();
		}
	}

	private class RefreshReceiver extends BroadcastReceiver {
		private boolean isConnected;

		public RefreshReceiver() {
			// Connectivity is sampled once when the receiver is built, so later broadcasts react
			// only to a change in state.
			isConnected = ConnectivityUtil.isConnected(getActivity());
		}

		public void onReceive(Context context, Intent intent) {
			if ("com.dalnetra.app.action.login.success".equals(intent.getAction())
					|| "com.dalnetra.app.action.add.mycustom".equals(intent.getAction())) {
				// Login success and an added tile both reload the list through the path that
				// matches the current login state.
				getData();
			} else if ("com.dalnetra.app.action.resume.mycustom".equals(intent.getAction())) {
				// Acts only while in edit mode, that is while the toolbar shows finish: it
				// restores the snapshot and returns to edit mode's off state.
				if (getResources().getString(R.string.finish).equals(
						mToolBar.getRightTextView().getText().toString())) {
					resumeAction();
					setEditEnable(false);
					mToolBar.getRightTextView().setText(
							getResources().getString(R.string.edit));
				}
			} else if (ConnectivityManager.CONNECTIVITY_ACTION
					.equals(intent.getAction())) {
				boolean tmp = ConnectivityUtil.isConnected(getActivity());
				// Reloads only on a change from disconnected to connected. The stored state is
				// updated on every change, including a loss of connection.
				if (isConnected != tmp) {
					if (tmp) {
						onConncted();
					}
					isConnected = tmp;
				}
			}
		}
	}

	public void onConncted() {
		getData();
	}

	/**
	 * Clicks are ignored in edit mode. The grid is disabled while a click is handled and
	 * re-enabled on both exit paths.
	 */
	private void itemClickAction(int position) {
		if (!isEditable) {
			gridview.setEnabled(false);
			// The add tile asks the host activity to switch fragments.
			if (position == datalist.size()) {
				activity.switchFragment(true);
				gridview.setEnabled(true);
				return;
			}
			String widgetCode = datalist.get(position).getWidgetCode();
			boolean inWidgetsCode = false;
			int index = 0;
			// The destination depends on the code's index in the widget code table, not on the
			// grid position. A code that is missing from the table leads nowhere.
			for (int i = 0; i < PersonalCustomStyle.PERSONAL_CUSTOM_CODE.length; i++) {
				if (PersonalCustomStyle.PERSONAL_CUSTOM_CODE[i]
						.equals(widgetCode)) {
					index = i;
					inWidgetsCode = true;
					break;
				}
			}
			if (inWidgetsCode) {
				if (index == 0) {
					ActivityUtil.goTakeMedicRemindActivity(getActivity());
				} else if (index == 1) {
					// 转到微健康
					ActivityUtil.goMyTinyHealthActivity(getActivity());
				} else if (index == 2) {
					ActivityUtil.gotoBMIActivity(getActivity());
				} else if (index == 3) {
					ActivityUtil.gotoBloodPressureActivity(getActivity());
				} else if (index == 5) {
					// 转到扫一扫
					ActivityUtil.startScan(getActivity());
				} else if (index == 6) {
					ActivityUtil.goQuickSearchMedicineActivity(getActivity());
				} else if (index == 7) {
					ActivityUtil.startSalesPromotion(getActivity());
				} else if (index == 8) {
					ActivityUtil.goInviteCodeActivity(getActivity());
				} else if (index == 13) {
					ActivityUtil.goHealthScienceActivity(getActivity());
				} else {
					// Indices 4, 9, 10, 11 and 12 need a login; without one the login screen opens
					// instead.
					if (LoginUtil.getInstance().isLogin(
							getActivity().getApplicationContext())) {
						if (index == 9) {
							ActivityUtil.startMyCoupon(getActivity());
						} else if (index == 11) {
							ActivityUtil.goMyIntegralActivity(getActivity());
						} else if (index == 10) {
							ActivityUtil.startCollectionDirectory(getActivity());
						} else if (index == 4) {
							ActivityUtil.startOrderList(getActivity(), 0);
						} else if (index == 12) {
							// 转到消息中心
							ActivityUtil.startMessageCenter(getActivity());
						}
					} else {
						ActivityUtil.startLogin(getActivity());
					}
				}
			}
			gridview.setEnabled(true);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The receiver is registered on the host activity here and unregistered in onDestroy, so
		// it stays active for the fragment's whole life rather than only while its view exists.
		super.onCreate(savedInstanceState);
		KadStatisticsUtil.record(getActivity(), "PersonalTailor");
		receiver = new RefreshReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.dalnetra.app.action.login.success");
		intentFilter.addAction("com.dalnetra.app.action.add.mycustom");
		intentFilter.addAction("com.dalnetra.app.action.resume.mycustom");
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		getActivity().registerReceiver(receiver, intentFilter);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// If the host is not a PersonalCustomActivity, the exception is printed and the field
		// keeps its previous value.
		try {
			this.activity = (PersonalCustomActivity) activity;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_custom, null);
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// initView must run first, because setupData and getData use the grid and toolbar that it
		// looks up.
		initView(view);
		setupData(view);
		return view;
	}

	private void initView(View view) {
		mToolBar = (KadToolBar) view.findViewById(R.id.toolbar_my_custom);
		gridview = (DragGridView) view.findViewById(R.id.gv_my_custom);
		mToolBar.setOnRightTextListener(new KadToolBar.OnRightTextListener() {

			@Override
			public void onClick() {
				editSaveAction();
			}
		});
	}

	private void resumeAction() {
		if (datalist.size() > 0) {
			datalist.clear();
		}
		// Replaces the live list with the snapshot, which undoes deletes and reorders made since
		// the last load or save.
		datalist.addAll(tmplist);
		pAdapter.notifyDataSetChanged();
	}

	/**
	 * 编辑状态
	 */
	private void setEditEnable(boolean isEditable) {
		this.isEditable = isEditable;
		// Dragging is allowed only in edit mode, and the grid is redrawn so the delete icons match
		// the new mode.
		gridview.setDragEnble(isEditable);
		mToolBar.getRightTextView().setVisibility(
				datalist.size() == 0 ? View.INVISIBLE : View.VISIBLE);
		pAdapter.notifyDataSetChanged();
	}

	private void loadServerData() {
		UserCallback calback = new UserCallback();
		// The callback is stored in the message handler under its hash code, and the request is
		// built with the same key so its result can be matched back to this callback.
		getMessageHandler().put(calback.hashCode(), calback);
		String url = Const.MY_CUSTOM_URL
				+ StatisticsUtil.getStatisticsEntity(
						getActivity().getApplication()).toString();
		HttpRequest request = new HttpRequest(null, calback.hashCode(), url,
				getMessageHandler());
		addTask(calback.hashCode(), request);
		request.start();
	}

	private void saveData(String code) {
		// The selected codes are appended straight to the URL, followed by the statistics post
		// parameters.
		showLoadingDialog("保存中", true);
		AbstractCallback callback = new AbstractCallback() {

			@Override
			public void onConnectFail() {
				// A connection failure or a non-OK HTTP result restores the snapshot, so the grid
				// matches what was last saved.
				resumeAction();
				toastCenter("网络不给力,编辑失败");
				dismissLoadingDialog();
			}

			@Override
			public void onHttpNotOkSimpleResult(SimpleResult result) {
				toastCenter("编辑失败，请稍后重试");
				resumeAction();
				dismissLoadingDialog();
			}

			@SuppressLint("NewApi")
			@Override
			public void onHttpOkSimpleResult(SimpleResult result) {
				dismissLoadingDialog();
				super.onHttpOkSimpleResult(result);
			}

			@Override
			public void onResponseJson(SimpleResult result) {
				super.onResponseJson(result);
				try {
					JSONObject obj = new JSONObject(result.getResultString());
					int code = obj.getInt("code");
					// Code 1 commits the edit: it updates the snapshot, the toolbar and the local
					// copy. Code -1 reverts the edit. Code 0 broadcasts a logout and reverts. Any
					// other code changes nothing.
					if (1 == code) {
						toast("编辑成功");
						if (tmplist.size() > 0) {
							tmplist.clear();
						}
						tmplist.addAll(datalist);
						if (datalist.size() == 0) {
							mToolBar.getRightTextView().setVisibility(
									View.INVISIBLE);
						} else {
							mToolBar.getRightTextView().setVisibility(
									View.VISIBLE);
						}
						SPUtils.put(getActivity(), SP_PERSON_CUSTOM_KEY,
								selectCode.toString().trim());
					} else if (-1 == code) {
						toastCenter("编辑失败");
						resumeAction();
					} else if (0 == code) {
						getActivity().sendBroadcast(
								new Intent().setAction("com.dalnetra.app.action.logout"));
						toastCenter("登录已失效，请重新登录");
						resumeAction();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		getMessageHandler().put(callback.hashCode(), callback);
		String url = Const.PERSONAL_CUSTOM_BASE_URL + code;
		HttpRequest request = new HttpRequest(null, callback.hashCode(), url
				+ StatisticsUtil.getStatisticsEntity(
						getActivity().getApplication()).toPostParamString(),
				getMessageHandler());
		addTask(callback.hashCode(), request);
		request.start();
	}

	/**
	 * Returns a cached square size of one eighth of the screen width, capped at 100. For example,
	 * 1080 gives 135, which is capped to 100, while 720 gives 90.
	 */
	private LinearLayout.LayoutParams setImageParams() {
		if (params == null) {
			int width = ScreenUtil.getWidth(getActivity()) / 8;
			if (width > 100) {
				width = 100;
			}
			params = new LinearLayout.LayoutParams(width, width);
		}
		return params;
	}

	private void setupData(View view) {
		gridview.setDragEnble(false);
		// The adapter must be set before getData, because the local path calls
		// pAdapter.notifyDataSetChanged.
		pAdapter = new DragGridViewAdapter(getActivity());
		gridview.setAdapter(pAdapter);
		getData();
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				itemClickAction(position);
			}
		});
	}

	/**
	 * Handles the server load. On code 1 it rebuilds datalist and the snapshot from the "data"
	 * array, on code 0 it marks the user logged out and broadcasts a logout, and on any other code
	 * it shows a toast.
	 */
	private class UserCallback extends AbstractCallback {

		@Override
		public void onResponseJson(SimpleResult result) {
			super.onResponseJson(result);
			try {
				JSONObject obj = new JSONObject(result.getResultString());
				int code = obj.getInt("code");
				if (1 == code) {
					JSONArray arrays = new JSONArray(obj.getString("data"));
					if (datalist.size() > 0) {
						datalist.clear();
					}
					for (int i = 0; i < arrays.length(); i++) {
						JSONObject object = arrays.getJSONObject(i);
						PersonCustomEntity entity = new PersonCustomEntity();
						String widgetCode = object.getString("WidgetCode");
						entity.setWidgetCode(widgetCode);
						entity.setWidgetName((object.getString("WidgetName")));
						// Server-loaded tiles are marked selected. The name comes from the
						// response, not from the local table.
						entity.setSelect(true);
						int picRes = PersonalCustomStyle
								.getPicByCode(widgetCode);
						// A result of 0 from getPicByCode means the code has no local icon, so a
						// placeholder is used.
						if (picRes != 0) {
							entity.setPicRes(picRes);
						} else {
							entity.setPicRes(R.drawable.preload_icon);
						}
						datalist.add(entity);
					}
					if (tmplist.size() > 0) {
						tmplist.clear();
					}
					tmplist.addAll(datalist);
					if (datalist.size() == 0) {
						mToolBar.getRightTextView().setVisibility(
								View.INVISIBLE);
					} else {
						mToolBar.getRightTextView().setVisibility(
								View.VISIBLE);
					}
					pAdapter.notifyDataSetChanged();
				} else if (code == 0) {
					toast("登录已失效，请重新登录");
					LoginUtil.getInstance().setLogin(getActivity(), false);
					getActivity().sendBroadcast(
							new Intent().setAction("com.dalnetra.app.action.logout"));
				} else {
					toast("获取数据失败，请稍后重试");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onHttpOkSimpleResult(SimpleResult result) {
			// The dialog is dismissed before the base class handles the result.
			dismissLoadingDialog();
			super.onHttpOkSimpleResult(result);
		}

		@Override
		public void onConnectFail() {
			dismissLoadingDialog();
			toastCenter(R.string.connection_fail);
		}

		@Override
		public void onHttpNotOkSimpleResult(SimpleResult result) {
			dismissLoadingDialog();
			toastCenter("加载失败，请稍后重试");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			// This matches the registration in onCreate; the null check covers the case where the
			// receiver was never created.
			getActivity().unregisterReceiver(receiver);
		}
	}

}
