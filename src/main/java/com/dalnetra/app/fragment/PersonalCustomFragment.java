/*
 * Shows a grid of selectable columns and saves the user's choice of them. On creation it registers
 * a receiver, inflates the layout and requests the full column list from the server. Entries from
 * the server are matched against the codes this build knows, and any failed or empty response is
 * replaced by a built-in list. Selection flags come from a comma-separated string of codes cached
 * in SharedPreferences; for a logged-in user they are fetched from the server, which also rewrites
 * that cache. Saving goes to the server when logged in, or otherwise only to the cache with a
 * three-item cap, then broadcasts and hands control back to the host activity. The datas list is
 * shared by the adapter, all callbacks and the click handlers.
 */
package com.dalnetra.app.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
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
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.ConnectivityUtil;
import com.dalnetra.app.util.DensityUtil;
import com.dalnetra.app.util.FrescoUriUtils;
import com.dalnetra.app.util.LoginUtil;
import com.dalnetra.app.util.PersonalCustomStyle;
import com.dalnetra.app.util.SPUtils;
import com.dalnetra.app.util.ScreenUtil;
import com.dalnetra.app.util.StatisticsUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务概述：个人定制fragment
 * 功能描述：个人定制
 */
public class PersonalCustomFragment extends BasicFragment implements View.OnClickListener {
    /**
     * Root view from onCreateView; initView looks up the toolbar and grid inside it, so it must be
     * assigned first.
     */
    private View mContent;
    private KadToolBar mToolBar;
    private GridView gridview;
    /**
     * Cached by setImageParams and built on its first call.
     */
    private LinearLayout.LayoutParams params;
    /**
     * The one list behind the grid. Callbacks clear and refill it, and the isSelect flags on its
     * entries are the only selection state until it is saved.
     */
    private ArrayList<PersonCustomEntity> datas = new ArrayList<PersonCustomEntity>();
    private PersonalCustomAdapter pAdapter;
    /**
     * Stays null when the host is not a PersonalCustomActivity, because the failed cast is caught;
     * toCustomFragment then does nothing.
     */
    private PersonalCustomActivity activity;

