/*
 * Holds the details of one refund or return case as flat fields. These cover the goods shown in
 * the case, merchant and contact data, amounts, reason and description, the order-item and
 * service-case identifiers, and a status block with start, stop and remaining time. Each accessor
 * only reads or writes its own field, so nothing is derived or checked. Every amount is a string,
 * and only TimeRemaining is numeric.
 */
package com.tellebex.aishoujiapp.bean;

import java.io.Serializable;

/**
 * With no explicit serialVersionUID, Java derives one from the fields, so changing them stops
 * instances serialized earlier from being read back.
 */
public class OrderRefundBean implements Serializable{

    private String MerchantAccountIdentification;//商家标识
    /**
     * The flag is text, so a test has to compare strings; null matches neither value named in the
     * comment.
     */
    private String IsOrdRes;//false 显示（申请仲裁，退款明细 true 只显不示 退款明细）
    /**
     * StopDate is a separate field from StopTime further down, and each accessor pair touches only
     * its own field.
     */
    private String StopDate;
    private String Title;
    private String GoodsSKU;
    private String GoodsCount;
    private String GoodsPrice;
    private String OrdResNumber;
    private String GoodsSnapshotIdentification;
    private String Url;
    /**
     * ApplyArbitramentIdentification is stored independently of OrderItemIdentification and
     * OrdResIdentification, and setting one never fills the others.
     */
    private String ApplyArbitramentIdentification;
    private String Name;
    private String RefundReason;
    private String CreateTime;
    private String MerchantAddress;
    private String PhoneNumber;
    /**
     * TotalPrice, GoodsTotalPrice, GoodsPrice, GoodsFreight and RefundAmount are separate strings
     * that have to be parsed before any arithmetic. Nothing here checks that the refund fits
     * within the price.
     */
    private String TotalPrice;
    private String GoodsTotalPrice;
    private String Description;
    private String OrdResLogisticsIdentification;//物流标识

    /**
     * GoodsFreight is a string like the other amounts, and no accessor adds it into TotalPrice.
     */
    private String GoodsFreight;

    public String getMerchantAccountIdentification() {
        return MerchantAccountIdentification;
    }

    public void setMerchantAccountIdentification(String merchantAccountIdentification) {
        MerchantAccountIdentification = merchantAccountIdentification;
    }

    public String getIsOrdRes() {
        return IsOrdRes;
    }

    public void setIsOrdRes(String isOrdRes) {
        IsOrdRes = isOrdRes;
    }

    public String getStopDate() {
        return StopDate;
    }

    public void setStopDate(String stopDate) {
        StopDate = stopDate;
    }

    public String getMerchantAddress() {
        return MerchantAddress;
    }

    public void setMerchantAddress(String merchantAddress) {
        MerchantAddress = merchantAddress;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public String getOrdResLogisticsIdentification() {
        return OrdResLogisticsIdentification;
    }

    public void setOrdResLogisticsIdentification(String ordResLogisticsIdentification) {
        OrdResLogisticsIdentification = ordResLogisticsIdentification;
    }

    public String getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        TotalPrice = totalPrice;
    }

    public String getGoodsTotalPrice() {
        return GoodsTotalPrice;
    }

    public void setGoodsTotalPrice(String goodsTotalPrice) {
        GoodsTotalPrice = goodsTotalPrice;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getGoodsSKU() {
        return GoodsSKU;
    }

    public void setGoodsSKU(String goodsSKU) {
        GoodsSKU = goodsSKU;
    }

    public String getGoodsCount() {
        return GoodsCount;
    }

    public void setGoodsCount(String goodsCount) {
        GoodsCount = goodsCount;
    }

    public String getGoodsSnapshotIdentification() {
        return GoodsSnapshotIdentification;
    }

    public void setGoodsSnapshotIdentification(String goodsSnapshotIdentification) {
        GoodsSnapshotIdentification = goodsSnapshotIdentification;
    }

    /**
     * These fields are declared partway through the class. That placement affects neither the
     * accessors nor default serialization, which matches fields by name.
     */
    private String OrderItemIdentification;//订单标识（用于关联 【申请仲裁】 界面）
    private String OrdResIdentification;//服务单标识（用于关联 【申请仲裁】 界面）

    public String getOrderItemIdentification() {
        return OrderItemIdentification;
    }

    public void setOrderItemIdentification(String orderItemIdentification) {
        OrderItemIdentification = orderItemIdentification;
    }

    public String getOrdResIdentification() {
        return OrdResIdentification;
    }

    public void setOrdResIdentification(String ordResIdentification) {
        OrdResIdentification = ordResIdentification;
    }

    public String getApplyArbitramentIdentification() {
        return ApplyArbitramentIdentification;
    }

    public void setApplyArbitramentIdentification(String applyArbitramentIdentification) {
        ApplyArbitramentIdentification = applyArbitramentIdentification;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getRefundReason() {
        return RefundReason;
    }

    public void setRefundReason(String refundReason) {
        RefundReason = refundReason;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getOrdResNumber() {
        return OrdResNumber;
    }

    public void setOrdResNumber(String ordResNumber) {
        OrdResNumber = ordResNumber;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getGoodsPrice() {
        return GoodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        GoodsPrice = goodsPrice;
    }

    public String getGoodsFreight() {
        return GoodsFreight;
    }

    public void setGoodsFreight(String goodsFreight) {
        GoodsFreight = goodsFreight;
    }

    //------------------------------退货/退款  详细信息--------------------

    private String RefundAmount;
    /**
     * OrdResType and Status are text, and StatusName is stored separately, so the status and its
     * display name only agree if both are set together.
     */
    private String OrdResType;

    private String Status;
    private String StatusName;

    private String StartTime;
    private String StopTime;
    /**
     * TimeRemaining reads 0 until set and is not computed from StartTime or StopTime.
     */
    private long TimeRemaining;

    public String getRefundAmount() {
        return RefundAmount;
    }

    public void setRefundAmount(String refundAmount) {
        RefundAmount = refundAmount;
    }

    public String getOrdResType() {
        return OrdResType;
    }

    public void setOrdResType(String ordResType) {
        OrdResType = ordResType;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String statusName) {
        StatusName = statusName;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getStopTime() {
        return StopTime;
    }

    public void setStopTime(String stopTime) {
        StopTime = stopTime;
    }

    public long getTimeRemaining() {
        return TimeRemaining;
    }

    public void setTimeRemaining(long timeRemaining) {
        TimeRemaining = timeRemaining;
    }

}
