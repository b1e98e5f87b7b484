/*
 * Holds the constants and builders for a home screen list made of typed sections. Ad slot
 * parameter keys are joined into one comma-separated request string by getHomeAdIdsLists. Integer
 * view types tag each IndexEntity, and initListData builds the initial 16-entry list in which
 * position i carries view type i. Request-kind constants key the shared RequestingMap flags, which
 * setRequestCountList creates with one value for all five kinds, while getCacheKey maps a view
 * type to a string key that several view types may share.
 */
package com.dorsania.index.util;

import android.support.v4.util.ArrayMap;

import com.dorsania.index.bean.IndexEntity;
import com.dorsania.index.bean.TypeData;

import java.util.ArrayList;

/**
 *
 * 类描述：首页Style
 */
public class TypeStyle {


    /**
     * Key paired with the type_N strings that follow; the N in each constant name matches the
     * number in its value.
     */
    public static  final String FESTIVAL_TYPE_KEY = "festival_type";
    public static final String FESTIVAL_TYPE_3 = "type_3";

    public static final String FESTIVAL_TYPE_7 = "type_7";

    public static final String FESTIVAL_TYPE_11 = "type_11";

    public static final String FESTIVAL_TYPE_4 = "type_4";

    //搜索热点关键词
    public static final String PARAM_INDEX_KEYWORD_AD = "kadindex.hot.search.keyword_2019";

    //图片轮播广告
    public static final String PARAM_VIEWPAGER_AD = "android.index.banner.new_2019";

    //首页第一条简单广告
    public static final String PARAM_ABOVE_QUICKBAR_SIMPEL_AD = "android.index.aboveQBar.simple.ad_2019";
    //首页快捷导航
    public static final String PARAM_QUICK_BAR = "android.index.new.quick.bar_2019";

    //首页第二条简单广告
    public static final String PARAM_BELOW_QUICKBAR_SIMPEL_AD = "android.index.belowQBar.simple.ad_2019";

    //首页快捷导航 背景图片
    public static final String PARAM_QUICKBAR_BGIMAGE = "android.index.new.quickbar.bgImage_2019";

    public static final String PARAM_FESTIVAL_TEMPLATE_07 = "android.index.festival.template_2019";

    public static final String PARAM_FESTIVAL_CONFIG = "android.index.festival.config";


    public static final String PARAM_TEXT_NOICE = "android.index.text.notice";

    public static final String PARAM_SECKILL_AD_TIP = "android.index.seckill.tip";

    public static final String PARAM_FLOAT_AD = "android.index.new.floatpic";

    //健康汇提示广告
    public static final String PARAM_JIANKANG_HUI_HEAD_TIP = "kadindex.jiankanghui.head.tip_2019";
    //健康汇
    public static final String PARAM_JIANKANG_HUI = "android.index.jiankanghui.zhuanti_2019";

    //爱生活精选提示广告
    public static final String PARAM_LOVE_JINGXUAN_HEAD_TIP = "kadindex.lovejingxuan.head.tip_2019";
    //爱生活精选
    public static final String PARAM_LOVE_JINGXUAN = "android.indexV2.hot.keshi";
    //推荐商品
    public static final String PARAM_KAD_RECOMMEND = "kadindex.multiple.type.banner_2019";
    //看她头条
    public static final String PARAM_KAD_HEADLINES = "android.index.kad.headlines";
    public static final String PARAM_KAD_HEADLINES_LOGO = "android.index.kad.headlines.logo";

    //发现好物
    public static final String PARAM_FIND_GOOD_GOODS_HEAD_TIP = "android.index.find_good_goods.head.tip";
    public static final String PARAM_FIND_GOOD_GOODS = "android.index.find_good_goods";


    //首页广告位参数列表，逗号分隔
    public static String getHomeAdIdsLists() {
        // Appends 18 keys in a fixed order, with a comma after each but the last, so the result
        // has no trailing comma; PARAM_FESTIVAL_TEMPLATE_07 and PARAM_KAD_HEADLINES_LOGO are not
        // included. A key reaches the request only if it is appended here.
        StringBuffer builder = new StringBuffer();
        builder.append(PARAM_INDEX_KEYWORD_AD).append(",");
        builder.append(PARAM_VIEWPAGER_AD).append(",");
        builder.append(PARAM_ABOVE_QUICKBAR_SIMPEL_AD).append(",");
        builder.append(PARAM_QUICK_BAR).append(",");
        builder.append(PARAM_BELOW_QUICKBAR_SIMPEL_AD).append(",");
        builder.append(PARAM_FESTIVAL_CONFIG).append(",");
        builder.append(PARAM_TEXT_NOICE).append(",");
        builder.append(PARAM_QUICKBAR_BGIMAGE).append(",");
        builder.append(PARAM_SECKILL_AD_TIP).append(",");
        builder.append(PARAM_FLOAT_AD).append(",");
        builder.append(PARAM_JIANKANG_HUI_HEAD_TIP).append(",");
        builder.append(PARAM_JIANKANG_HUI).append(",");
        builder.append(PARAM_LOVE_JINGXUAN_HEAD_TIP).append(",");
        builder.append(PARAM_LOVE_JINGXUAN).append(",");
        builder.append(PARAM_KAD_RECOMMEND).append(",");
        builder.append(PARAM_KAD_HEADLINES).append(",");
        builder.append(PARAM_FIND_GOOD_GOODS_HEAD_TIP).append(",");
        // The last key gets no separator, so appending another key after it needs a comma added
        // here first.
        builder.append(PARAM_FIND_GOOD_GOODS);
        return builder.toString();
    }





