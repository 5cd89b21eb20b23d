/*
 * Plain data holder for one order shown at the top of a grouped order list, with prices, status
 * text, shipping method, store and order ids, several yes/no flags and the order's item lines. It
 * extends the adapter library's expandable item with OrdersItemBeen as the child type, so an
 * expandable list can show item rows beneath this row. Together with OrdersItemBeen (type 1) and
 * OrdersBottomBeen (type 2), its item type 0 lets one multi-type list draw three kinds of rows. It
 * holds no logic: every value comes in through a setter or field mapping and is read back
 * unchanged.
 */
package com.tellebex.aishoujiapp.adapter.orders;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * The base class keeps its own child list and expanded state. OrderItemsList below is a separate
 * field, and nothing in this class copies its entries into the base class's children, so code that
 * wants them shown as child rows must add them itself.
 */
public class OrdersBeen extends AbstractExpandableItem<OrdersItemBeen> implements MultiItemEntity, Serializable{

    /**
     * ActualAmountPaid : 实付金额
     * OrderNumber : 编号
     * OrderItemsList : [{"Identification":"ID","Title":"标题","GoodsSKU":"商品SKU","GoodsCount":"商品数量","GoodsSnapshotIdentification":"商品快照标识","Url":"封面","GoodsPrice":"成本价","TotalPrice":"总价"}]
     * OrderStatus : 订单状态（必须）
     * StatusName : 订单状态描述（鼠标事件）
     * IsExtend : 是否可延长收货
     * IsMagicMouse : 是否可鼠标事件
     * ShippingMethods : 配送方式
     * Name : 商品标题
     * GoodsCount : 商品数量
     * IsReview : 是否可以评论
     * Identification : 订单标识
     * ShopIdentification : 商家标识
     * TotalPrice : 订单成本价
     * GoodsFreight : 运费
     * GoodsPrice : 商品价格
     * GoodsTotalPrice : 商品总价
     */

    private String ActualAmountPaid;
    /**
     * Field names are spelled exactly as the keys in the block above, capital first letter
     * included. Renaming a field would break any mapping done by field name.
     */
    private String OrderNumber;
    private String OrderStatus;
    private String StatusName;
    /**
     * These flags are boxed Booleans, so they stay null when not set. Unboxing a null one into a
     * boolean, as in if (getExtend()), throws NullPointerException.
     */
    private Boolean IsExtend;
    private Boolean IsMagicMouse;
    private String ShippingMethods;
    private String Name;
    private String GoodsCount;
    private Boolean IsReview;
    private String Identification;
    private String ShopIdentification;
    private String TotalPrice;
    private String GoodsFreight;
    private String GoodsPrice;
    private String GoodsTotalPrice;
    /**
     * Each entry is an OrdersItemBeen, the same type used for this row's expandable children.
     */
    private List<OrdersItemBeen> OrderItemsList;

    public String getActualAmountPaid() {
        return ActualAmountPaid;
    }

    public void setActualAmountPaid(String ActualAmountPaid) {
        this.ActualAmountPaid = ActualAmountPaid;
    }

    public String getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(String OrderNumber) {
        this.OrderNumber = OrderNumber;
    }

    public List<OrdersItemBeen> getOrderItemsList() {
        return OrderItemsList;
    }

    public void setOrderItemsList(List<OrdersItemBeen> OrderItemsList) {
        this.OrderItemsList = OrderItemsList;
    }

    public String getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(String OrderStatus) {
        this.OrderStatus = OrderStatus;
    }

    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String StatusName) {
        this.StatusName = StatusName;
    }

    /**
     * The accessors drop the "Is" from the field name: getExtend and setExtend read and write
     * IsExtend, and getMagicMouse does the same for IsMagicMouse.
     */
    public Boolean getExtend() {
        return IsExtend;
    }

    public void setExtend(Boolean Extend) {
        IsExtend = Extend;
    }

    public Boolean getMagicMouse() {
        return IsMagicMouse;
    }

    public void setMagicMouse(Boolean MagicMouse) {
        IsMagicMouse = MagicMouse;
    }

    public String getShippingMethods() {
        return ShippingMethods;
    }

    public void setShippingMethods(String ShippingMethods) {
        this.ShippingMethods = ShippingMethods;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getGoodsCount() {
        return GoodsCount;
    }

    public void setGoodsCount(String GoodsCount) {
        this.GoodsCount = GoodsCount;
    }

    /**
     * Two accessor pairs share IsReview: getIsReview/setIsReview here and getReview/setReview
     * further down. A value set through either pair is seen by both.
     */
    public Boolean getIsReview() {
        return IsReview;
    }

    public void setIsReview(Boolean isReview) {
        IsReview = isReview;
    }

    public String getIdentification() {
        return Identification;
    }

    @Override
    public String toString() {
        // This text covers the status, flag, id, item-list and price fields but leaves out
        // ActualAmountPaid and OrderNumber.
        return "OrdersBeen{" +
                "OrderStatus='" + OrderStatus + '\'' +
                ", StatusName='" + StatusName + '\'' +
                ", IsExtend=" + IsExtend +
                ", IsMagicMouse=" + IsMagicMouse +
                ", ShippingMethods='" + ShippingMethods + '\'' +
                ", Name='" + Name + '\'' +
                ", GoodsCount='" + GoodsCount + '\'' +
                ", IsReview=" + IsReview +
                ", Identification='" + Identification + '\'' +
                ", ShopIdentification='" + ShopIdentification + '\'' +
                ", OrderItemsList=" + OrderItemsList +
                ", TotalPrice='" + TotalPrice + '\'' +
                ", GoodsFreight='" + GoodsFreight + '\'' +
                ", GoodsPrice='" + GoodsPrice + '\'' +
                ", GoodsTotalPrice='" + GoodsTotalPrice + '\'' +
                '}';
    }

    public void setIdentification(String Identification) {
        this.Identification = Identification;
    }

    public String getShopIdentification() {
        return ShopIdentification;
    }

    public void setShopIdentification(String ShopIdentification) {
        this.ShopIdentification = ShopIdentification;
    }

    public Boolean getReview() {
        return IsReview;
    }

    public void setReview(Boolean review) {
        IsReview = review;
    }

    /**
     * Amounts are kept as Strings, exactly as received, so any arithmetic or comparison first
     * needs a parse.
     */
    public String getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(String TotalPrice) {
        this.TotalPrice = TotalPrice;
    }

    public String getGoodsFreight() {
        return GoodsFreight;
    }

    public void setGoodsFreight(String GoodsFreight) {
        this.GoodsFreight = GoodsFreight;
    }

    public String getGoodsPrice() {
        return GoodsPrice;
    }

    public void setGoodsPrice(String GoodsPrice) {
        this.GoodsPrice = GoodsPrice;
    }

    public String getGoodsTotalPrice() {
        return GoodsTotalPrice;
    }

    public void setGoodsTotalPrice(String GoodsTotalPrice) {
        this.GoodsTotalPrice = GoodsTotalPrice;
    }

    @Override
    public int getItemType() {
        // Returns 0. OrdersItemBeen returns 1 and OrdersBottomBeen returns 2, and these three
        // values must stay distinct for a multi-type adapter to pick a layout for each row.
        return 0;
    }

    @Override
    public int getLevel() {
        // Level 0 puts this row at the top of the expandable hierarchy, with OrdersItemBeen
        // entries as its children.
        return 0;
    }

}