    /**
     * Joins widget codes both in the cached string and in the save URL.
     */
    private static final String SEPARATOR = ",";
    // 存储栏目项的SharedPreferences缓存的Key
    private static final String SP_PERSON_CUSTOM_KEY = "selectItems";
    /**
     * Created and registered in onCreate, and unregistered in onDestroy.
     */
    private RefreshReceiver receiver;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A ClassCastException here is caught and only printed, so attaching to another activity
        // type does not crash.
        try {
            this.activity = (PersonalCustomActivity) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is registered against getActivity(), so it is unregistered through the same
        // activity.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the next two lines set full-size layout params explicitly.
        mContent = inflater.inflate(R.layout.activity_personalcustom, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mContent.setLayoutParams(layoutParams);
        // initView must run before setupData, because setupData uses the gridview found here.
        initView();
        setupData();
        return mContent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, before the view exists, and kept for the whole fragment
        // lifetime.
        receiver = new RefreshReceiver();
        IntentFilter filter = new IntentFilter();
        // A login-success broadcast reloads everything. A connectivity change reloads only when
        // the state turns to connected.
        filter.addAction("com.dalnetra.app.action.login.success");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        getActivity().registerReceiver(receiver, filter);

    }

    private void initView() {
        mToolBar = (KadToolBar) mContent.findViewById(R.id.toolbar_personalcustom);
        gridview = (GridView) mContent.findViewById(R.id.gv_pers_custom);

        mToolBar.setOnRightTextListener(new KadToolBar.OnRightTextListener() {

            @Override
            public void onClick() {
                // Saving needs at least one selected entry; with none the user only gets a toast.
                boolean isBoolean = checkHasSelected();
                if (isBoolean) {
                    saveData();
                } else {
                    toast("请先选择");
                }
            }
        });

        mToolBar.setOnLeftArrowListener(new KadToolBar.OnLeftArrowListener() {

            @Override
            public void onClick() {
                // Leaves without saving. Selection flags stay in datas until the next reload
                // clears them.
                toCustomFragment();
            }
        });
    }

    private void toCustomFragment() {
        if (null != activity) {
            // Passes navigation back to the host activity.
            activity.switchFragment(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    /**
     * 业务描述：检测没有没有选择
     *
     * @return
     */
    private boolean checkHasSelected() {
        // Stops scanning at the first selected entry.
        boolean isHasSelect = false;

        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).isSelect()) {
                isHasSelect = true;
                break;
            }
        }

        return isHasSelect;
    }

    /**
     * 业务描述：从本地获取本地应该选中的数据
     */
    private void getLocalSelectData() {
        // The cached value is a comma-separated list of codes, for example "news,video". It is
        // written by saveData, parseUserData and SaveCallback.
        String myCustomStr = (String) SPUtils.get(getActivity(),
                SP_PERSON_CUSTOM_KEY, "");
        // An empty or missing value leaves every flag as it is.
        if (!TextUtils.isEmpty(myCustomStr)) {
            // String.split drops trailing empty strings, so a value ending in a comma, such as the
            // one parseUserData writes, yields no empty key. For "news,video," the keys are
            // ["news","video"].
            String[] keys = myCustomStr.split(SEPARATOR);
            for (int i = 0; i < keys.length; i++) {
                for (PersonCustomEntity personCustomEntity : datas) {
                    // Only sets flags to true, never clears them, so flags already set in datas
                    // remain.
                    if (keys[i].equals(personCustomEntity.getWidgetCode())) {
                        personCustomEntity.setSelect(true);
                    }

                }
            }
        }
    }

    private void setupData() {
        // Every callback path of the request below dismisses this dialog.
        showLoadingDialog("加载中", true);
        pAdapter = new PersonalCustomAdapter(getActivity());
        gridview.setAdapter(pAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes datas directly, because the adapter mirrors that list one
                // to one.
                itemClickAction(position);
            }

        });
        requestData();
    }

    private void itemClickAction(int position) {
        // Entries whose code this build doesn't know are shown but can never be selected.
        if (datas.get(position).isUpDateApp()) {
            toast("需要升级APP才能打开此模块，请您升级");
            return;
        }
        // Deselecting is always allowed, with no limit check.
        if (datas.get(position).isSelect()) { // 已经选择的
            datas.get(position).setSelect(false);
            pAdapter.notifyDataSetChanged();

        } else { // 没有选择的

            // 记录一下总共已经选择的数量
            int selectedCount = 0;
            // Counts every selected entry in the grid, not just the visible ones.
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).isSelect()) {
                    selectedCount++;
                }
            }

            // Without login at most three entries may be selected. With three already selected, a
            // fourth tap opens the dialog. When logged in, this path sets no limit.
            if (!isLogin() && selectedCount >= 3) {
                showNegtiveDialog("添加已到达上限", "登录前最多只能选择3个栏目", true, new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        login();
                        dismissDialog();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dismissDialog();
                    }
                }, "马上登录", "取消");
            } else {
                // Reached only for an entry that was unselected, so in practice this marks it
                // selected.
                if (datas.get(position).isSelect()) {
                    datas.get(position).setSelect(false);
                } else {
                    datas.get(position).setSelect(true);
                }
                pAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 业务描述：刷新数据
     */
    private void refreshData() {
        // Unlike setupData, this keeps the existing adapter and click listener and only reloads
        // the data.
        showLoadingDialog("加载中...", false);

        requestData();

    }

    /**
     * 业务描述：从服务器获取个人定制所有的栏目
     */
    private void requestData() {
        PersonCustomCallback callBack = new PersonCustomCallback();
        // The callback is stored in the message handler under its hash code. The same key goes to
        // the request and to addTask, which ties request, task and callback together.
        getMessageHandler().put(callBack.hashCode(), callBack);
        StringBuffer sb = new StringBuffer();
        sb.append(Const.URL_PERSON_CUSTOM); // 个人定制
        HttpRequest request = new HttpRequest(null, callBack.hashCode(), sb.toString(), getMessageHandler());
        addTask(callBack.hashCode(), request);
        request.start();
    }

    /**
     * 业务描述：解析并设置数据
     *
     * @param json
     */
    private void parseData(String json) {
        try {
            // Expects {"Data":[{"IsStop":…,"WidgetCode":…,"WidgetName":…},…]}; a missing key
            // throws and ends the loop.
            JSONObject parentObj = new JSONObject(json);
            String responseData = parentObj.getJSONArray("Data").toString();
            JSONArray jsonArray = new JSONArray(responseData);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                boolean IsStop = obj.getBoolean("IsStop");
                // Entries marked stopped are skipped entirely and never reach the grid.
                if (!IsStop) {
                    String WidgetCode = obj.getString("WidgetCode"); // 栏目code
                    PersonCustomEntity entity = new PersonCustomEntity();
                    entity.setWidgetCode(WidgetCode);
                    entity.setWidgetName(obj.getString("WidgetName")); // 栏目名称
                    entity.setSelect(false);
                    // The codes this build ships icons for; server codes outside it are treated as
                    // needing an app update.
                    String[] string = PersonalCustomStyle.PERSONAL_CUSTOM_CODE;
                    boolean isIn = false;
                    for (String str : string) {
                        if (str.equals(WidgetCode)) {
                            isIn = true;
                            break;
                        }
                    }
                    if (isIn) {
                        int picRe = PersonalCustomStyle.getPicByCode(WidgetCode);
                        // getPicByCode returning 0 means no icon, so the placeholder drawable is
                        // used.
                        if (picRe != 0) {
                            entity.setPicRes(picRe);
                        } else {
                            entity.setPicRes(R.drawable.preload_icon);
                        }
                    } else {
                        entity.setPicRes(R.drawable.update_app);

                    }
                    // Unknown codes get the update icon and this flag, and itemClickAction refuses
                    // to select them.
                    entity.setUpDateApp(!isIn);
                    datas.add(entity);

                }
            }

        } catch (Exception e) {
            // Entities added before a parse failure stay in datas. If none were added,
            // onResponseJson falls back to the built-in list.
            e.printStackTrace();
        }
    }

    private void loadLocalData() {
        if (datas != null) {
            datas.clear();
        }
        // Reads three arrays in parallel by index, so PERSONAL_CUSTOM_PIC and PERSONAL_CUSTOM_NAME
        // must be at least as long as PERSONAL_CUSTOM_CODE.
        for (int i = 0; i < PersonalCustomStyle.PERSONAL_CUSTOM_CODE.length; i++) {
            PersonCustomEntity entity = new PersonCustomEntity();
            entity.setPicRes(PersonalCustomStyle.PERSONAL_CUSTOM_PIC[i]);
            entity.setWidgetCode(PersonalCustomStyle.PERSONAL_CUSTOM_CODE[i]);
            entity.setWidgetName(PersonalCustomStyle.PERSONAL_CUSTOM_NAME[i]);
            entity.setSelect(false);
            entity.setUpDateApp(false);
            datas.add(entity);
        }
    }

    /**
     * Reads datas directly on every call, so each change to that list or its flags must be
     * followed by notifyDataSetChanged.
     */
    private class PersonalCustomAdapter extends BaseAdapter {
        private Context context = null;

        private LayoutInflater myInflater = null;


        /**
         * The context is kept only for inflating item views in getView.
         */
        public PersonalCustomAdapter(Context context) {
            super();
            this.context = context;
        }

        private class ViewHolder {
            TextView nameView;
            SimpleDraweeView itemImage;
            ImageView bottomRightImage;
            FrameLayout contentLayout;

        }

        @Override
        public int getCount() {

            return datas.size();
        }

        @Override
        public Object getItem(int position) {

            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {

            // Uses the list position as the id; entries have no other stable id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            ViewHolder viewHolder;
            PersonCustomEntity entity = (PersonCustomEntity) getItem(position);
            // A fresh view is inflated and its children cached in a ViewHolder tag. Recycled views
            // reuse that holder.
            if (convertView == null) {

                viewHolder = new ViewHolder();

                myInflater = LayoutInflater.from(context);
                convertView = myInflater.inflate(R.layout.item_personal_custom, null);

                viewHolder.nameView = (TextView) convertView
                        .findViewById(R.id.tv_item_name);

                viewHolder.itemImage = (SimpleDraweeView) convertView
                        .findViewById(R.id.iv_item);

                viewHolder.bottomRightImage = (ImageView) convertView
                        .findViewById(R.id.iv_bottom_right);

                viewHolder.contentLayout = (FrameLayout) convertView
                        .findViewById(R.id.fl_content);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.nameView.setText(entity.getWidgetName());
            // picRes is a drawable resource id, turned into a URI so the Fresco view can load it.
            viewHolder.itemImage.setImageURI(FrescoUriUtils.getResUri(entity.getPicRes()));

            // Both branches set the background and the corner image, because a recycled view may
            // still show the state of the entry it held before.
            if (entity.isSelect()) {// 选中某一个
                viewHolder.contentLayout.setBackgroundResource(R.color.blue_gou);
                viewHolder.bottomRightImage.setImageResource(R.drawable.xuankuang);
            } else {
                viewHolder.contentLayout.setBackgroundResource(R.color.white);
                viewHolder.bottomRightImage.setImageResource(R.color.transparent);
            }

            return convertView;
        }

    }

    /**
     * Handles the full-list request. Every failure path rebuilds the built-in list and applies the
     * cached selection, so the grid is never left empty.
     */
    private class PersonCustomCallback extends AbstractCallback {

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
            // Order matters: the list must be rebuilt before getLocalSelectData marks entries in
            // it.
            loadLocalData();
            getLocalSelectData();
            pAdapter.notifyDataSetChanged();
            dismissLoadingDialog();
        }

        @Override
        public void onConnectFail() {
            loadLocalData();
            getLocalSelectData();
            pAdapter.notifyDataSetChanged();
            dismissLoadingDialog();
        }

        @Override
        public void onResponseJson(SimpleResult simpleResult) {
            super.onResponseJson(simpleResult);

            // Cleared before parsing, so a reload from refreshData doesn't append duplicates.
            if (datas != null) {
                datas.clear();
            }
            parseData(simpleResult.getResultString());
            if (datas.size() > 0) {
                // When logged in, the loading dialog stays open until UserCallback dismisses it.
                if (isLogin()) {
                    loadUserData(); // 并解析数据：登录情况下
                } else {
                    getLocalSelectData();
                    pAdapter.notifyDataSetChanged();
                    dismissLoadingDialog();

                }
            } else {
                // An empty parse result, such as when every entry is stopped or the JSON is
                // malformed, falls back to the built-in list.
                loadLocalData();
                getLocalSelectData();
                pAdapter.notifyDataSetChanged();
                dismissLoadingDialog();
            }


        }

        @Override
        public void onResponseNotJson(SimpleResult simpleResult) {

            super.onResponseNotJson(simpleResult);
            // A non-JSON reply is treated like a failure and falls back to the built-in list.
            loadLocalData();
            getLocalSelectData();
            pAdapter.notifyDataSetChanged();
            dismissLoadingDialog();

        }
    }

    /**
     * 业务描述：从服务器加载用户数据
     */
    private void loadUserData() {
        // Runs only after the full list is parsed, because parseUserData marks entries that must
        // already be in datas.
        UserCallback callBack = new UserCallback();
        getMessageHandler().put(callBack.hashCode(), callBack);
        // The statistics entity's string form is appended directly to the URL.
        HttpRequest request = new HttpRequest(null, callBack.hashCode(), Const.MY_CUSTOM_URL
                + StatisticsUtil.getStatisticsEntity(getActivity().getApplication()).toString(), getMessageHandler());
        addTask(callBack.hashCode(), request);
        request.start();
    }

    /**
     * 业务描述：解析个人定制的栏目
     *
     * @param json
     */
    private void parseUserData(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // 1 means success, 0 means the login has expired, and any other code only shows a
            // failure toast.
            int code = jsonObject.getInt("code");
            if (1 == code) { // 数据获取成功
                JSONObject data = new JSONObject();
                JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < jsonArray.length(); i++) {
                    data = jsonArray.getJSONObject(i);
                    String WidgetCode = data.getString("WidgetCode");
                    // Builds a string like "news,video," with a trailing separator; trim() doesn't
                    // remove that comma.
                    sb.append(WidgetCode);
                    sb.append(SEPARATOR);
                }
                // Overwrites the cache with the server's selection, so a later offline or
                // logged-out load shows the same choice.
                SPUtils.put(getActivity(), SP_PERSON_CUSTOM_KEY, sb.toString().trim());
                // The trailing comma yields no empty key, because split drops trailing empty
                // strings.
                String[] keys = sb.toString().split(SEPARATOR);
                for (int i = 0; i < keys.length; i++) {
                    for (PersonCustomEntity personCustomEntity : datas) {
                        if (personCustomEntity.getWidgetCode().equals(keys[i])) {
                            personCustomEntity.setSelect(true);
                        }
                    }
                }
                pAdapter.notifyDataSetChanged();

            } else if (code == 0) { // 登录已失效
                toast("登录已失效，请重新登录");
                // Marks the app logged out and broadcasts it. Selection flags in datas are left
                // unchanged.
                LoginUtil.getInstance().setLogin(getActivity().getApplicationContext(), false);
                getActivity().sendBroadcast(new Intent().setAction("com.dalnetra.app.action.logout"));
            } else {
                toast("获取数据失败，请稍后重试");
            }

        } catch (JSONException e) {
            // Only JSONException is caught; other exceptions propagate.
            e.printStackTrace();
        }
    }

    /**
     * 网络数据回包
     */
    private class UserCallback extends AbstractCallback {

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
            dismissLoadingDialog();
            toast("获取失败，请稍后重试");
        }

        @SuppressLint("NewApi")
        @Override
        public void onHttpOkSimpleResult(SimpleResult simpleResult) {
            dismissLoadingDialog();
            super.onHttpOkSimpleResult(simpleResult);
        }

        @Override
        public void onConnectFail() {
            dismissLoadingDialog();
            // A connection failure on the user request falls back to the cached selection instead
            // of the server's.
            getLocalSelectData();
            pAdapter.notifyDataSetChanged();
            toast(R.string.connection_fail);
        }

        @Override
        public void onResponseJson(SimpleResult simpleResult) {
            super.onResponseJson(simpleResult);
            parseUserData(simpleResult.getResultString());
            dismissLoadingDialog();

        }
    }

    private LinearLayout.LayoutParams setImageParams() {
        // Computed once. The size is a square of screen width / 8, capped at 120 px: a 1080 px
        // screen gives 135, capped to 120, and a 720 px screen gives 90. Top and bottom margins
        // are 20 dp.
        if (params == null) {
            int screenWidth = ScreenUtil.getWidth(getActivity());
            int size = screenWidth / 8;
            if (size > 120) {
                size = 120;
            }

            int margin = DensityUtil.dip2px(getActivity(), 20);
            params = new LinearLayout.LayoutParams(size, size);
            params.topMargin = margin;
            params.bottomMargin = margin;
        }

        return params;
    }

    private class RefreshReceiver extends BroadcastReceiver {
        /**
         * Connection state captured when the receiver is built, then updated only when it changes.
         */
        private boolean isConnected = ConnectivityUtil.isConnected(getActivity());

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.dalnetra.app.action.login.success".equals(intent.getAction())) {
                refreshData();
            } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                boolean isC = ConnectivityUtil.isConnected(getActivity());
                // Repeated broadcasts with an unchanged state are ignored, and going offline only
                // records the new state. For example, false → true refreshes, while true → false
                // just stores false.
                if (isConnected != isC) {
                    if (isC) {
                        onConncted();
                    }
                    isConnected = isC;
                }
            }
        }
    }

    /**
     * Reloads the list and selection after a network recovery.
     */
    public void onConncted() {
        refreshData();
    }

    private class SaveCallback extends AbstractCallback {

        /**
         * The code string sent to the server; it is written to the cache only when the server
         * answers with code 1.
         */
        private String keys;

        public SaveCallback(String keys) {
            this.keys = keys;
        }

        private SaveCallback() {
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult simpleResult) {
            dismissLoadingDialog();
            toast("保存失败，请稍后重试");
        }

        @SuppressLint("NewApi")
        @Override
        public void onHttpOkSimpleResult(SimpleResult simpleResult) {
            dismissLoadingDialog();
            super.onHttpOkSimpleResult(simpleResult);
        }

        @Override
        public void onConnectFail() {
            dismissLoadingDialog();
            toast(R.string.connection_fail);
        }

        @Override
        public void onResponseJson(SimpleResult simpleResult) {

            super.onResponseJson(simpleResult);
            try {
                JSONObject jsonObject = new JSONObject(simpleResult.getResultString());
                int code = jsonObject.getInt("code");
                // 1 saved, -1 failed, 0 login expired; any other code does nothing.
                if (1 == code) {
                    toast("保存成功！");
                    // The cache is updated only after the server confirms, so a failed save leaves
                    // the previous selection cached.
                    SPUtils.put(getActivity(), SP_PERSON_CUSTOM_KEY, keys);
                    getActivity().sendBroadcast(new Intent().setAction("com.dalnetra.app.action.add.mycustom"));
                    toCustomFragment();
                } else if (-1 == code) {
                    toast("保存失败，请稍后重试");
                } else if (code == 0) {
                    // Broadcasts logout before showing the dialog, and the selection is not
                    // cached.
                    getActivity().sendBroadcast(new Intent().setAction("com.dalnetra.app.action.logout"));
                    showNegtiveDialog("登录已失效，请重新登录？", true, new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            login();
                            dismissDialog();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            dismissDialog();
                        }
                    }, "马上登录", "取消");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 业务描述：保存数据
     */
    private void saveData() {
        showLoadingDialog("保存中...", false);
        StringBuffer sb = new StringBuffer();
        // Collects the selected codes in grid order and records each selected name for analytics.
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).isSelect()) {
                sb.append(datas.get(i).getWidgetCode());
                sb.append(SEPARATOR);
                // 记录一下自定义栏目类别
                MobclickAgentUtil.recordAddPersonalCustomType(getActivity(), datas.get(i).getWidgetName());
            }
        }
        if (!TextUtils.isEmpty(sb.toString())) {
            // Removes the trailing separator, turning "news,video," into "news,video".
            sb.delete(sb.length() - 1, sb.length());
        }
        if (isLogin()) {
            saveDataToServer(sb.toString());
        } else {
            String[] keys = sb.toString().split(SEPARATOR);
            // Checks the three-item limit again at save time for a logged-out user and stops
            // before anything is stored.
            if (keys != null && keys.length > 3) {
                dismissLoadingDialog();
                showNegtiveDialog("添加已到达上限", "登录前最多只能选择3个栏目", true, new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        login();
                        dismissDialog();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dismissDialog();
                    }
                }, "马上登录", "取消");
                return;
            }

            // Stored only on the device, followed by the same broadcast and navigation that a
            // successful server save uses.
            SPUtils.put(getActivity(), SP_PERSON_CUSTOM_KEY, sb.toString().trim());
            dismissLoadingDialog();
            getActivity().sendBroadcast(new Intent().setAction("com.dalnetra.app.action.add.mycustom"));
            toCustomFragment();

        }
    }

    private void saveDataToServer(String keys) {
        SaveCallback callBack = new SaveCallback(keys);
        getMessageHandler().put(callBack.hashCode(), callBack);
        StringBuffer sb = new StringBuffer();
        sb.append(Const.PERSONAL_CUSTOM_BASE_URL);
        // The comma-joined codes are appended to the base URL as they are, followed by the
        // statistics parameter string.
        sb.append(keys);
        HttpRequest request = new HttpRequest(null, callBack.hashCode(), sb.toString()
                + StatisticsUtil.getStatisticsEntity(getActivity().getApplication()).toPostParamString(), getMessageHandler());
        addTask(callBack.hashCode(), request);
        request.start();
    }
}
