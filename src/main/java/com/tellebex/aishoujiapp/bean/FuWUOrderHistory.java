/*
 * Holds one history entry as ten Strings: a refund reason in raw and Name form, description texts
 * from the refund side and the merchant side, a creation time in raw and Name form, an image and a
 * nickname, a type name and an amount name. Every field is a plain String with a getter and a
 * setter and no conversion, so dates and amounts are kept exactly as given.
 */
package com.tellebex.aishoujiapp.bean;

import java.io.Serializable;

public class FuWUOrderHistory implements Serializable {

    private String RefundDescription;
    /**
     * CreateTime and CreateTimeName, like RefundReason and RefundReasonName, are independent
     * Strings, and setting one never updates the other.
     */
    private String CreateTimeName;
    private String RefundReason;
    private String RefundReasonName;
    private String CreateTime;
    private String HeadImage;
    private String NickName;
    private String OrdResTypeName;
    /**
     * The amount is held only as a String, so arithmetic needs parsing first, e.g. "20.00" to
     * 20.0.
     */
    private String AppliedAmountName;
    private String MerchantDescription;

    public String getHeadImage() {
        return HeadImage;
    }

    public void setHeadImage(String headImage) {
        HeadImage = headImage;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getCreateTimeName() {
        return CreateTimeName;
    }

    public void setCreateTimeName(String createTimeName) {
        CreateTimeName = createTimeName;
    }

    public String getOrdResTypeName() {
        return OrdResTypeName;
    }

    public void setOrdResTypeName(String ordResTypeName) {
        OrdResTypeName = ordResTypeName;
    }

    public String getAppliedAmountName() {
        return AppliedAmountName;
    }

    public void setAppliedAmountName(String appliedAmountName) {
        AppliedAmountName = appliedAmountName;
    }

    public String getRefundReason() {
        return RefundReason;
    }

    public void setRefundReason(String refundReason) {
        RefundReason = refundReason;
    }

    public String getRefundDescription() {
        return RefundDescription;
    }

    public void setRefundDescription(String refundDescription) {
        RefundDescription = refundDescription;
    }

    public String getRefundReasonName() {
        return RefundReasonName;
    }

    public void setRefundReasonName(String refundReasonName) {
        RefundReasonName = refundReasonName;
    }

    public String getMerchantDescription() {
        return MerchantDescription;
    }

    public void setMerchantDescription(String merchantDescription) {
        MerchantDescription = merchantDescription;
    }
}