    /**
     * View type values 0 to 15 equal the positions initListData gives them, so a slot's type in
     * the initial list is its index.
     */
    public final static int TYPE_SEARCH_HOT_KEYWORD = 0;//默认
    public final static int TYPE_VIEWPAGER_AD = 1;
    public final static int TYPE_ABOVE_QUICK_BAR_ZHUANTI = 2;
    public final static int TYPE_QUICK_BAR = 3;
    public final static int TYPE_BELOW_QUICK_BAR_ZHUANTI = 4;
    public final static int TYPE_FESTIVAL_HEADER = 5;
    public final static int TYPE_FESTIVAL = 6;
    public final static int TYPE_TEXT_NOTICE_HEADLINES = 7;//滚屏
    public final static int TYPE_SECKILL_TIP = 8;//秒杀TIP
    public final static int TYPE_SECKILL_CONTENT = 9;//秒杀Content
    public final static int TYPE_FIND_GOOD_GOODS = 10;//发现好物
    public final static int TYPE_JIANKANG_HUI = 11;//健康汇
    public final static int TYPE_LOVE_JINGXUAN = 12;//爱生活精选
    public final static int TYPE_KAD_RECOMMEND = 13;//推荐商品(精选商品)
    public final static int TYPE_GRID_HEAD_TIP = 14;//商品(全部商品)最热 最新
    public final static int TYPE_GRID = 15;//商品(全部商品)
    /**
     * Types 17 to 22 are never placed by initListData; 16 is declared further down as
     * TYPE_KAD_INTELLIGENT_RECOMMEND_NEW.
     */
    public final static int TYPE_FLOAT_AD = 17;//浮层广告
    public final static int TYPE_TEXT_NOTICE = 18;//文字通知
    public final static int TYPE_TEXT_HEADLINES = 19;//text
    public final static int TYPE_JIANKANG_HUI_TIP = 20;//健康汇Tip
    public final static int TYPE_LOVE_JINGXUAN_TIP = 21;
    public final static int TYPE_FIND_GOOD_GOODS_TIP = 22;//发现好物Tip

    /**
     * Keys from 1000 up stay clear of the view type range 0 to 22, so they can share the switch in
     * getCacheKey without duplicate case labels, which Java rejects at compile time.
     */
    public final static int EMPTY_VIEW_KEY = 1000;
    public final static int EMPTY_IMAGEVIEW_KEY = 1001;
    public final static int EMPTY_QUICK_BAR_KEY = 1002;
    public final static int COMMON_SIMPLEDRAWEEVIEW_KEY = 1003;//通用SimpleDraweeView集合


    public final static int TYPE_KAD_INTELLIGENT_RECOMMEND_NEW = 16;//健康推荐(看她推荐)


    /**
     * Number of placeholder entries initQuickBarData creates.
     */
    public static final int QUICK_BAR_ICON_SIZE = 10;//首页快捷导航个数

    /**
     * Request kinds 100 to 104; all five are the keys of every map setRequestCountList returns.
     */
    public final static int TYPE_REQUEST_GRID = 100;//二级item 下拉更多
    public final static int TYPE_REQUEST_AD = 101;//广告
    public final static int TYPE_REQUEST_FESTIVAL = 102;//节日数据
    public final static int TYPE_REQUEST_SECKILL = 103;//秒杀
    public final static int TYPE_REQUEST_FLOOR = 104;//楼层

    /**
     * Static and shared: built when the class initialises, via setRequestCountList(false), so it
     * starts with exactly the five TYPE_REQUEST_* keys, each set to false.
     */
    public static ArrayMap<Integer, Boolean> RequestingMap = setRequestCountList(false);


