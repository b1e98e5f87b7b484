/*
 * Holds toolbar display constants and the string keys that ToolBarUtil passes to SPUtils:
 * parseConfigData writes them, clearAllConfig removes them and the color methods read them back.
 * The key values act as stored identifiers, so renaming a value leaves data saved under the old
 * string unreachable.
 */
package com.dalnetra.app.toolbar;

/**
 * The two detail-tab keys differ in capitalization between the constant name and its string value,
 * such as toolbar_detailCenterUnSelectTextColor versus toolbar_detailCenterUnselectTextColor, so
 * code must always go through the constants. The int and boolean constants are all zero or false
 * and are not read in ToolBarUtil.
 */
public class ToolbarConfig {

    /**
     * 右上角文字大小
     */
    public static final int RIGHT_TEXT_SIZE = 0;
    /**
     * 右上角文字宽度
     */
    public static final int RIGHT_TEXT_WIDTH = 0;
    /**
     * 是否显示左上角"<"
     */
    public static final boolean IS_SHOW_LEFT_ARROW = false;

    /**
     * 是否左上角显示文字
     */
    public static final boolean IS_SHOW_LEFT_TEXT = false;
    /**
     * 是否右上角显示文字
     */
    public static final boolean IS_SHOW_RIGHT_TEXT = false;
    /**
     * 是否右上角显示图片
     */
    public static final boolean IS_SHOW_RIGHT_IMAGEVIEW = false;

    /**
     * 是否显示三个点
     */
    public static final boolean IS_SHOW_RIGHT_MORES = false;

    /**
     * 是否显示标题
     */
    public static final boolean IS_SHOW_TITLE = false;

    /**
     * toolbar的颜色变量
     */
    public static final String toolbar_bgColor = "toolbar_bgColor";

    /**
     * toolbar的背景图片资源
     */
    public static final String toolbar_bgImgUrl = "toolbar_bgImgUrl";
    /**
     * 更多菜单图标三个点
     */
    public static final String toolbar_rightMoreImgUrl = "toolbar_rightMoreImgUrl";
    /**
     * 右侧文字颜色
     */
    public static final String toolbar_rightTextColor = "toolbar_rightTextColor";
    /**
     * Left显示的文字颜色
     */
    public static final String toolbar_leftTextColor = "toolbar_leftTextColor";
    /**
     * 中间Center的标题显示的文字颜色
     */
    public static final String toolbar_centerTitleColor = "toolbar_centerTitleColor";
    /**
     * 首页顶部背景颜色
     */
    public static final String toolbar_bgHomeColor = "toolbar_bgHomeColor";
    /**
     * 左箭头资源
     */
    public static final String toolbar_leftArrowImgUrl = "toolbar_leftArrowImgUrl";
    /**
     * 编辑收货地址-右侧图标
     */
    public static final String toolbar_editAddressDeleteIconUrl = "toolbar_editAddressDeleteIconUrl";
    /**
     * 搜索列表页-搜索结果切换-列表icon
     */
    public static final String toolbar_searchResultListIconUrl = "toolbar_searchResultListIconUrl";
    /**
     * 搜索列表页-搜索结果切换-grid icon
     */
    public static final String toolbar_searchResultGirdIconUrl = "toolbar_searchResultGirdIconUrl";
    /**
     * 浏览历史-删除
     */
    public static final String toolbar_scanHistoryDeleteIconUrl = "toolbar_scanHistoryDeleteIconUrl";
    /**
     * 使用优惠券-兑换优惠券
     */
    public static final String toolbar_useCouponRefreshIconUrl = "toolbar_useCouponRefreshIconUrl";
    /**
     * 健康说-分享图标
     */
    public static final String toolbar_healthScienceShareIconUrl = "toolbar_healthScienceShareIconUrl";


    /**
     * Detail页tab中间，未选中的tab
     */
    public static final String toolbar_detailCenterUnSelectTextColor = "toolbar_detailCenterUnselectTextColor";
    /**
     * Detail页tab中间，选中的tab
     */
    public static final String toolbar_detailCenterSelectedTextColor = "toolbar_detailCenterselectedTextColor";
}
