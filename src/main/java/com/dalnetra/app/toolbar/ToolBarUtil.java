/*
 * Applies server-driven toolbar colors to views and preloads toolbar icons. parseConfigData is the
 * write path: it reads a JSON array, parses the HtmlContent string of its first element as a
 * second JSON object, stores its colors and image URLs through SPUtils under ToolbarConfig keys,
 * and passes the non-empty URLs to loadImage. updateHeadCenterTextColorByConfig and
 * getIndexToolbarBgColorValue are read paths that fall back to fixed colors when KadColorUtil
 * gives no usable value for a stored entry. The static mDownLoadManager is shared by loadImage,
 * which replaces it on each call, and removeListener.
 */
package com.dalnetra.app.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.TextView;

import com.dorsania.index.util.KadJsonUtil;
import com.dorsania.productdetail.customview.BlandPagerSlidingTabStrip;
import com.dalnetra.app.R;
import com.dalnetra.app.util.KadColorUtil;
import com.dalnetra.app.util.MultiDownLoadManager;
import com.dalnetra.app.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ToolBarUtil {

    /**
     * 更新中间部分文字颜色
     */
    public static void updateHeadCenterTextColorByConfig(Context context, BlandPagerSlidingTabStrip tabStrip, TextView pName) {
        // The stored value, or "" when the key is absent, goes through KadColorUtil.getColorValue,
        // and only a non-null result is passed to Color.parseColor, which must accept it because
        // nothing in this method catches a parse failure.
        String toolbar_detailCenterselectedTextColor = (String) SPUtils.get(context, ToolbarConfig.toolbar_detailCenterSelectedTextColor, "");
        String selectColor = KadColorUtil.getColorValue(toolbar_detailCenterselectedTextColor);
        int indicatorColor;
        if (selectColor != null) {
            tabStrip.setSelectedTextColor(Color.parseColor(selectColor));
            // The indicator takes the same color as the selected text, so the underline always
            // matches the selected tab in both branches.
            indicatorColor = Color.parseColor(selectColor);
        } else {
            tabStrip.setSelectedTextColor(context.getResources().getColor(R.color.global_blue_color));
            indicatorColor = context.getResources().getColor(R.color.global_blue_color);
        }
        //改下划线颜色
        tabStrip.setIndicatorColor(indicatorColor);

        // Unselected tabs follow the same pattern, with global_text_color as the fallback rather
        // than the blue used for the selected tab.
        String toolbar_detailCenterUnselectTextColor = (String) SPUtils.get(context, ToolbarConfig.toolbar_detailCenterUnSelectTextColor, "");
        toolbar_detailCenterUnselectTextColor = KadColorUtil.getColorValue(toolbar_detailCenterUnselectTextColor);
        if (toolbar_detailCenterUnselectTextColor != null) {
            tabStrip.setTextColor(Color.parseColor(toolbar_detailCenterUnselectTextColor));
        } else {
            tabStrip.setTextColor(context.getResources().getColor(R.color.global_text_color));
        }
        // The title view pName shares the unselected-tab fallback color when no center title color
        // is configured.
        String toolbar_centerTitleColor = (String) SPUtils.get(context, ToolbarConfig.toolbar_centerTitleColor, "");
        toolbar_centerTitleColor = KadColorUtil.getColorValue(toolbar_centerTitleColor);
        if (toolbar_centerTitleColor != null) {
            pName.setTextColor(Color.parseColor(toolbar_centerTitleColor));
        } else {
            pName.setTextColor(context.getResources().getColor(R.color.global_text_color));
        }
    }

    /**
     * 获取首页Toolbar背景颜色
     */
    public static String getIndexToolbarBgColorValue(Context context) {
        //默认值
        String id = "#2d8ef3";
        // The "#2d8ef3" default only applies if the key was never written; parseConfigData stores
        // "" when bgHomeColor is missing, so the emptiness check below is what restores the
        // default in that case.
        String toolbar_bgHomeColor = (String) SPUtils.get(context, ToolbarConfig.toolbar_bgHomeColor, id);
        String toolbar_bgHomeColorStr = KadColorUtil.getColorValue(toolbar_bgHomeColor);

        // Example: if the converted value is null or empty, id stays "#2d8ef3"; otherwise the
        // converted string is returned as is, unparsed.
        if (!TextUtils.isEmpty(toolbar_bgHomeColorStr)) {
            id = toolbar_bgHomeColorStr;
        }
        return id;
    }

    /**
     * Holds the manager from the most recent loadImage call so removeListener can detach it; null
     * until loadImage first runs.
     */
    private static MultiDownLoadManager mDownLoadManager;

    /**
     * 图片下载路径
     */
    public static String getLocation(Context context) {
        String path = null;
        // When external storage is mounted, images go under the fixed kad/image/toolbar folder of
        // the external root; otherwise the app cache directory is used. Only the path string is
        // built here.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/kad/image/toolbar";
        } else {
            path = context.getCacheDir().getAbsolutePath();
        }
        return path;
    }

    /**
     * 预加载Toolbar相关图片
     */
    public static void loadImage(Context context, List<String> imgUriList) {
        // Each call builds a new manager and overwrites the static field, so removeListener
        // reaches only the latest download.
        mDownLoadManager = new MultiDownLoadManager(getLocation(context), imgUriList);
        // Both callbacks are empty, so finished file lists and failures are ignored by this class.
        mDownLoadManager.setListener(new MultiDownLoadManager.DownloadStateListener() {
            @Override
            public void onFinish(List<String> files) {

            }

            @Override
            public void onFailed() {

            }
        });
        // The listener is set before startDownload so it is attached before any download work
        // begins.
        mDownLoadManager.startDownload();
    }

    /**
     * 所有相关配置全部清空
     */
    private static void clearAllConfig(Context context) {
        SPUtils.remove(context.getApplicationContext(), ToolbarConfig.toolbar_bgColor);
        SPUtils.remove(context.getApplicationContext(), ToolbarConfig.toolbar_bgImgUrl);
        SPUtils.remove(context.getApplicationContext(), ToolbarConfig.toolbar_rightMoreImgUrl);
        SPUtils.remove(context.getApplicationContext(), ToolbarConfig.toolbar_rightTextColor);
        SPUtils.remove(context.getApplicationContext(), ToolbarConfig.toolbar_leftTextColor);
        SPUtils.remove(context.getApplicationContext(), ToolbarConfig.toolbar_centerTitleColor);
        SPUtils.remove(context.getApplicationContext(), ToolbarConfig.toolbar_bgHomeColor);
        SPUtils.remove(context.getApplicationContext(), ToolbarConfig.toolbar_leftArrowImgUrl);
        SPUtils.remove(context.getApplicationContext(), ToolbarConfig.toolbar_editAddressDeleteIconUrl);
        SPUtils.remove(context.getApplicationContext(), ToolbarConfig.toolbar_searchResultListIconUrl);
        SPUtils.remove(context.getApplicationContext(), ToolbarConfig.toolbar_searchResultGirdIconUrl);
        SPUtils.remove(context.getApplicationContext(), ToolbarConfig.toolbar_scanHistoryDeleteIconUrl);
        SPUtils.remove(context.getApplicationContext(), ToolbarConfig.toolbar_useCouponRefreshIconUrl);
        SPUtils.remove(context.getApplicationContext(), ToolbarConfig.toolbar_healthScienceShareIconUrl);
        SPUtils.remove(context.getApplicationContext(), ToolbarConfig.toolbar_detailCenterUnSelectTextColor);
        SPUtils.remove(context.getApplicationContext(), ToolbarConfig.toolbar_detailCenterSelectedTextColor);
    }

    /**
     * 保存Toolbar相关配置
     */
    public static void parseConfigData(Context context, String responseResult) {
        try {
            List<String> downLoadList = new ArrayList<>();
            // responseResult must be JSON array text; anything else throws here and is caught
            // below, leaving earlier stored values untouched.
            JSONArray array = new JSONArray(responseResult);
            // An empty array means no toolbar theme, so stored values are cleared rather than
            // kept.
            if (array.length() == 0) {
                clearAllConfig(context);
                return;
            }
            // Only the first array element is used; any further elements are ignored.
            JSONObject jsonObject = array.getJSONObject(0);
            String htmlContent = "";
            // A missing or empty HtmlContent also clears every stored value before returning.
            if (jsonObject == null || TextUtils.isEmpty((String) KadJsonUtil.parseJson(jsonObject, "HtmlContent", ""))) {
                clearAllConfig(context);
                return;
            }
            htmlContent = (String) KadJsonUtil.parseJson(jsonObject, "HtmlContent", "");
            // HtmlContent is itself JSON encoded as a string, e.g.
            // [{"HtmlContent":"{\"bgColor\":\"#fff\"}"}], so it is parsed a second time.
            JSONObject curSize = new JSONObject(htmlContent);
            //缓存
            SPUtils.put(context.getApplicationContext(), ToolbarConfig.toolbar_bgColor, KadJsonUtil.parseJson(curSize, "bgColor", ""));
            // Color keys and the left-arrow and more-menu URLs are written unconditionally,
            // storing "" when the JSON lacks them, which overwrites values from an earlier
            // response.
            SPUtils.put(context.getApplicationContext(), ToolbarConfig.toolbar_bgHomeColor, KadJsonUtil.parseJson(curSize, "bgHomeColor", ""));
            SPUtils.put(context.getApplicationContext(), ToolbarConfig.toolbar_leftArrowImgUrl, KadJsonUtil.parseJson(curSize, "leftArrowImgUrl", ""));
            // The JSON field leftDefaultTextColor is stored under the leftTextColor key, and
            // rightDefaultTextColor below under rightTextColor.
            SPUtils.put(context.getApplicationContext(), ToolbarConfig.toolbar_leftTextColor, KadJsonUtil.parseJson(curSize, "leftDefaultTextColor", ""));
            SPUtils.put(context.getApplicationContext(), ToolbarConfig.toolbar_rightMoreImgUrl, KadJsonUtil.parseJson(curSize, "rightMoreImgUrl", ""));
            SPUtils.put(context.getApplicationContext(), ToolbarConfig.toolbar_rightTextColor, KadJsonUtil.parseJson(curSize, "rightDefaultTextColor", ""));
            SPUtils.put(context.getApplicationContext(), ToolbarConfig.toolbar_centerTitleColor, KadJsonUtil.parseJson(curSize, "centerTitleColor", ""));

            SPUtils.put(context.getApplicationContext(), ToolbarConfig.toolbar_detailCenterUnSelectTextColor, KadJsonUtil.parseJson(curSize, "detailCenterUnSelectTextColor", ""));
            SPUtils.put(context.getApplicationContext(), ToolbarConfig.toolbar_detailCenterSelectedTextColor, KadJsonUtil.parseJson(curSize, "detailCenterSelectedTextColor", ""));

            // Unlike the entries above, each image URL is stored only when non-empty, so a missing
            // URL keeps any previously stored one; each stored URL is also queued for download.
            String url = (String) KadJsonUtil.parseJson(curSize, "bgImgUrl", "");
            if (!TextUtils.isEmpty(url)) {
                SPUtils.put(context.getApplicationContext(), ToolbarConfig.toolbar_bgImgUrl, url);
                downLoadList.add(url);
            }
            // The JSON field is spelled searchResultGridIconUrl while the storage key is
            // toolbar_searchResultGirdIconUrl; both spellings must stay as they are.
            url = (String) KadJsonUtil.parseJson(curSize, "searchResultGridIconUrl", "");
            if (!TextUtils.isEmpty(url)) {
                SPUtils.put(context.getApplicationContext(), ToolbarConfig.toolbar_searchResultGirdIconUrl, url);
                downLoadList.add(url);
            }
            url = (String) KadJsonUtil.parseJson(curSize, "searchResultListIconUrl", "");
            if (!TextUtils.isEmpty(url)) {
                SPUtils.put(context.getApplicationContext(), ToolbarConfig.toolbar_searchResultListIconUrl, url);
                downLoadList.add(url);
            }
            url = (String) KadJsonUtil.parseJson(curSize, "scanHistoryDeleteIconUrl", "");
            if (!TextUtils.isEmpty(url)) {
                SPUtils.put(context.getApplicationContext(), ToolbarConfig.toolbar_scanHistoryDeleteIconUrl, url);
                downLoadList.add(url);
            }
            url = (String) KadJsonUtil.parseJson(curSize, "useCouponRefreshIconUrl", "");
            if (!TextUtils.isEmpty(url)) {
                SPUtils.put(context.getApplicationContext(), ToolbarConfig.toolbar_useCouponRefreshIconUrl, url);
                downLoadList.add(url);
            }
            url = (String) KadJsonUtil.parseJson(curSize, "healthScienceShareIconUrl", "");
            if (!TextUtils.isEmpty(url)) {
                SPUtils.put(context.getApplicationContext(), ToolbarConfig.toolbar_healthScienceShareIconUrl, url);
                downLoadList.add(url);
            }
            url = (String) KadJsonUtil.parseJson(curSize, "editAddressDeleteIconUrl", "");
            if (!TextUtils.isEmpty(url)) {
                SPUtils.put(context.getApplicationContext(), ToolbarConfig.toolbar_editAddressDeleteIconUrl, url);
                downLoadList.add(url);
            }
            // A download is started only when at least one URL was queued.
            if (downLoadList.size() > 0)
                ToolBarUtil.loadImage(context, downLoadList);
        } catch (Exception e) {
            // Any failure, including a JSON error or a failed String cast, is only printed; values
            // written before the failure stay stored.
            e.printStackTrace();
        }
    }

    /**
     * 移除下载监听
     */
    public static void removeListener() {
        // The null check covers the case where loadImage has never run.
        if (mDownLoadManager != null)
            mDownLoadManager.removeListener();
    }
}
