/*
 * Shows the signed-in user's habit (Healthy) records in a swipeable list, read from the local
 * database with unfinished habits first. loadData does the database work on the calling thread,
 * then posts message 0 (after a load) or 1 (after a delete) to handler. handler copies results
 * into datas, switches between the list and the empty layout, and closes the loading dialog.
 * Before each load, refreshStateByDay resets finish flags once a new day has begun, using a
 * timestamp kept in shared preferences. The add, detail and alarm screens all use request code 1,
 * and any RESULT_OK return reloads the list.
 */
package com.dalnetra.app.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.db.entity.Healthy;
import com.dorsania.db.service.AlarmDbService;
import com.dorsania.db.service.HealthyDbService;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.request.WebViewCookieManager;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.AlarmUtil;
import com.dalnetra.app.util.DateUtil;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.util.FrescoUriUtils;
import com.dalnetra.app.util.SPUtils;
import com.dalnetra.app.util.ScreenUtil;
import com.dalnetra.app.view.CustomSwipeListView;
import com.dalnetra.app.view.CustomSwipeListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyTinyHealthActivity extends BasicActivity implements OnClickListener,
		OnRefreshListener {
	private KadToolBar mToolBar;
	private CustomSwipeListView sListView;
	private HealthSwipeAdapter mAdapter;
	private Button btnadd;
	// 无数据布局
	private LinearLayout llnodata;
	private SimpleDraweeView mSdvEmptyView;

	/**
	 * datas is what HealthSwipeAdapter renders; tmpdatas holds a fresh query result until the
	 * handler copies it into datas.
	 */
	private List<Healthy> datas = new ArrayList<>();
	private List<Healthy> tmpdatas = new ArrayList<>();
	private static final String LOADING = "load";
	private static final String DELETE = "delete";

	/**
	 * Shared-preferences key holding the millisecond time of the last daily reset of finish flags.
	 */
	private static final String HEALTH_SP_TIME_KEY = "health_same_day";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myhealth);
		initView();
		setupData();
	}

	private void initView() {
		mToolBar = (KadToolBar) findViewById(R.id.toolbar_myhealth);
		sListView = (CustomSwipeListView) findViewById(R.id.slv_health);
		btnadd = (Button) findViewById(R.id.btn_add_habit);
		llnodata = (LinearLayout) findViewById(R.id.ll_nodata_layout);
		mSdvEmptyView = (SimpleDraweeView) findViewById(R.id.iv_pic);
		mSdvEmptyView.setImageURI(FrescoUriUtils.getResUri(R.drawable.empty_health));

		sListView.setonRefreshListener(this);
		btnadd.setOnClickListener(this);
		mToolBar.setOnRightTextListener(new KadToolBar.OnRightTextListener() {
			@Override
			public void onClick() {
				startToAddTinyHealthy();
			}
		});
	}

	private void setupData() {
		showLoadingDialog("加载中", true);
		// loadData only posts a message, so handleMessage runs after onCreate returns, when
		// mAdapter below is already set.
		loadData(LOADING, -1);
		mAdapter = new HealthSwipeAdapter(this);
		sListView.setAdapter(mAdapter);
		reload();
	}

	private void reload() {
		sListView.setSwipeMode(3);
		sListView.setSwipeActionLeft(0);
		// The front row opens to screen width minus 140 dp; for example, a 1080 px screen at
		// density 3 gives an offset of 1080 - 420 = 660 px if dip2px scales by density.
		sListView.setOffsetLeft(ScreenUtil.getWidth(this)
				- DensityUtil.dip2px(this, 70 * 2.0F));
		sListView.setAnimationTime(100);
		sListView.setSwipeOpenOnLongPress(false);
		sListView.setSwipeCloseAllItemsWhenMoveList(true);
	}

	/*
	 * 根据条件加载数据
	 */
	public void loadData(String method, int position) {
		String userId = WebViewCookieManager.getUserIdFromCookies();
		if (isLogin() && !TextUtils.isEmpty(userId)) {
			// Runs for both LOADING and DELETE, so stale query rows never survive into the next
			// message 0.
			if (tmpdatas.size() > 0) {
				tmpdatas.clear();
			}
			if (method.equals(LOADING)) {

				// The reset must come before the query so the returned finish flags match the
				// current day.
				refreshStateByDay(userId);
				//从数据库中获取数据并排序
				tmpdatas = HealthyDbService.getInstance(getApplicationContext())
						.queryByUserIdAndAddStatus(userId, true);
				// Collections.sort is stable, so rows with equal finish state keep their database
				// order; for example [done A, open B, done C] becomes [B, A, C].
				Collections.sort(tmpdatas, new ComparatorByFinishState());

			} else if (method.equals(DELETE)) {
				// The id, type and title are all read from datas before remove at the end, because
				// removing first would shift every later index.
				HealthyDbService.getInstance(getApplicationContext()).deleteByKey(
						datas.get(position).getId());
				// 删除提醒
				AlarmDbService
						.getInstance(getApplicationContext())
						.deleteByParams("health", datas.get(position).getType(),
								datas.get(position).getTitle());
				// Called after the alarm rows are deleted, so the rescheduling no longer sees this
				// habit's reminder.
				AlarmUtil.getInstance().setAlarm(this);
				datas.remove(position);
				handler.sendEmptyMessage(1);
				return;
			} else {
				return;
			}
		}
		// Also reached when no user is logged in or the cookie has no user id; tmpdatas then keeps
		// its old contents, which are empty on first load, so the empty layout shows.
		handler.sendEmptyMessage(0);
	}

	/**
	 * Created without a looper, so it binds to the thread that builds the activity, and UI changes
	 * in handleMessage run on the main thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (datas.size() > 0) {
					datas.clear();
				}
				// Copies elements rather than sharing the list, so later clears of tmpdatas do not
				// empty what the adapter shows.
				datas.addAll(tmpdatas);
				if (datas.size() == 0) {
					llnodata.setVisibility(View.VISIBLE);
					sListView.setVisibility(View.GONE);
				} else {
					// The adapter is set again before invalidating, which rebuilds every visible
					// row from the new datas.
					sListView.setAdapter(mAdapter);
					mAdapter.notifyDataSetInvalidated();
					llnodata.setVisibility(View.GONE);
					sListView.setVisibility(View.VISIBLE);
				}
				sListView.onRefreshComplete();
				dismissLoadingDialog();
				break;
			// datas was already shortened in loadData, so this case only checks for empty and
			// redraws.
			case 1:
				if (datas.size() == 0) {
					llnodata.setVisibility(View.VISIBLE);
					sListView.setVisibility(View.GONE);
				}

				dismissLoadingDialog();
				mAdapter.notifyDataSetChanged();
				break;
			}
		}

	};
	/**
	 * 根据一天的时间初始化打卡状态
	 *
	 * @param userId
	 */
	private void refreshStateByDay(String userId)
	{
		long recordTime;
		try
		{
			//判断该sp文件中是否存在该时间的key
			if(SPUtils.contains(this, HEALTH_SP_TIME_KEY))
			{
				// The stored value is cast to Long; if that fails, the catch below skips the
				// reset.
				recordTime = (Long) SPUtils.get(this, HEALTH_SP_TIME_KEY, System.currentTimeMillis());
			}else
			{
				SPUtils.put(this, HEALTH_SP_TIME_KEY, System.currentTimeMillis());
				recordTime = System.currentTimeMillis();
			}
			//比较两个时间
			if(DateUtil.isInFrontDay(System.currentTimeMillis(), recordTime))
			{
				HealthyDbService.getInstance(getApplicationContext()).refreshFinishStatus(userId);
				SPUtils.put(this, HEALTH_SP_TIME_KEY, System.currentTimeMillis());
			}
		}catch(Exception e)
		{
			// Failures are only logged; the caller still queries with the existing flags.
			e.printStackTrace();
		}
	}

	/**
	 * 排序算法，
	 * 如果 左数据isFinish为false，右数据为true，返回-1
	 * 左数据为true，右为false，返回1
	 * 其余的返回0
	 * 这样就可以把为true的数据都放在最下面
	 */
	private static final class ComparatorByFinishState implements Comparator<Healthy> {

		@Override
		public int compare(Healthy lhs, Healthy rhs) {
			int ret = 0;
			if (!lhs.getIsFinish() && rhs.getIsFinish()) {
				ret = -1;
			} else if (lhs.getIsFinish() && !rhs.getIsFinish()) {
				ret = 1;
			} else {
				ret = 0;
			}
			return ret;
		}
	}

	// 新增一条习惯
	private void startToAddTinyHealthy() {
		Intent intent = new Intent(this,
				AddTinyHealthActivity.class);
		// Shares request code 1 with the detail and alarm screens, so onActivityResult treats all
		// three alike.
		startActivityForResult(intent, 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add_habit:
			startToAddTinyHealthy();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		loadData(LOADING, -1);
	}

	private void goToAlarmSetting(Healthy data) {
		Intent intent = new Intent(this, HealthAlarmSettingActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("data", data);
		intent.putExtras(b);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes and cancelled results leave the list unchanged.
		if (1 == requestCode && resultCode == Activity.RESULT_OK) {
			showLoadingDialog("加载中", true);
			loadData(LOADING, -1);
		}
	}

	public class HealthSwipeAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context context;

		public HealthSwipeAdapter(Context context) {
			this.context = context;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so each row's
			// listeners are always bound to its current position.
			convertView = mInflater.inflate(
					R.layout.item_health_swipelistview, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.mFrontText = (TextView) convertView
					.findViewById(R.id.example_row_tv_title);
			viewHolder.mBackAlarm = (ImageView) convertView
					.findViewById(R.id.iv_slv_alarm);
			viewHolder.mBackDelete = (ImageView) convertView
					.findViewById(R.id.iv_slv_delete);
			viewHolder.mFrontLayout = (RelativeLayout) convertView
					.findViewById(R.id.front);
			viewHolder.mFrontFinishDay = (TextView) convertView
					.findViewById(R.id.tv_finsish_day);
			viewHolder.mFrontRight = (ImageView) convertView
					.findViewById(R.id.iv_right);
			viewHolder.mLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_layout);
			viewHolder.llBack = (LinearLayout) convertView
					.findViewById(R.id.back);

			viewHolder.mLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					sListView.closeOpenedItems();
					Intent intent = new Intent(
							MyTinyHealthActivity.this,
							HealthyDetailActivity.class);
					Bundle b = new Bundle();
					// datas is read at click time, so the intent carries whatever item now sits at
					// this position.
					b.putSerializable("data", datas.get(position));
					intent.putExtras(b);
					startActivityForResult(intent, 1);

				}
			});

			viewHolder.llBack.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					sListView.closeOpenedItems();

				}
			});
			
			viewHolder.mBackDelete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The first listener runs on confirm and the second on cancel; both animate
					// the swiped row closed.
					showNegtiveDialog("删除习惯", "确定删除习惯 “"
							+ datas.get(position).getTitle() + "” 吗",
							false, new OnClickListener() {

								@Override
								public void onClick(View v) {
									sListView.closeAnimate(position);
									sListView.closeOpenedItems();
									showLoadingDialog("加载中", true);
									// The delete works by position, which is only valid while
									// datas has not changed since this row was drawn.
									loadData(DELETE, position);
								}
							}, new OnClickListener() {

								@Override
								public void onClick(View v) {
									sListView.closeAnimate(position);
								}
							});
				}
			});

			viewHolder.mBackAlarm.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					sListView.closeOpenedItems();
					// Opens the alarm screen with this habit's record; a RESULT_OK return reloads
					// the list.
					goToAlarmSetting(datas.get(position));
				}
			});
			String title = datas.get(position).getTitle();
			String insistDay = datas.get(position).getInsistDay();

			// insistDay is inserted as text into "已坚持…天", so a null value would appear as the word
			// null.
			viewHolder.mFrontFinishDay.setText("已坚持" + insistDay + "天");
			viewHolder.mFrontText.setText(title);

			// Unfinished rows get a white background with dark text and no check icon; finished
			// rows get a blue background, white text and a visible check icon.
			if (!datas.get(position).getIsFinish()) {
				viewHolder.mFrontFinishDay.setTextColor(context.getResources()
						.getColor(R.color.half_gray_color));
				viewHolder.mFrontRight.setVisibility(View.GONE);
				viewHolder.mFrontText.setTextColor(context.getResources()
						.getColor(R.color.global_text_color));
				viewHolder.mFrontLayout.setBackgroundColor(context
						.getResources().getColor(R.color.white));

			} else {
				viewHolder.mFrontFinishDay.setTextColor(context.getResources()
						.getColor(R.color.white));
				viewHolder.mFrontRight.setVisibility(View.VISIBLE);
				viewHolder.mFrontText.setTextColor(context.getResources()
						.getColor(R.color.white));
				viewHolder.mFrontLayout.setBackgroundColor(context
						.getResources().getColor(R.color.global_blue_color));
			}
			return convertView;
		}

		class ViewHolder {
			TextView mFrontText;
			ImageView mBackAlarm;
			ImageView mBackDelete;
			RelativeLayout mFrontLayout;
			TextView mFrontFinishDay;
			ImageView mFrontRight;
			RelativeLayout mLayout;
			LinearLayout llBack;
		}

	}
}
