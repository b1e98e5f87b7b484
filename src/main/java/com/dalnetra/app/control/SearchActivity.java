/*
 * Runs the search entry screen. It shows stored search history and hot keywords fetched from the
 * server, suggests completions while the user types, and hands a chosen keyword to
 * SearchResultActivity. Every route into a search (typed text or hint through doSearch, a history
 * tag, a hot tag, a suggestion row) first sets the shared searchkey field, because
 * goToResultActivity reads it. Hot tags and suggestions arrive through callbacks stored in the
 * message handler under their hashCode, the same id given to HttpRequest and addTask. The
 * callbacks and the clear dialog switch svcontent (history and hot tags), lltips (suggestions) and
 * llopfail (reload panel) on and off.
 */
package com.dalnetra.app.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorsania.db.entity.HistoryTab;
import com.dorsania.db.service.HistoryTabDbService;
import com.dorsania.wxj.config.App;
import com.dorsania.wxj.config.Const;
import com.dorsania.wxj.umeng.MobclickAgentUtil;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicActivity;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.toolbar.KadToolBar;
import com.dalnetra.app.util.HideSoftInputUtil;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.view.FlowLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:新的搜索界面
 */
public class SearchActivity extends BasicActivity implements View.OnClickListener {

    private FlowLayout flhot, flhistory;
    private KadToolBar mToolBar;
    private EditText etsearchkey;
    private ListView tipListview;
    private Button btnclean, btnReload;
    private LinearLayout llhot, llhistory, llopfail, lltips;
    private ScrollView svcontent;
    /**
     * Keyword of the search being started; each entry point sets it just before goToResultActivity
     * reads it.
     */
    private String searchkey = "";
    /**
     * Filled by HotTagCallBack; its size also decides whether clearing history leaves anything to
     * show.
     */
    private ArrayList<String> hottags = new ArrayList<String>();
    /**
     * In-memory copy of stored history, newest first, rebuilt by getHistoryTag; a history chip
     * click looks up its tag here by position.
     */
    private ArrayList<String> historytags = new ArrayList<String>();
    /**
     * Rows behind ChildListAdapter; replaced only when a suggestion reply matches the current
     * text, and emptied when the box is cleared.
     */
    private ArrayList<String> childLists = new ArrayList<>();
    private ChildListAdapter adapter;
    /**
     * The three LOCATION_ values are sent as the location extra, telling the result screen which
     * control started the search.
     */
    private final String LOCATION_INPUT = "input";
    private final String LOCATION_TOPTAB = "toptab";
    private final String LOCATION_HISTORY = "history";

    /**
     * Turns null or empty into an empty string and keeps at most the first 20 characters, so a
     * 25-character input becomes its first 20.
     */
    private String checkKeyWord(String keyWord) {
        if (TextUtils.isEmpty(keyWord)) keyWord = "";
        if (keyWord.length() > 20) return keyWord.substring(0, 20);
        return keyWord;
    }

    /**
     * Falls back to the hint text when the trimmed input is empty, and returns false only when
     * both are empty, so the editor action reports the key as unhandled.
     */
    private boolean doSearch() {
        searchkey = etsearchkey.getText().toString().trim();
        if (TextUtils.isEmpty(searchkey)) {
            if (TextUtils.isEmpty(etsearchkey.getHint())) {
                toastCenter("请输入关键字");
                return false;
            } else {
                searchkey = etsearchkey.getHint().toString();
            }
        }
        HideSoftInputUtil.hideSoftInput(this);

        goToResultActivity(LOCATION_INPUT);
        // The result screen gets the full keyword, while the stored history copy has apostrophes
        // removed and is cut to 20 characters.
        saveHistoryTag(searchkey);
        //记录搜索关键字的次数
        MobclickAgentUtil.recordHotSearchCount(this,searchkey);
        return true;
    }