    /**
     * Builds a fresh list on each call, one entity per view type 0 to 15 in order, each with its
     * own empty data list except the quick bar slot.
     */
    public static ArrayList<IndexEntity> initListData() {
        ArrayList<IndexEntity> mdata = new ArrayList<IndexEntity>();
        for (int i = 0; i < 16; i++) {
            IndexEntity entity = new IndexEntity();
            if (i == 0) {
                entity.setItemType(TYPE_SEARCH_HOT_KEYWORD);
                entity.setDatas(new ArrayList<TypeData>());
            } else if (i == 1) {
                entity.setItemType(TYPE_VIEWPAGER_AD);
                entity.setDatas(new ArrayList<TypeData>());
            } else if (i == 2) {
                entity.setItemType(TYPE_ABOVE_QUICK_BAR_ZHUANTI);
                entity.setDatas(new ArrayList<TypeData>());
            } else if (i == 3) {
                // Position 3 swaps in a separate entity with 10 blank quick bar entries,
                // discarding the one created above for this index.
                entity = initQuickBarData();
            } else if (i == 4) {
                entity.setItemType(TYPE_BELOW_QUICK_BAR_ZHUANTI);
                entity.setDatas(new ArrayList<TypeData>());
            } else if (i == 5) {
                entity.setItemType(TYPE_FESTIVAL_HEADER);
                entity.setDatas(new ArrayList<TypeData>());
            } else if (i == 6) {
                entity.setItemType(TYPE_FESTIVAL);
                entity.setDatas(new ArrayList<TypeData>());
            } else if (i == 7) {
                entity.setItemType(TYPE_TEXT_NOTICE_HEADLINES);
                entity.setDatas(new ArrayList<TypeData>());
            } else if (i == 8) {
                entity.setItemType(TYPE_SECKILL_TIP);
                entity.setDatas(new ArrayList<TypeData>());
            } else if (i == 9) {
                entity.setItemType(TYPE_SECKILL_CONTENT);
                entity.setDatas(new ArrayList<TypeData>());
            } else if (i == 10) {
                entity.setItemType(TYPE_FIND_GOOD_GOODS);
                entity.setDatas(new ArrayList<TypeData>());
            } else if (i == 11) {
                entity.setItemType(TYPE_JIANKANG_HUI);
                entity.setDatas(new ArrayList<TypeData>());
            } else if (i == 12) {
                entity.setItemType(TYPE_LOVE_JINGXUAN);
                entity.setDatas(new ArrayList<TypeData>());
            } else if (i == 13) {
                entity.setItemType(TYPE_KAD_RECOMMEND);
                entity.setDatas(new ArrayList<TypeData>());
            } else if (i == 14) {
                entity.setItemType(TYPE_GRID_HEAD_TIP);
                entity.setDatas(new ArrayList<TypeData>());
            } else if (i == 15) {
                entity.setItemType(TYPE_GRID);
                entity.setDatas(new ArrayList<TypeData>());
            }
            mdata.add(entity);
        }
        return mdata;
    }


    /**
     * Creates a new map on each call with the five request kinds all set to isTrue; for example,
     * false yields {100=false, 101=false, 102=false, 103=false, 104=false}. Assigning the result
     * to RequestingMap replaces the instance rather than clearing the old one.
     */
    public static ArrayMap<Integer, Boolean> setRequestCountList(boolean isTrue) {
        ArrayMap<Integer, Boolean> maps = new ArrayMap<>();
        maps.put(TYPE_REQUEST_GRID, isTrue);
        maps.put(TYPE_REQUEST_AD, isTrue);
        maps.put(TYPE_REQUEST_FESTIVAL, isTrue);
        maps.put(TYPE_REQUEST_SECKILL, isTrue);
        maps.put(TYPE_REQUEST_FLOOR, isTrue);
        return maps;
    }


    /**
     * Returns a TYPE_QUICK_BAR entity holding QUICK_BAR_ICON_SIZE (10) placeholder TypeData
     * objects whose image URL and name are set to empty text rather than left null.
     */
    public static IndexEntity initQuickBarData() {
        IndexEntity entity = new IndexEntity();
        entity.setItemType(TYPE_QUICK_BAR);
        ArrayList<TypeData> datas = new ArrayList<TypeData>();
        for (int i = 0; i < QUICK_BAR_ICON_SIZE; i++) {
            TypeData data = new TypeData();
            data.setImageUrl("");
            data.setName("");
            datas.add(data);
        }
        entity.setDatas(datas);
        return entity;
    }


    /**
     * Types in one case group share a key: TYPE_ABOVE_QUICK_BAR_ZHUANTI (2) and
     * TYPE_BELOW_QUICK_BAR_ZHUANTI (4) both give simple_ad_view, and TYPE_FESTIVAL,
     * TYPE_JIANKANG_HUI and TYPE_LOVE_JINGXUAN share common_grid_type_view. Any other value, such
     * as TYPE_SEARCH_HOT_KEYWORD (0) or EMPTY_QUICK_BAR_KEY (1002), matches no case and keeps the
     * initial empty key.
     */
    public static String getCacheKey(int viewType) {
        String key = "";
        switch (viewType) {
            case TYPE_ABOVE_QUICK_BAR_ZHUANTI:
            case TYPE_BELOW_QUICK_BAR_ZHUANTI:
                key = "simple_ad_view";
                break;
            case TYPE_GRID:
                key = "grid_item";
                break;
            case TYPE_QUICK_BAR:
                key = "quick_bar_item";
                break;
            case TYPE_FESTIVAL:
            case TYPE_JIANKANG_HUI:
            case TYPE_LOVE_JINGXUAN:
                key = "common_grid_type_view";
                break;
            case COMMON_SIMPLEDRAWEEVIEW_KEY:
                key = "common_simpledraweeview_key";
                break;
            case EMPTY_VIEW_KEY:
                key = "empty_view_key";
                break;

            case EMPTY_IMAGEVIEW_KEY:
                key = "empty_imageview_key";
                break;

        }
        return key;
    }


}
