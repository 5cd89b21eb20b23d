/*
 * Data holder for one goods line inside an order: title, SKU, count, cover URL, prices, freight,
 * logistics ids and count, and per-line status, review, refund and extend fields. It is the child
 * type that OrdersBeen passes to its expandable base class, and it reports item type 1 so the list
 * draws it with its own layout. Apart from OrderLogisticsCount, every value is a String, flags
 * included.
 */
package com.tellebex.aishoujiapp.adapter.orders;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * It implements only MultiItemEntity, not the expandable type, so these rows have no children of
 * their own.
 */
public class OrdersItemBeen implements MultiItemEntity, Serializable{

    /**
     * Identification : ID
     * Title : 标题
     * GoodsSKU : 商品SKU
     * GoodsCount : 商品数量 这是
     * GoodsSnapshotIdentification : 商品快照标识
     * Url : 封面
     * GoodsPrice : 成本价
     * TotalPrice : 总价
     */

    private String Identification;
    private String Title;
    private String GoodsSKU;
    private String GoodsCount;
    private String GoodsSnapshotIdentification;
    private String Url;
    private String GoodsPrice;
    private String TotalPrice;
    /**
     * The fields from here down are not in the key block above. ActualAmountPaid and GoodsFreight
     * repeat names that OrdersBeen also has.
     */
    private String ActualAmountPaid;
    private String GoodsFreight;
    /**
     * This is a primitive int, so an unset count reads as 0, not null.
     */
    private int OrderLogisticsCount;

    private String OrderLogisticsIdentification;
    private String OrderItemIdentification;
    private String StatusName;
    /**
     * Unlike the Boolean IsReview in OrdersBeen, this flag is a String, so callers must compare it
     * as text rather than unbox it.
     */
    private String IsReview;
    private String OperationIs;

    private String OrderRefundStatus;
    /**
     * IsExtend is also a String here, while OrdersBeen stores IsExtend as a Boolean.
     */
    private String IsExtend;

    public String getIsExtend() {
        return IsExtend;
    }

    public void setIsExtend(String isExtend) {
        IsExtend = isExtend;
    }

    public String getOrderRefundStatus() {
        return OrderRefundStatus;
    }

    public void setOrderRefundStatus(String orderRefundStatus) {
        OrderRefundStatus = orderRefundStatus;
    }

    public String getOperationIs() {
        return OperationIs;
    }

    public void setOperationIs(String operationIs) {
        OperationIs = operationIs;
    }

    public String getIsReview() {
        return IsReview;
    }

    public void setIsReview(String isReview) {
        IsReview = isReview;
    }

    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String statusName) {
        StatusName = statusName;
    }

    public String getOrderLogisticsIdentification() {
        return OrderLogisticsIdentification;
    }

    public void setOrderLogisticsIdentification(String orderLogisticsIdentification) {
        OrderLogisticsIdentification = orderLogisticsIdentification;
    }

    public String getOrderItemIdentification() {
        return OrderItemIdentification;
    }

    public void setOrderItemIdentification(String orderItemIdentification) {
        OrderItemIdentification = orderItemIdentification;
    }

    public String getActualAmountPaid() {
        return ActualAmountPaid;
    }

    public void setActualAmountPaid(String actualAmountPaid) {
        ActualAmountPaid = actualAmountPaid;
    }

    public String getGoodsFreight() {
        return GoodsFreight;
    }

    public void setGoodsFreight(String goodsFreight) {
        GoodsFreight = goodsFreight;
    }

    public int getOrderLogisticsCount() {
        return OrderLogisticsCount;
    }

    public void setOrderLogisticsCount(int orderLogisticsCount) {
        OrderLogisticsCount = orderLogisticsCount;
    }

    public String getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        TotalPrice = totalPrice;
    }

    public String getIdentification() {
        return Identification;
    }

    public void setIdentification(String Identification) {
        this.Identification = Identification;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getGoodsSKU() {
        return GoodsSKU;
    }

    public void setGoodsSKU(String GoodsSKU) {
        this.GoodsSKU = GoodsSKU;
    }

    public String getGoodsCount() {
        return GoodsCount;
    }

    public void setGoodsCount(String GoodsCount) {
        this.GoodsCount = GoodsCount;
    }

    public String getGoodsSnapshotIdentification() {
        return GoodsSnapshotIdentification;
    }

    public void setGoodsSnapshotIdentification(String GoodsSnapshotIdentification) {
        this.GoodsSnapshotIdentification = GoodsSnapshotIdentification;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getGoodsPrice() {
        return GoodsPrice;
    }

    public void setGoodsPrice(String GoodsPrice) {
        this.GoodsPrice = GoodsPrice;
    }

    @Override
    public int getItemType() {
        // Returns 1, the child-row kind. It must differ from OrdersBeen's 0 and OrdersBottomBeen's
        // 2.
        return 1;
    }


    @Override
    public String toString() {
        // Lists all 18 fields, including the ones OrdersBeen's toString has no counterpart for,
        // such as the logistics and refund fields.
        return "OrdersItemBeen{" +
                "Identification='" + Identification + '\'' +
                ", Title='" + Title + '\'' +
                ", GoodsSKU='" + GoodsSKU + '\'' +
                ", GoodsCount='" + GoodsCount + '\'' +
                ", GoodsSnapshotIdentification='" + GoodsSnapshotIdentification + '\'' +
                ", Url='" + Url + '\'' +
                ", GoodsPrice='" + GoodsPrice + '\'' +
                ", TotalPrice='" + TotalPrice + '\'' +
                ", ActualAmountPaid='" + ActualAmountPaid + '\'' +
                ", GoodsFreight='" + GoodsFreight + '\'' +
                ", OrderLogisticsCount=" + OrderLogisticsCount +
                ", OrderLogisticsIdentification='" + OrderLogisticsIdentification + '\'' +
                ", OrderItemIdentification='" + OrderItemIdentification + '\'' +
                ", StatusName='" + StatusName + '\'' +
                ", IsReview='" + IsReview + '\'' +
                ", OperationIs='" + OperationIs + '\'' +
                ", OrderRefundStatus='" + OrderRefundStatus + '\'' +
                ", IsExtend='" + IsExtend + '\'' +
                '}';
    }
}
