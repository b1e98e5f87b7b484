/*
 * Maps each BasePcEntity row to a view type and each view type to a layout. The entity supplies
 * its own type, and the layout is chosen from that number.
 */
package com.dalnetra.app.personalCenter.support;

import com.dalnetra.app.R;
import com.dalnetra.app.inter.MultiItemTypeSupport;
import com.dalnetra.app.personalCenter.entity.BasePcEntity;

public class PersonalCenterTypeSupport implements MultiItemTypeSupport<BasePcEntity> {
    @Override
    public int getItemViewType(int position, BasePcEntity data) {
        // Calls data.getItemType() directly, so data must not be null.
        return data.getItemType();
    }

    @Override
    public int getLayoutId(int itemType) {
        if (itemType == 0) {
            return R.layout.item_pc_user_msg;
        }
        if (itemType == 1) {
            return R.layout.item_pc_my_score_coupon_collect;
        }
        if (itemType == 2) {
            return R.layout.item_pc_my_order;
        }
        if (itemType == 3) {
            return R.layout.item_pc_function_block;
        }
        if (itemType == 4) {
            return R.layout.item_pc_simple_ad;
        }
        if (itemType == 5) {
            return R.layout.item_pc_grid_head_tip;
        }
        // Any type without a branch above falls through to the grid layout, including 6 and
        // negative values.
        return R.layout.item_pc_grid;
    }
}
