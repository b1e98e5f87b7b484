/*
 * Lists the stored medication reminders in a swipeable list: tapping a row opens the edit screen,
 * swiping reveals a delete action, and a toggle turns a reminder's alarms on or off. Data moves
 * from MedicRemindDbService into tmplist, then through a handler message that copies it into
 * datas, which is the list the adapter reads. Deletes and toggle changes write to both the
 * reminder table and the alarm table, and AlarmUtil.setAlarm is called after either so scheduling
 * follows the stored state. The add and edit screens are both started with request code 2, and a
 * RESULT_OK from either one triggers a full reload.
 */
package com.dalnetra.app.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorsania.db.entity.Alarm;
import com.dorsania.db.entity.MedicRemind;
import com.dorsania.db.service.AlarmDbService;
import com.dorsania.db.service.MedicRemindDbService;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.ActivityUtil;
import com.dalnetra.app.util.AlarmUtil;
import com.dalnetra.app.util.DateUtil;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.util.FrescoUriUtils;
import com.dalnetra.app.util.ScreenUtil;
import com.dalnetra.app.view.CustomSwipeListView;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 用药提醒主页面
 *
 */
public class TakeMedicRemindActivity extends BasicActivity implements View.OnClickListener,
        CustomSwipeListView.OnRefreshListener {

    //空字符串
    private static final String EMPTY_STRING = "";
    //加载的常量
    static final private String LOADING = "load";
    //删除的常量
    static final private String DELETE = "delete";
    //设备的宽度
    public static int deviceWidth;

    //自定义标题栏
    private KadToolBar mToolBar;
    //侧滑ListView控件
    private CustomSwipeListView sListView;
    //添加控件
    private Button btnadd;
    //没有数据的时候显示，整个页面布局
    private LinearLayout llnodata;
    //用于展示无数据的图片
    private SimpleDraweeView mSdvEmptyView;
    //用药提醒数据的集合
    private List<MedicRemind> datas = new ArrayList<MedicRemind>();
    /**
     * Staging list for loadData, which replaces it with the database result; the adapter sees the
     * new rows only after message 0 copies them into datas.
     */
    private List<MedicRemind> tmplist = new ArrayList<MedicRemind>();
    private MedicSwipeAdapter mAdapter;

    /**
     * Created on the main thread, so its messages run there once the current call has returned;
     * what 0 follows a reload and what 1 follows a delete.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (datas.size() > 0) {
                        datas.clear();
                    }
                    // Replaces datas with the loaded rows; an empty result shows the no-data
                    // layout and hides the list.
                    datas.addAll(tmplist);
                    if (datas.size() == 0) {
                        llnodata.setVisibility(View.VISIBLE);
                        sListView.setVisibility(View.GONE);
                    } else {
                        // Re-attaches the adapter built in setupData and redraws the rows from the
                        // new datas.
                        sListView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        llnodata.setVisibility(View.GONE);
                        sListView.setVisibility(View.VISIBLE);
                    }
                    // Ends the pull-to-refresh state and the loading dialog whether or not any
                    // rows were loaded.
                    sListView.onRefreshComplete();
                    dismissLoadingDialog();
                    break;
                // After a delete, datas has already been changed in place, so this case only
                // checks for emptiness, redraws, and calls setAlarm once the alarm rows are gone.
                case 1:
                    if (datas.size() == 0) {
                        llnodata.setVisibility(View.VISIBLE);
                        sListView.setVisibility(View.GONE);
                    }
                    dismissLoadingDialog();
                    mAdapter.notifyDataSetChanged();
                    AlarmUtil.getInstance().setAlarm(TakeMedicRemindActivity.this);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_medic_remind);

        initView();

        // setupData has to run after initView because it uses sListView and the loading dialog.
        setupData();
    }

    /**
     * 初始化页面控件
     */
    private void initView() {
        mToolBar = (KadToolBar) findViewById(R.id.toolbar_take_medic_remind);
        sListView = (CustomSwipeListView) findViewById(R.id.slv_medic_remind);
        btnadd = (Button) findViewById(R.id.btn_add_habit);
        llnodata = (LinearLayout) findViewById(R.id.ll_nodata_layout);
        mSdvEmptyView = (SimpleDraweeView) findViewById(R.id.iv_remind_empty);
        mSdvEmptyView.setImageURI(FrescoUriUtils.getResUri(R.drawable.bg_remind_empty));

        sListView.setonRefreshListener(this);

        btnadd.setOnClickListener(this);

        mToolBar.setOnRightTextListener(new KadToolBar.OnRightTextListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(TakeMedicRemindActivity.this, AddMedicRemindActivity.class);
                startActivityForResult(intent, 2);
            }

        });
        mToolBar.setOnLeftArrowListener(new KadToolBar.OnLeftArrowListener() {
            @Override
            public void onClick() {
                back();
            }
        });
    }

    /**
     * 设置侧滑ListView的属性
     */
    private void reload() {
        // Sets up how rows swipe; the mode and action values are the ones CustomSwipeListView
        // takes.
        sListView.setSwipeMode(3);
        sListView.setSwipeActionLeft(0);
        // The offset is the screen width minus 70dp in pixels; on a 1080-pixel-wide screen where
        // dip2px gives 210, the offset is 870.
        sListView.setOffsetLeft(ScreenUtil.getWidth(this) - DensityUtil.dip2px(this, 70f));
        sListView.setAnimationTime(0);
        sListView.setSwipeOpenOnLongPress(false);
        sListView.setSwipeCloseAllItemsWhenMoveList(true);
    }

    private void setupData() {
        showLoadingDialog("加载中", true);
        // loadData runs before mAdapter exists. This works because message 0 is handled only after
        // setupData returns, and by then the adapter has been assigned.
        loadData(LOADING, -1);
        mAdapter = new MedicSwipeAdapter(this);
        // Public static field holding the screen width measured by the most recently created
        // instance.
        deviceWidth = ScreenUtil.getWidth(this);
        sListView.setAdapter(mAdapter);
        reload();

    }

    /**
     * 返回键
     */
    @Override
    public void onBackPressed() {
        back();
    };

    /**
     * 返回主页面
     */
    @Override
    public void back() {
        // If this is the only active activity, the splash screen is started before finishing so
        // the user lands there instead of leaving the app.
        if (ActivityManagerImpl.getInstance().getActiveCount() == 1) {
            //回到启动页
            ActivityUtil.startSplash(this);
        }
        setResult(RESULT_OK);
        this.finish();
    }

    @Override
    public void onRefresh() {
        loadData(LOADING, -1);
    }

    /**
     * 加载数据
     *
     * @param s    加载操作类型
     * @param pos  删除时的数据位置
     */
    public void loadData(String s, int pos) {
        // In the delete branch tmplist stays empty; in the load branch it is replaced by the list
        // loadAll returns.
        tmplist.clear();
        if (s.equals(LOADING)) {
            tmplist = MedicRemindDbService.getInstance(getApplicationContext()).loadAll();
            handler.sendEmptyMessage(0);
        } else if (s.equals(DELETE)) {
            // The id and the name are both read from datas before remove, because removing first
            // would shift pos onto another row or past the end. Alarm rows are matched by the kind
            // "medic" and the reminder's name, not by its id.
            MedicRemindDbService.getInstance(getApplicationContext()).deleteByKey(datas.get(pos).getId());

            AlarmDbService.getInstance(getApplicationContext()).deleteByParams("medic", EMPTY_STRING, datas.get(pos).getName());

            datas.remove(pos);
            // Message 1 refreshes the view without reading the database again.
            handler.sendEmptyMessage(1);

        }

    }

    /**
     * Holds one row's views; getView creates a new one on every call and never attaches it to the
     * row.
     */
    private class ViewHolder {
        TextView mFrontText;
        TextView mFrontTip;
        LinearLayout llBackDelete;
        ToggleButton tbnstate;
        RelativeLayout mLayout;

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add_habit) {
            Intent intent = new Intent(TakeMedicRemindActivity.this, AddMedicRemindActivity.class);
            startActivityForResult(intent, 2);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 covers both adding and editing, so RESULT_OK from either reloads the
        // whole list; a cancelled screen leaves the list as it is.
        if (2 == requestCode && resultCode == RESULT_OK) {
            showLoadingDialog("加载中", true);
            loadData(LOADING, -1);

        }
    }

    /**
     * Adapter定义
     */
    public class MedicSwipeAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context context;

        public MedicSwipeAdapter(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public MedicRemind getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; nothing in this file reads item ids.
            return 0;
        }

        @Override
        @SuppressLint("ViewHolder")
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh row and ignores convertView, so every row's listeners
            // capture the position of this call and no earlier listener is carried over.
            convertView = mInflater.inflate(R.layout.item_remind_swipelistview, null);
            final ViewHolder holder = new ViewHolder();

            holder.mFrontText = ((TextView) convertView.findViewById(R.id.tv_title));
            holder.llBackDelete = ((LinearLayout) convertView.findViewById(R.id.ll_slv_delete));
            holder.mFrontTip = ((TextView) convertView.findViewById(R.id.tv_remind_tip));
            holder.mLayout = ((RelativeLayout) convertView.findViewById(R.id.rl_layout));
            holder.tbnstate = ((ToggleButton) convertView.findViewById(R.id.togbtn_front_state));

            StringBuilder isPeriodBuilder = new StringBuilder();
            if (!"不重复".equals(getItem(position).getPeriod())) {
                isPeriodBuilder.append(getItem(position).getPeriod());
            }
            if (!"无".equals(getItem(position).getFirstRemindTime())) {
                isPeriodBuilder.append("　").append(getItem(position).getFirstRemindTime());
            }
            if (!"无".equals(getItem(position).getSecRemindTime())) {
                isPeriodBuilder.append("　").append(getItem(position).getSecRemindTime());
            }
            if (!"无".equals(getItem(position).getThirthRemindTime())) {
                isPeriodBuilder.append("　").append(getItem(position).getThirthRemindTime());
            }
            if (!"无".equals(getItem(position).getFourthRemindTime())) {
                isPeriodBuilder.append("　").append(getItem(position).getFourthRemindTime());

            }
            // The checked state is set before the change listener is attached, so filling in the
            // row neither opens the disable dialog nor writes to the database.
            holder.tbnstate.setChecked(getItem(position).getIsRemind());
            holder.mFrontTip.setText(isPeriodBuilder.toString());
            holder.mFrontText.setText(getItem(position).getName());

            holder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    sListView.closeOpenedItems();
                    Intent intent = new Intent(TakeMedicRemindActivity.this, AddMedicRemindActivity.class);
                    Bundle bundle = new Bundle();
                    // The tapped reminder is passed under "data" for the add screen to edit, using
                    // the same request code 2 as adding.
                    bundle.putSerializable("data", (Serializable) datas.get(position));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2);
                }

            });
            holder.llBackDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Confirming closes the open row and deletes by position; cancelling only
                    // animates the swiped row shut.
                    showNegtiveDialog("删除以后不再获得服药提醒，确认删除吗？", false, new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            //关闭正在侧滑的item
                            sListView.closeOpenedItems();
                            showLoadingDialog("加载中", true);
                            loadData(DELETE, position);
                        }
                    }, new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            sListView.closeAnimate(position);

                        }
                    });

                }
            });
            //ToggleButton的改变
            holder.tbnstate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {

                    // Turning a reminder off asks for confirmation first; turning it on takes
                    // effect at once.
                    if (!isChecked) {
                        showNegtiveDialog("关闭后你将接收不到服药提醒消息，是否关闭？", false, new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                openChangeRemind(isChecked, position);

                            }
                        }, new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                // Cancelling re-checks the button, which fires this listener again
                                // with true and runs openChangeRemind(true, position), so the on
                                // state is written again.
                                holder.tbnstate.setChecked(true);

                            }
                        }, "是的", "取消");

                    } else {
                        openChangeRemind(isChecked, position);
                    }

                }

            });

            return convertView;
        }

        /**
         * 打开或者关闭消息提醒
         * @param isChecked 是否提醒
         * @param position 数据位置
         */
        private void openChangeRemind(boolean isChecked, int position) {
            // Saves the new flag on the reminder row first, then updates each matching alarm row,
            // then reschedules.
            datas.get(position).setIsRemind(isChecked);
            MedicRemindDbService.getInstance(getApplicationContext()).update(datas.get(position));

            String time = "";
            // Every alarm time is rebuilt from today's date, whether the reminder is being turned
            // on or off.
            String datetime = DateUtil.getStringDateShort("yyyy-MM-dd");
            List<Alarm> alarmlst = AlarmDbService.getInstance(getApplicationContext()).loadByParams("medic", "", datas.get(position).getName());
            // The j-th matching alarm gets the j-th remind time: index 0 the first, 1 the second,
            // 2 the third and 3 the fourth, and any later alarm gets an empty string. With a first
            // time of 08:00, the text is today's yyyy-MM-dd, a space and 08:00, parsed with the
            // pattern yyyy-MM-dd HH:mm and stored as the decimal string of the long that
            // stringToLong returns.
            for (int j = 0; j < alarmlst.size(); j++) {
                if (j == 0) {
                    time = datetime + " " + datas.get(position).getFirstRemindTime();
                } else if (j == 1) {
                    time = datetime + " " + datas.get(position).getSecRemindTime();
                } else if (j == 2) {
                    time = datetime + " " + datas.get(position).getThirthRemindTime();
                } else if (j == 3) {
                    time = datetime + " " + datas.get(position).getFourthRemindTime();
                } else {
                    time = "";
                }
                // If parsing throws ParseException, the trace is printed and the alarm keeps its
                // old time, but the remind flag below is still saved.
                try {
                    alarmlst.get(j).setTime(String.valueOf(DateUtil.stringToLong(time, "yyyy-MM-dd HH:mm")));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                alarmlst.get(j).setIsRemind(isChecked);
                AlarmDbService.getInstance(getApplicationContext()).update(alarmlst.get(j));
            }

            // Runs after every matching alarm row has been updated, so scheduling sees the new
            // flags.
            AlarmUtil.getInstance().setAlarm(TakeMedicRemindActivity.this);
        }

    }

}
