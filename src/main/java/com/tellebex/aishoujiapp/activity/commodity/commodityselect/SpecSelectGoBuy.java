package com.tellebex.aishoujiapp.activity.commodity.commodityselect;

import androidx.appcompat.app.AppCompatActivity;

import com.tellebex.aishoujiapp.activity.commodity.commodityselect.sku.ProductModel;
import com.tellebex.aishoujiapp.bean.CommodityBeen;

import java.util.List;

/**
 * 规格选择弹窗（立即购买）：与 SpecSelectSubShopCart 相同，点“确定”后以 type 2 回调 SubmitSpecCombListener。
 */
public class SpecSelectGoBuy extends SpecSelectSubShopCart {
    public static final String TAG = "SpecSelectGoBuy";

    public static SpecSelectGoBuy showDialog(final AppCompatActivity mActivity, String goodImgPath,
                                             List<ProductModel.AttributesEntity.AttributeMembersEntity> checkedComb,
                                             CommodityBeen bean, String noStockTip) {
        return show(mActivity, TAG, new SpecSelectGoBuy(), goodImgPath, checkedComb, bean, noStockTip);
    }

    /** 提交时的按钮类型：立即购买。 */
    @Override
    protected int submitType() {
        return 2;
    }
}
