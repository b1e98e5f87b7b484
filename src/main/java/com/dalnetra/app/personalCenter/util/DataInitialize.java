/*
 * Builds the fixed list of entries for the personal center screen, one entry per section in
 * display order: user info, points/coupons/favorites counts, orders, function block and an ad.
 * Each entry's item type is set to the matching PcViewItemType value, 0 through 4.
 */
package com.dalnetra.app.personalCenter.util;

import com.dalnetra.app.personalCenter.entity.BasePcEntity;
import com.dalnetra.app.personalCenter.entity.FunctionBlockEntity;
import com.dalnetra.app.personalCenter.entity.OrdersNumEntity;
import com.dalnetra.app.personalCenter.entity.ScoreCouponCollectNumEntity;
import com.dalnetra.app.personalCenter.entity.SimpleAdEntity;
import com.dalnetra.app.personalCenter.entity.UserInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class DataInitialize {
    /**
     * Returns a new ArrayList on each call, so a caller can add entries such as grid items without
     * affecting later calls.
     */
    public static List<BasePcEntity> initDataList() {
        List<BasePcEntity> datas = new ArrayList<>();

        // 用户信息
        BasePcEntity userMsg = new UserInfoEntity();
        userMsg.setItemType(0);
        datas.add(userMsg);

        // 我的积分，优惠券，收藏
        ScoreCouponCollectNumEntity numEntity = new ScoreCouponCollectNumEntity();
        numEntity.setItemType(1);
        datas.add(numEntity);

        // 我的订单
        OrdersNumEntity orders = new OrdersNumEntity();
        orders.setItemType(2);
        datas.add(orders);

        // 功能区块
        FunctionBlockEntity block = new FunctionBlockEntity();
        block.setItemType(3);
        datas.add(block);

        // 广告
        SimpleAdEntity ad = new SimpleAdEntity();
        ad.setItemType(4);
        datas.add(ad);

        return datas;
    }
}
