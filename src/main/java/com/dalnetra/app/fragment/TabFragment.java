/*
 * Drives a five-tab bottom bar whose icons, labels, text colours and background can be replaced by
 * a remote config. On creation it either requests that config or clears what an earlier one left
 * behind, then draws the bar straight away from images cached on disk, falling back to bundled
 * drawables. A config response is parsed into image URLs, labels and colours. URLs whose files are
 * not cached yet are downloaded, and each file name (the MD5 of its URL) is stored in SPUtils
 * under the matching key from the tabs string array, after which the bar is rebuilt. Taps are
 * forwarded to the host activity, which must implement both OnItemListener and IBundle.
 */
package com.dalnetra.app.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorsania.wxj.config.Const;
import com.dalnetra.app.R;
import com.dalnetra.app.basic.BasicFragment;
import com.dalnetra.app.control.OnItemListener;
import com.dalnetra.app.request.AbstractCallback;
import com.dalnetra.app.request.HttpRequest;
import com.dalnetra.app.request.SimpleResult;
import com.dalnetra.app.util.DateUtil;
import com.dalnetra.app.util.ImageCacheUtil;
import com.dalnetra.app.util.LogUtil;
import com.dalnetra.app.imageloader.MD5Util;
import com.dalnetra.app.util.MultiDownLoadManager;
import com.dalnetra.app.util.SPUtils;
import com.dalnetra.app.util.StatisticsUtil;
import com.dalnetra.app.view.TabView;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class TabFragment extends BasicFragment {
    private LinearLayout mTabRoot;
    /**
     * Implemented by the host activity. initTabBitmapAndColor passes true when both cached center
     * images or a cached center_request exist, and false otherwise.
     */
    public interface IBundle {
        void doRequest(boolean usingCache);
    }
    /**
     * Bitmaps keyed by tabImgs entries. Rebuilt from scratch on every initTabBitmapAndColor call
     * and read by refreshData.
     */
    private HashMap<String, Bitmap> tabs;
    /**
     * Label per tab position, 0 to 4. handResult replaces an entry only with non-blank text, and
     * replaced labels are not saved, so they last only as long as this instance.
     */
    private String[] tabTexts = new String[]{"主页", "分类", "咨询", "购物车", "我的"};
    private List<TabView> tabViews;
    private OnItemListener onItemListener;
    /**
     * Index into tabViews of the highlighted tab. Kept across recreation through
     * onSaveInstanceState and onCreate.
     */
    private int currentPosition;
    private View layout;
    /**
     * Keys 0-7 are normal/selected pairs for the home, category, cart and personal tabs, 8-9 the
     * center tab pair, and 10 the bar background. Each key names an SPUtils entry holding a cached
     * file name.
     */
    private String[] tabImgs;
    /**
     * Assigned only when a download starts, which is why onDestroy checks it for null.
     */
    private MultiDownLoadManager mDownLoadManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement
        // OnItemListener.
        onItemListener = (OnItemListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the selected tab before onCreateView calls initView, which highlights
        // tabViews.get(currentPosition).
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt("currentPosition", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_tab, container, false);
        // Must be loaded before any cache or bitmap helper runs, since they all index into this
        // array up to position 10.
        tabImgs = getResources().getStringArray(R.array.tabs);
        initView();
        // The isHasHomeTab flag decides between fetching the remote config and wiping everything
        // cached from an earlier one.
        if ((Boolean)SPUtils.get(getActivity(), "isHasHomeTab", Boolean.FALSE)) {
            requestAdConfig();
        } else {
            clearTabsCacheData();
            clearCenterCacheData();
            clearBgCacheData();
        }
        // The bar is drawn from disk at once, without waiting for the request started above.
        initTabBitmapAndColor();
        refreshData();
        return layout;
    }

    @Override
    public void onDestroy() {
        if (mDownLoadManager != null) {
            // Detaches the download callback and stops pending downloads so they do not run on
            // after the fragment is destroyed.
            mDownLoadManager.removeListener();
            mDownLoadManager.cancelDownload();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The listeners set in refreshData check for null, so taps after detach are dropped
        // instead of forwarded.
        onItemListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentPosition", currentPosition);
    }

    /**
     * Splits the key-to-URL map: an empty URL clears that key, so it falls back to the bundled
     * image, and changed URLs are queued for download. If nothing needs downloading, colours from
     * json are applied and the bar is redrawn right here. Otherwise the onFinish of loadImage does
     * this work.
     */
    private void checkAndLoadImage(final HashMap<String, String> tab, final JSONObject json) {
        List<String> json2 = new ArrayList<>();
        Set<Map.Entry<String, String>> entrySet = tab.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            if (TextUtils.isEmpty(entry.getValue())) {
                clearImgItem(entry.getKey());
                continue;
            }
            if (isNeedChanged(entry.getKey(), entry.getValue())) {
                json2.add(entry.getValue());
            }
        }
        if (json2.size() > 0) {
            loadImage(tab, json2, json);
        } else {
            updateTextColor(json);
            initTabBitmapAndColor();
            refreshData();
        }
    }

    /**
     * Accepts 6 or 8 hex digits, meaning RGB or ARGB, with or without a leading '#'. For example,
     * "2d8ef3" becomes "#2d8ef3", "#CC000000" is returned unchanged, and "#fff" or an empty string
     * gives null.
     */
    private String checkIsColor(String color) {
        if(TextUtils.isEmpty(color)) return null;
        String regularExpression = "^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$";
        String regularExpression2 = "^([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$";
        if(Pattern.matches(regularExpression, color)) return color;
        if(Pattern.matches(regularExpression2, color)) return "#" +color;
        return null;
    }

    /**
     * Clears key 10, the bar background.
     */
    private void clearBgCacheData() {
        clearImgItem(tabImgs[10]);
    }

    /**
     * Clears the saved center_request and the center tab's image keys 8 and 9.
     */
    private void clearCenterCacheData() {
        SPUtils.put(getActivity(), "center_request", "");
        clearImgItem(tabImgs[8]);
        clearImgItem(tabImgs[9]);
    }

    private void clearCurrentBackground() {
        tabViews.get(currentPosition).setSelected(false);
    }

    /**
     * Empties the stored file name for this key, so later lookups through getPicNameByTabName
     * return "" for it.
     */
    private void clearImgItem(String tabImgItem) {
        SPUtils.put(getActivity(), tabImgItem, "");
        ImageCacheUtil.deleteFileSafely(getLocation(), getPicNameByTabName(tabImgItem));
    }

    /**
     * Resets every stored text colour, then clears image keys 0-7.
     */
    private void clearTabsCacheData() {
        resumeDefaultTextColor();
        for(int i=0; i<8;i++) {
            clearImgItem(tabImgs[i]);
        }
    }

    /**
     * Files are kept on external storage when it is mounted, else in the app cache dir. If the
     * storage state changes, lookups move to the other directory and the cached images there are
     * not found.
     */
    private String getLocation() {
        String location = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            location = Environment.getExternalStorageDirectory().getAbsolutePath() + "/kad/image/tabs";
        } else {
            location = getActivity().getCacheDir().getAbsolutePath();
        }
        return location;
    }

    /**
     * Returns "" when the key is absent or holds an empty value. Otherwise returns the stored file
     * name.
     */
    private String getPicNameByTabName(String tabName) {
        String tabImg = "";
        if (SPUtils.contains(getActivity(), tabName)) {
            tabImg = (String) SPUtils.get(getActivity(), tabName, "");
            if (!TextUtils.isEmpty(tabImg)) {
                return tabImg;
            }
        }
        return "";
    }

    /**
     * File names are the MD5 of the download URL. The same name is written by savePicName and
     * checked by isNeedChanged.
     */
    private String getPicNameByUrl(String url) {
        return MD5Util.MD5Encode(url);
    }

    /**
     * getString throws JSONException if any of these fields is missing. parseAdData catches that
     * exception and clears all cached tab data.
     */
    private void handResult(String result) throws JSONException {
        HashMap<String, String> tab = new HashMap<>();
        JSONObject json = new JSONObject(result);
        String homeImgDefault = json.getString("homeImgDefault");
        String homeImgShow = json.getString("homeImgShow");
        String categoryImgDefault = json.getString("categoryImgDefault");
        String categoryImgShow = json.getString("categoryImgShow");
        String cartImgDefault = json.getString("cartImgDefault");
        String cartImgShow = json.getString("cartImgShow");
        String personalImgDefault = json.getString("personalImgDefault");
        String personalImgShow = json.getString("personalImgShow");
        String centerImgDefault = json.getString("centerImgDefault");
        String centerImgSelect = json.getString("centerImgSelect");
        String _tabsBg = json.getString("tabsBg");
        String homeTabText = json.getString("homeTabText");
        String categoryTabText = json.getString("categoryTabText");
        String centerTabView = json.getString("centerTabText");
        String cartTabText = json.getString("cartTabText");
        String personalTabText = json.getString("personalTabText");
        // Stored trimmed. A non-empty value later makes initTabBitmapAndColor call
        // doRequest(true).
        SPUtils.put(getActivity(), "center_request", json.getString("centerRequest").trim());
        // The trim check keeps whitespace-only text from replacing a label. The untrimmed value is
        // what gets stored.
        if (!TextUtils.isEmpty(homeTabText) && !TextUtils.isEmpty(homeTabText.trim())) {
            tabTexts[0] = homeTabText;
        }
        if (!TextUtils.isEmpty(categoryTabText) && !TextUtils.isEmpty(categoryTabText.trim())) {
            tabTexts[1] = categoryTabText;
        }
        if (!TextUtils.isEmpty(centerTabView) && !TextUtils.isEmpty(centerTabView.trim())) {
            tabTexts[2] = centerTabView;
        }
        if (!TextUtils.isEmpty(cartTabText) && !TextUtils.isEmpty(cartTabText.trim())) {
            tabTexts[3] = cartTabText;
        }
        if (!TextUtils.isEmpty(personalTabText) && !TextUtils.isEmpty(personalTabText.trim())) {
            tabTexts[4] = personalTabText;
        }
        // The key order here must match the index layout that initTabBitmapAndColor and
        // refreshData assume.
        tab.put(tabImgs[0], homeImgDefault);
        tab.put(tabImgs[1], homeImgShow);
        tab.put(tabImgs[2], categoryImgDefault);
        tab.put(tabImgs[3], categoryImgShow);
        tab.put(tabImgs[4], cartImgDefault);
        tab.put(tabImgs[5], cartImgShow);
        tab.put(tabImgs[6], personalImgDefault);
        tab.put(tabImgs[7], personalImgShow);
        tab.put(tabImgs[8], centerImgDefault);
        tab.put(tabImgs[9], centerImgSelect);
        tab.put(tabImgs[10], _tabsBg);
        checkAndLoadImage(tab, json);
    }

    /**
     * Loads images per key into a fresh map, applies background and text colours, then signals the
     * host through IBundle. The host may be signalled twice: once for the center images and again
     * if a center_request is cached.
     */
    private void initTabBitmapAndColor() {
        tabs = new HashMap<>();
        for(int i=0; i<8; i++) {
            Bitmap tabBitMap = null;
            tabBitMap = ImageCacheUtil.getPicFromDisk(getLocation(), getPicNameByTabName(tabImgs[i]));
            // All-or-nothing: one missing side-tab image empties the map, and the bundled set
            // below replaces all eight.
            if (tabBitMap == null) {
                LogUtil.println("加载硬盘的数据失败 :" + i);
                tabs.clear();
                break;
            }
            tabs.put(tabImgs[i], tabBitMap);
        }
        // Background uses the cached image when present, otherwise the bundled layer drawable.
        Bitmap _tabBg = ImageCacheUtil.getPicFromDisk(getLocation(), getPicNameByTabName(tabImgs[10]));
        if (_tabBg != null) {
            mTabRoot.setBackgroundDrawable(new BitmapDrawable(getActivity().getResources(), _tabBg));
        } else {
            mTabRoot.setBackgroundResource(R.drawable.bg_main_tab_layer);
        }
        setTextColor();
        // Fewer than 8 entries can only mean the loop above broke early and cleared the map.
        if (tabs == null || tabs.size() < 8) {
            if (tabs != null) {
                tabs.clear();
                tabs.put(tabImgs[0], BitmapFactory.decodeResource(getResources(), R.drawable.shouye_normal));
                tabs.put(tabImgs[1], BitmapFactory.decodeResource(getResources(), R.drawable.shouye_pressed));
                tabs.put(tabImgs[2], BitmapFactory.decodeResource(getResources(), R.drawable.category_normal));
                tabs.put(tabImgs[3], BitmapFactory.decodeResource(getResources(), R.drawable.category_pressed));
                tabs.put(tabImgs[4], BitmapFactory.decodeResource(getResources(), R.drawable.gouwuche_normal));
                tabs.put(tabImgs[5], BitmapFactory.decodeResource(getResources(), R.drawable.gouwuche_checked));
                tabs.put(tabImgs[6], BitmapFactory.decodeResource(getResources(), R.drawable.gerenzhongxin_normal));
                tabs.put(tabImgs[7], BitmapFactory.decodeResource(getResources(), R.drawable.gerenzhongxon_checked));
                LogUtil.println("切换成本地的资源");
            }
        }
        Bitmap centerBitmap = ImageCacheUtil.getPicFromDisk(getLocation(), getPicNameByTabName(tabImgs[8]));
        Bitmap centerSelectBitmap = ImageCacheUtil.getPicFromDisk(getLocation(), getPicNameByTabName(tabImgs[9]));
        // The center pair is also all-or-nothing. If either cached file is missing, both bundled
        // drawables are used and the host is told false.
        if (centerBitmap != null && centerSelectBitmap != null) {
            tabs.put(tabImgs[8], centerBitmap);
            tabs.put(tabImgs[9], centerSelectBitmap);
            ((IBundle)getActivity()).doRequest(true);
        } else {
            tabs.put(tabImgs[8], BitmapFactory.decodeResource(getResources(), R.drawable.tab_zixun_normal));
            tabs.put(tabImgs[9], BitmapFactory.decodeResource(getResources(), R.drawable.tab_zixun_pressed));
            ((IBundle)getActivity()).doRequest(false);
        }
        // A cached center_request triggers doRequest(true) even when the center images fell back
        // to bundled ones.
        String cacheResult = (String) SPUtils.get(getContext(), "center_request", "");
        if (!TextUtils.isEmpty(cacheResult)) {
            ((IBundle)getActivity()).doRequest(true);
        }
    }

    /**
     * The five TabView ids map to positions 0-4 in order, which refreshData and tabTexts rely on.
     */
    private void initView() {
        tabViews = new ArrayList<>(5);
        tabViews.add((TabView) layout.findViewById(R.id.tab_view_first));
        tabViews.add((TabView) layout.findViewById(R.id.tab_view_second));
        tabViews.add((TabView) layout.findViewById(R.id.tab_view_third));
        tabViews.add((TabView) layout.findViewById(R.id.tab_view_forth));
        tabViews.add((TabView) layout.findViewById(R.id.tab_view_fifth));
        tabViews.get(currentPosition).setSelected(true);
        // Position 2, the center tab, is never selectable.
        tabViews.get(2).setSelectable(false);
        mTabRoot = (LinearLayout) layout.findViewById(R.id.ll_tabs_root);
    }

    /**
     * Empty results and malformed config both clear all cached tab data. HTTP errors and failed
     * connections are ignored, which leaves the bar as it was drawn in onCreateView.
     */
    private class AdCallback extends AbstractCallback {
        public void onHttpNotOkSimpleResult(SimpleResult result) {
        }

        public void onHttpOkSimpleResult(SimpleResult result) {
            super.onHttpOkSimpleResult(result);
            if (!TextUtils.isEmpty(result.getResultString())) {
                parseAdData(result.getResultString());
            } else {
                clearTabsCacheData();
                clearCenterCacheData();
                clearBgCacheData();
            }
            // Runs even when downloads were just started, so the bar is drawn now and again once
            // they finish.
            initTabBitmapAndColor();
            refreshData();
        }
        @Override
        public void onConnectFail() {
        }
    }

    private boolean isJsonFormat(String json) {
        return true;
    }

    /**
     * Returns true if the stored name differs from the URL's MD5 or the file is absent. For
     * example, a key holding "abc" with a URL hashing to "abc" and an existing file at
     * location/abc returns false.
     */
    private boolean isNeedChanged(String tabName, String tabUrl) {
        String needChanged = getPicNameByUrl(tabUrl);
        String originValue = (String)SPUtils.get(getActivity(), tabName, "");
        if (originValue == null || !originValue.equals(needChanged) || !new File(getLocation() + "/" + needChanged).exists()) {
            return true;
        }
        return false;
    }

    /**
     * Downloads into getLocation(). Names are recorded only for URLs listed in successPaths, so a
     * failed download leaves its key's old name in place.
     */
    private void loadImage(final Map<String, String> tab, List<String> imgPath, final JSONObject json) {
        mDownLoadManager = new MultiDownLoadManager(getLocation(), imgPath);
        mDownLoadManager.setListener(new MultiDownLoadManager.DownloadStateListener() {
            @Override
            public void onFailed() {
                LogUtil.debug("MultiDownLoadManager", "失败了一次");
            }
            @Override
            public void onFinish(List<String> successPaths) {
                for (String tabName : tab.keySet()) {
                    if (successPaths.contains(tab.get(tabName))) {
                        savePicName(tabName, tab.get(tabName));
                        // Colours from json are saved only when at least one download succeeded,
                        // and they are saved again for each success.
                        updateTextColor(json);
                    }
                }
                // The bar is redrawn only while the host activity is not finishing.
                if (!getActivity().isFinishing()) {
                    initTabBitmapAndColor();
                    refreshData();
                }
            }
        });
        mDownLoadManager.startDownload();
    }

    /**
     * The response is a JSON array. Only the first element's HtmlContent string is used, and it
     * holds the config object read by handResult.
     */
    private void parseAdData(String result) {
        try {
            JSONArray json = new JSONArray(result);
            // An empty array, empty content or a parse error each clear all cached tab data.
            if (json.length() == 0) {
                clearTabsCacheData();
                clearCenterCacheData();
                clearBgCacheData();
                return;
            }
            String htmlContent = json.getJSONObject(0).getString("HtmlContent");
            if (TextUtils.isEmpty(htmlContent)) {
                clearTabsCacheData();
                clearCenterCacheData();
                clearBgCacheData();
            } else {
                handResult(htmlContent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            clearTabsCacheData();
            clearCenterCacheData();
            clearBgCacheData();
        }
    }

    /**
     * Reapplies labels, bitmaps and listeners to every tab. It runs on each redraw, so the
     * listeners are replaced each time.
     */
    private void refreshData() {
        for (int i = 0; i < tabViews.size(); i ++) {
            tabViews.get(i).setMyPosition(i);
            tabViews.get(i).setText(tabTexts[i]);
            // Position mapping: 0 uses keys 0/1, 1 uses 2/3, 2 (center) uses 8/9, 3 uses 4/5, and
            // 4 uses 6/7.
            if (i == 2) {
                tabViews.get(i).setNormalBitmap(tabs.get(tabImgs[8]));
                tabViews.get(i).setPressedBitmap(tabs.get(tabImgs[9]));
            } else if (i == 0) {
                tabViews.get(i).setNormalBitmap(tabs.get(tabImgs[0]));
                tabViews.get(i).setPressedBitmap(tabs.get(tabImgs[1]));
            } else if (i == 1) {
                tabViews.get(i).setNormalBitmap(tabs.get(tabImgs[2]));
                tabViews.get(i).setPressedBitmap(tabs.get(tabImgs[3]));
            } else if (i == 3) {
                tabViews.get(i).setNormalBitmap(tabs.get(tabImgs[4]));
                tabViews.get(i).setPressedBitmap(tabs.get(tabImgs[5]));
            } else if(i==4) {
                tabViews.get(i).setNormalBitmap(tabs.get(tabImgs[6]));
                tabViews.get(i).setPressedBitmap(tabs.get(tabImgs[7]));
            }
            tabViews.get(i).setListener(new OnItemListener() {
                public void onItemSelect(int position) {
                    // Selecting the current tab again does nothing. Otherwise the host is notified
                    // before the highlight moves.
                    if(position != currentPosition) {
                        if(onItemListener!=null) {
                            onItemListener.onItemSelect(position);
                        }
                        setSelectItem(position);
                    }
                }
                // Clicks are forwarded whether or not the tab is already selected.
                public void onItemClick(int position) {
                    if(onItemListener!=null) {
                        onItemListener.onItemClick(position);
                    }
                }
            });
        }
    }

    /**
     * The URL is the ads endpoint plus a fixed id and the statistics query string.
     */
    private void requestAdConfig() {
        StringBuffer url = new StringBuffer();
        url.append(Const.URL_ADS_INTERFACE);
        url.append("?id=").append("android.tabs.ad");
        url.append(StatisticsUtil.getStatisticsEntity(getActivity().getApplication()).toPostParamString());
        AdCallback callback = new AdCallback();
        // The callback's hashCode is the key that links the message handler entry, the request and
        // the task together.
        getMessageHandler().put(callback.hashCode(), callback);
        HttpRequest request = new HttpRequest(null, callback.hashCode(), url.toString(), getMessageHandler());
        addTask(callback.hashCode(), request);
        request.start();
    }

    /**
     * Grey for unselected and blue for selected, for all five tabs. These match the fallbacks in
     * setTextColor and updateTextColor.
     */
    private void resumeDefaultTextColor() {
        SPUtils.put(getActivity(), "homeDefault_textColor", "#919191");
        SPUtils.put(getActivity(), "homeShow_textColor", "#2d8ef3");
        SPUtils.put(getActivity(), "categoryDefault_textColor", "#919191");
        SPUtils.put(getActivity(), "categoryShow_textColor", "#2d8ef3");
        SPUtils.put(getActivity(), "cartDefault_textColor", "#919191");
        SPUtils.put(getActivity(), "cartShow_textColor", "#2d8ef3");
        SPUtils.put(getActivity(), "personalDefault_textColor", "#919191");
        SPUtils.put(getActivity(), "personalShow_textColor", "#2d8ef3");
        SPUtils.put(getActivity(), "centerDefault_textColor", "#919191");
        SPUtils.put(getActivity(), "centerShow_textColor", "#2d8ef3");
    }

    private void savePicName(String tabName, String url) {
        SPUtils.put(getActivity(), tabName, MD5Util.MD5Encode(url));
    }

    private void setCurrentBackground() {
        tabViews.get(currentPosition).setSelected(true);
    }

    public int getSelectItem() {
        return currentPosition;
    }

    /**
     * Moves the highlight: unselects the old tab, updates currentPosition, then selects the new
     * one. A call with the current position does nothing.
     */
    public void setSelectItem(int position) {
        if(position != currentPosition) {
            clearCurrentBackground();
            setPosition(position);
            setCurrentBackground();
        }
    }

    private void setPosition(int position) {
        this.currentPosition = position;
    }

    /**
     * Reads the colours stored by updateTextColor or resumeDefaultTextColor, with the same
     * defaults when a key is unset.
     */
    private void setTextColor() {
        tabViews.get(0).setDefaultTextColor((String) SPUtils.get(getActivity(), "homeDefault_textColor", "#919191"));
        tabViews.get(0).setSelectTextColor((String) SPUtils.get(getActivity(), "homeShow_textColor", "#2d8ef3"));
        tabViews.get(1).setDefaultTextColor((String) SPUtils.get(getActivity(), "categoryDefault_textColor", "#919191"));
        tabViews.get(1).setSelectTextColor((String) SPUtils.get(getActivity(), "categoryShow_textColor", "#2d8ef3"));
        tabViews.get(2).setDefaultTextColor((String) SPUtils.get(getActivity(), "centerDefault_textColor", "#919191"));
        tabViews.get(2).setSelectTextColor((String) SPUtils.get(getActivity(), "centerShow_textColor", "#2d8ef3"));
        tabViews.get(3).setDefaultTextColor((String) SPUtils.get(getActivity(), "cartDefault_textColor", "#919191"));
        tabViews.get(3).setSelectTextColor((String) SPUtils.get(getActivity(), "cartShow_textColor", "#2d8ef3"));
        tabViews.get(4).setDefaultTextColor((String) SPUtils.get(getActivity(), "personalDefault_textColor", "#919191"));
        tabViews.get(4).setSelectTextColor((String) SPUtils.get(getActivity(), "personalShow_textColor", "#2d8ef3"));
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss text through DateUtil and returns 0 when parsing fails.
     */
    private long timeFormart(String time) {
        try {
            return DateUtil.stringToLong(time, "yyyy-MM-dd HH:mm:ss");
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Every field is read before anything is stored. If one is missing, getString throws and the
     * catch leaves all stored colours unchanged. Invalid values fall back to the defaults.
     */
    private void updateTextColor(JSONObject json) {
        try {
            String defaultHomeColor = checkIsColor(json.getString("homeDefault_textColor"));//主页文本默认颜色
            String useHomeColor = checkIsColor(json.getString("homeShow_textColor"));//主页文本选中颜色
            String defaultCategoryColor = checkIsColor(json.getString("categoryDefault_textColor"));//分类文本默认颜色
            String userCategoryColor = checkIsColor(json.getString("categoryShow_textColor"));//分类文本选中颜色
            String defaultCartColor = checkIsColor(json.getString("cartDefault_textColor"));//购物车文本默认颜色
            String userCartColor = checkIsColor(json.getString("cartShow_textColor"));//购物车文本选中颜色
            String defaultPersonalColor = checkIsColor(json.getString("personalDefault_textColor"));//我的文本默认颜色
            String userPersonalColor = checkIsColor(json.getString("personalShow_textColor"));//我的文本选中颜色
            String defaultCenterColor = checkIsColor(json.getString("centerDefault_textColor"));//咨询文本默认颜色
            // The selected center colour comes from centerSelect_textColor but is stored under
            // centerShow_textColor, the key that setTextColor reads.
            String userCenterColor = checkIsColor(json.getString("centerSelect_textColor"));//咨询文本选中颜色
            SPUtils.put(getActivity(), "homeDefault_textColor", defaultHomeColor == null? "#919191": defaultHomeColor);
            SPUtils.put(getActivity(), "homeShow_textColor", useHomeColor == null? "#2d8ef3": useHomeColor);
            SPUtils.put(getActivity(), "categoryDefault_textColor", defaultCategoryColor == null? "#919191": defaultCategoryColor);
            SPUtils.put(getActivity(), "categoryShow_textColor", userCategoryColor == null? "#2d8ef3": userCategoryColor);
            SPUtils.put(getActivity(), "cartDefault_textColor", defaultCartColor == null? "#919191": defaultCartColor);
            SPUtils.put(getActivity(), "cartShow_textColor", userCartColor == null? "#2d8ef3": userCartColor);
            SPUtils.put(getActivity(), "personalDefault_textColor", defaultPersonalColor == null? "#919191": defaultPersonalColor);
            SPUtils.put(getActivity(), "personalShow_textColor", userPersonalColor == null? "#2d8ef3": userPersonalColor);
            SPUtils.put(getActivity(), "centerDefault_textColor", defaultCenterColor == null? "#919191": defaultCenterColor);
            SPUtils.put(getActivity(), "centerShow_textColor", userCenterColor == null? "#2d8ef3": userCenterColor);
        } catch (Exception e) {
        }
    }
}