    /**
     * A keyword extra is cut to 20 characters and put in the box with the cursor at its end.
     * Without the extra the box stays as it is. Setting the text fires the TextWatcher added in
     * setupData, so it also requests suggestions.
     */
    private void getDataFromIntent() {
        String searchKey = getIntent().getStringExtra("keyWord");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("keyWord"))) {
            searchKey = checkKeyWord(getIntent().getStringExtra("keyWord"));
            etsearchkey.setText(searchKey);
            etsearchkey.setSelection(searchKey.length());
        }
    }

    /**
     * Reads history through loadAllByDesc into historytags, then shows or hides the history block
     * together with its divider v_line. A null list counts as empty.
     */
    private void getHistoryTag() {
        HistoryTabDbService historyTabDao = HistoryTabDbService.getInstance(getApplicationContext());
        List<HistoryTab> historys = historyTabDao.loadAllByDesc();
        // Cleared before refilling so that reloading after a return from the result screen does
        // not duplicate tags.
        if (historytags.size() > 0) historytags.clear();
        //倒序存放到历史搜索里面
        if (historys != null) {
            for (HistoryTab history : historys) {
                historytags.add(history.getContent());
            }
        }
        //判断历史搜索的有无
        if (historytags.size() == 0) {
            llhistory.setVisibility(View.GONE);
            findViewById(R.id.v_line).setVisibility(View.GONE);
        } else {
            llhistory.setVisibility(View.VISIBLE);
            findViewById(R.id.v_line).setVisibility(View.VISIBLE);
            // A chip click searches that tag again and saves it once more through saveHistoryTag.
            flhistory.initViews(this, historytags, new FlowLayout.OnItemClick() {
                @Override
                public void onClick(int position) {
                    searchkey = historytags.get(position);
                    goToResultActivity(LOCATION_HISTORY);
                    saveHistoryTag(searchkey);
                }
            });
        }

    }

    /**
     * Request code 5 is the value onActivityResult checks. The isSearchToResult flag is always
     * true here.
     */
    private void goToResultActivity(String location) {
        Intent intentResult = new Intent(SearchActivity.this, SearchResultActivity.class);
        intentResult.putExtra("key", searchkey);
        intentResult.putExtra("isSearchToResult", true);
        intentResult.putExtra("location", location);
        startActivityForResult(intentResult, 5);
    }

    /**
     * Must run before setupData, which uses etsearchkey and tipListview bound here.
     */
    private void initView() {
        mToolBar = (KadToolBar) findViewById(R.id.toolbar_search);
        flhot = (FlowLayout) findViewById(R.id.frg_hot_tips);
        flhistory = (FlowLayout) findViewById(R.id.frg_history_tips);
        etsearchkey = (EditText) findViewById(R.id.et_search_key);
        btnclean = (Button) findViewById(R.id.btn_clean);
        llhot = (LinearLayout) findViewById(R.id.ll_hot);
        llhistory = (LinearLayout) findViewById(R.id.ll_his);
        svcontent = (ScrollView) findViewById(R.id.sv_content);
        llopfail = (LinearLayout) findViewById(R.id.ll_op_fail);
        btnReload = (Button) findViewById(R.id.btn_op_fail);
        lltips = (LinearLayout) findViewById(R.id.ll_tips);
        tipListview = (ListView) findViewById(R.id.lv_tips);

        btnReload.setOnClickListener(this);
        btnclean.setOnClickListener(this);

        // The toolbar's right text acts as the search button; doSearch's return value is ignored
        // here.
        mToolBar.setOnRightTextListener(new KadToolBar.OnRightTextListener() {
            @Override
            public void onClick() {
                doSearch();
            }
        });
    }

    /**
     * 加载最新的热门关键字
     */
    private void loadHotData() {
        // HotTagCallBack dismisses this dialog in its fail, not-OK and OK handlers.
        showLoadingDialog("加载中...", true);
        HotTagCallBack callBack = new HotTagCallBack();
        // Registering under hashCode links this callback to the request id given to HttpRequest
        // and addTask below.
        getMessageHandler().put(callBack.hashCode(), callBack);
        StringBuffer url = new StringBuffer();
        try {
            url.append(Const.URL_SEARCH_HOT_TAG).append(StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString());
        } catch (Exception e) {
            url.append(Const.URL_SEARCH_HOT_TAG).append(StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString());
        }
        HttpRequest task = new HttpRequest(null, callBack.hashCode(), url.toString(), getMessageHandler());
        addTask(callBack.hashCode(), task);
        task.start();
    }

    /**
     * 输入过程中联想的相关词汇
     *
     * @param keyword 当前输入的关键字
     */
    private void loadLinkKeyWordsData(final String keyword) {
        // Every text change builds a new callback and request. The keyword check in onResponseJson
        // drops replies for text that is no longer in the box.
        AbstractCallback urlCallBack = new AbstractCallback() {

            @Override
            public void onConnectFail() {
                // On connection failure or a non-OK reply, the suggestion list is hidden and the
                // tag view comes back.
                svcontent.setVisibility(View.VISIBLE);
                lltips.setVisibility(View.GONE);
            }

            @Override
            public void onHttpNotOkSimpleResult(SimpleResult result) {
                svcontent.setVisibility(View.VISIBLE);
                lltips.setVisibility(View.GONE);
            }

            @SuppressLint("NewApi")
            @Override
            public void onHttpOkSimpleResult(SimpleResult result) {
                super.onHttpOkSimpleResult(result);
            }

            @Override
            public void onResponseJson(SimpleResult result) {
                super.onResponseJson(result);
                ArrayList<String> tipData = new ArrayList<String>();
                try {
                    // Expects a JSON array of objects that each carry WordName. A parse error
                    // keeps the tips read before it.
                    JSONArray array = new JSONArray(result.getResultString());
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject innerData = array.getJSONObject(i);
                        String tip = innerData.getString("WordName");
                        tipData.add(tip);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Compared against the untrimmed current text: a reply for "ab" that arrives after
                // the user typed "abc" is ignored.
                if (!keyword.equals(etsearchkey.getText().toString())) return;
                childLists.clear();
                childLists.addAll(tipData);
                adapter.notifyDataSetChanged();
                String searchHint = etsearchkey.getText().toString().trim();
                // Suggestions show only when the trimmed text is non-empty and at least one tip
                // came back; otherwise the tag view returns.
                if (TextUtils.isEmpty(searchHint) || childLists.size() == 0) {
                    svcontent.setVisibility(View.VISIBLE);
                    lltips.setVisibility(View.GONE);
                } else {
                    svcontent.setVisibility(View.GONE);
                    lltips.setVisibility(View.VISIBLE);
                }

                etsearchkey.setFocusable(true);
                checkKeyWord(searchHint);
            }
        };
        getMessageHandler().put(urlCallBack.hashCode(), urlCallBack);
        String url = "";
        try {
            // The keyword is percent-encoded as UTF-8 into the KeyWord parameter, and the
            // statistics parameters are appended after it.
            url = Const.SEARCH_TIP_URL + "?KeyWord=" + URLEncoder.encode(keyword, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpRequest urlTask = new HttpRequest(null, urlCallBack.hashCode(), url.toString() + StatisticsUtil.getStatisticsEntity(getApplication()).toPostParamString(), getMessageHandler());
        addTask(urlCallBack.hashCode(), urlTask);
        urlTask.start();
    }

    /**
     * Shows childLists as item_hot_tip rows, one suggestion per row in tv_pop_item. It reads the
     * outer list directly, so notifyDataSetChanged must follow any change to that list.
     */
    private class ChildListAdapter extends BaseAdapter {
        private Context context;

        private ChildListAdapter(Context context) {
            this.context = context;

        }

        @Override
        public int getCount() {
            return childLists.size();
        }

        @Override
        public Object getItem(int position) {
            return childLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since suggestions have no other key.
            return position;
        }

        @Override
        @SuppressLint("ViewHolder")
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (layoutInflater != null) {
                convertView = layoutInflater.inflate(R.layout.item_hot_tip, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.tv_pop_item);
            tv.setText(childLists.get(position));
            return convertView;
        }
    }

    /**
     * The hint comes from the global config, and doSearch uses it as the keyword when the box is
     * empty.
     */
    private void loadSearchHintTipData() {
        String searchHintTip = App.getInstance().getGlobalConfig().getSearchHintTip();
        etsearchkey.setHint(searchHintTip);
    }

    /**
     * Stores the keyword with the current date after removing apostrophes and cutting it to 20
     * characters, passing 10 to checkAndInsertOrReplace. For example "a'b" is stored as "ab",
     * while "'" alone becomes empty and nothing is stored.
     */
    private void saveHistoryTag(String key) {
        key = key.replace("'", "");
        key = checkKeyWord(key);
        if (!TextUtils.isEmpty(key)) {
            HistoryTabDbService historyTabDao = HistoryTabDbService.getInstance(getApplicationContext());
            HistoryTab history = new HistoryTab();
            history.setDate(new Date());
            history.setContent(key);

            historyTabDao.checkAndInsertOrReplace(history, 10);
        }
    }

    /**
     * Acts only on request code 5 with RESULT_OK. History is reloaded in every such case, because
     * searches started here saved new entries.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5) {
            if (resultCode == Activity.RESULT_OK) {
                // When the result screen asks to edit, its searchkey extra, cut to 20 characters,
                // goes back into the box and the keyboard is shown.
                if (data.getBooleanExtra("isEdit", false)) {
                    HideSoftInputUtil.showSoftInput(SearchActivity.this);
                    String keyWord = checkKeyWord(data.getStringExtra("searchkey"));
                    etsearchkey.setText(keyWord);
                    etsearchkey.setSelection(keyWord.length());
                }
                getHistoryTag();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clean:
                //判断如果有弹框 点掉
                HideSoftInputUtil.hideSoftInput(SearchActivity.this);
                // Deletion happens only on confirm. It empties the table and historytags and hides
                // the history block. If no hot tags are held either, it switches to the reload
                // panel.
                showNegtiveDialog("是否确定删除全部搜索历史？", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HistoryTabDbService historyTabDao = HistoryTabDbService.getInstance(getApplicationContext());
                        historyTabDao.deleteAll();
                        historytags.clear();
                        llhistory.setVisibility(View.GONE);
                        findViewById(R.id.v_line).setVisibility(View.GONE);
                        if (hottags.size() == 0) {
                            svcontent.setVisibility(View.GONE);
                            llopfail.setVisibility(View.VISIBLE);
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                    }
                });
                PopupWindow popupWindow = getPopWindow();
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.getContentView().setOnClickListener(null);
                }
                break;
            case R.id.tv_cancel:
                HideSoftInputUtil.hideSoftInput(this);
                finish();
                break;
            // Retries the hot-tag request from the failure panel.
            case R.id.btn_op_fail:
                loadHotData();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView binds the views that setupData uses, and getDataFromIntent runs
        // last so the TextWatcher already sees the pre-filled keyword.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);
        //用户进入搜索界面的次数
        MobclickAgentUtil.recordSearchPageCount(this);
        initView();
        setupData();
        getDataFromIntent();

    }

    /**
     * 绘制数据
     *
     */
    private void setupData() {
        //搜索框全选
        etsearchkey.selectAll();
        // History is read at once from the database, while hot tags arrive later from the network.
        getHistoryTag();
        loadSearchHintTipData();
        loadHotData();

        // The keyboard's search action runs doSearch; any other action returns false and keeps its
        // default handling.
        etsearchkey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    return doSearch();
                }
                return false;
            }
        });

        etsearchkey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change, including one to empty text, requests suggestions for the raw
                // text.
                loadLinkKeyWordsData(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box empties suggestions and shows the tag view at once, without
                // waiting for a reply.
                if (s.toString().length() <= 0) {
                    childLists.clear();
                    adapter.notifyDataSetChanged();
                    svcontent.setVisibility(View.VISIBLE);
                    lltips.setVisibility(View.GONE);
                }
            }
        });

        adapter = new ChildListAdapter(this);
        tipListview.setAdapter(adapter);
        tipListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A suggestion is saved to history before the result screen opens; the edit box
                // and the search count are left as they are.
                searchkey = childLists.get(position);
                saveHistoryTag(searchkey);
                goToResultActivity(LOCATION_INPUT);
            }
        });
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open dialog, and finishes the screen only when none is showing.
        // Returning true skips the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isDialogShowing()) {
                dismissDialog();
            } else {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public View findView(long resId) {
        return null;
    }

    /**
     * 热门搜索返回事件
     *
     *
     */
    private class HotTagCallBack extends AbstractCallback {
        @Override
        public void onConnectFail() {
            // A failure hides the hot block and switches to the reload panel only when no history
            // is shown either; the not-OK handler below does the same.
            dismissLoadingDialog();
            toastCenter(R.string.connection_fail);
            llhot.setVisibility(View.GONE);
            if (historytags.size() == 0) {
                svcontent.setVisibility(View.GONE);
                llopfail.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onHttpNotOkSimpleResult(SimpleResult result) {
            dismissLoadingDialog();

            llhot.setVisibility(View.GONE);
            if (historytags.size() == 0) {
                svcontent.setVisibility(View.GONE);
                llopfail.setVisibility(View.VISIBLE);
            }
            toastCenter("获取数据失败，请稍后重试");
        }

        @Override
        public void onHttpOkSimpleResult(SimpleResult result) {
            dismissLoadingDialog();

            // The dialog is dismissed before the base class handles the OK result.
            super.onHttpOkSimpleResult(result);
        }

        @Override
        public void onResponseJson(SimpleResult result) {
            super.onResponseJson(result);
            //ok即200
            if (200 == result.getResponseCode()) {
                try {
                    JSONArray array = new JSONArray(result.getResultString());
                    int count = array.length();
                    for (int i = 0; i < count; i++) {
                        hottags.add(array.getString(i));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // With tags present, the hot block and tag view are shown and the reload panel is
                // hidden, which also undoes an earlier failure state.
                if (hottags.size() > 0) {
                    llhot.setVisibility(View.VISIBLE);
                    svcontent.setVisibility(View.VISIBLE);
                    llopfail.setVisibility(View.GONE);
                    flhot.initViews(SearchActivity.this, hottags, new FlowLayout.OnItemClick() {
                        @Override
                        public void onClick(int position) {
                            // A hot-tag click saves the tag, opens results marked as toptab, and
                            // counts it as a hot search.
                            searchkey = hottags.get(position);
                            saveHistoryTag(searchkey);
                            goToResultActivity(LOCATION_TOPTAB);
                            //用户点击搜索热词，进入搜索结果界面次数
                            MobclickAgentUtil.recordHotSearchCount(SearchActivity.this,searchkey);
                        }
                    });
                } else {
                    llhot.setVisibility(View.GONE);
                    if (historytags.size() == 0) {
                        svcontent.setVisibility(View.GONE);
                        llopfail.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Any other status is treated like a failed request.
                toastCenter("热门标签加载失败");

                llhot.setVisibility(View.GONE);
                if (historytags.size() == 0) {
                    svcontent.setVisibility(View.GONE);
                    llopfail.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
