/*
 * Callback that hands the chosen SKU bean, quantity, checked spec values and button type back to
 * the host when the spec dialog submits.
 */
package com.tellebex.aishoujiapp.activity.commodity.commodityselect.listener;

import com.tellebex.aishoujiapp.activity.commodity.commodityselect.sku.ProductModel;
import com.tellebex.aishoujiapp.bean.CommodityBeen;

import java.util.List;

/**
 * 规格弹窗的提交结果：选中的 SKU、数量、选中的各规格值，以及按钮类型（1 加入购物车，2 立即购买）。
 */
public interface SubmitSpecCombListener {
    void onSubmit(CommodityBeen.SalesInfoSKUBean bean, int stockgoodCont,
                  List<ProductModel.AttributesEntity.AttributeMembersEntity> checkedComb, int type);
}
