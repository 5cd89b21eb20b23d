/*
 * Data holder for a row that carries an order's status, flags, shipping method, goods title, count
 * and ids, without prices or item lines. It uses the same field names and types as the matching
 * fields in OrdersBeen. Its item type 2 separates it from OrdersBeen (0) and OrdersItemBeen (1) in
 * one multi-type list.
 */
package com.tellebex.aishoujiapp.adapter.orders;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class OrdersBottomBeen implements MultiItemEntity, Serializable {
    /**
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
     */

    private String OrderStatus;
    private String StatusName;
    /**
     * Boxed Booleans stay null when unset, so check for null before unboxing them into a boolean.
     */
    private Boolean IsExtend;
    private Boolean IsMagicMouse;
    private String ShippingMethods;
    private String Name;
    private String GoodsCount;
    private Boolean IsReview;
    private String Identification;
    private String ShopIdentification;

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
     * This class has only the getReview/setReview pair for IsReview. OrdersBeen also has a
     * getIsReview/setIsReview pair, so code written against that one will not compile here.
     */
    public Boolean getReview() {
        return IsReview;
    }

    public void setReview(Boolean Review) {
        IsReview = Review;
    }

    public String getIdentification() {
        return Identification;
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

    @Override
    public int getItemType() {
        // Returns 2, the row kind kept apart from OrdersBeen (0) and OrdersItemBeen (1). It must
        // not collide with either.
        return 2;
    }
}
