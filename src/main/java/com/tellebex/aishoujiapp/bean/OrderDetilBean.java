/*
 * Holds one order's details as text and flags, with its line items in a nested list of
 * OrderItemList objects. Each accessor only reads or writes its own field. Nothing is computed,
 * checked or kept in sync, so amounts, times and status text are exactly what the caller set. This
 * class and its item type both implement Serializable, so a whole order, items included, can go
 * through Java object serialization if the list object is itself serializable.
 */
package com.tellebex.aishoujiapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * With no explicit serialVersionUID, Java derives one from the class's fields. Adding, removing or
 * retyping a field therefore stops instances serialized before the change from being read back.
 */
public class OrderDetilBean implements Serializable {

    /**
     * IsReview is text rather than a boolean, so a check has to compare strings, and null means it
     * was never set.
     */
    private String IsReview;
    /**
     * PhoneNumber is separate from ReceiverPhone, and neither is ever copied into the other.
     */
    private String PhoneNumber;
    private String ActualAmountPaid;
    /**
     * IsExtend is a boxed Boolean that stays null until set. Unboxing it into a boolean, as an if
     * test on getIsExtend() does, throws NullPointerException for an order that never had it
     * assigned.
     */
    private Boolean IsExtend;
    private String ShopIdentification;
    private String Status;
    private String StatusName;
    private String StartTime;
    private String StopTime;
    /**
     * TimeRemaining is a primitive, so it reads 0 when never set and cannot be told apart from a
     * real zero. It is not derived from StartTime or StopTime.
     */
    private long TimeRemaining;
    private String Receiver;
    private String ReceiverPhone;
    private String ReceiverAddress;
    private String Name;
    private String OrderNumber;
    private String PaymentUniformCode;
    /**
     * CreateTime, PaymentDate and DeliveryDate are plain strings that are never parsed. Their
     * format is whatever was stored, and null means that value was never set.
     */
    private String CreateTime;
    private String PaymentDate;
    private String DeliveryDate;
    private String Remark;
    private String Identification;
    private String CourierFirmCode;
    private String TrackingNumber;
    private String LogisticsInformation;
    /**
     * The price fields are strings, so any arithmetic has to parse them first. The class never
     * checks that TotalPrice equals GoodsPrice plus GoodsFreight; each field holds only what was
     * set.
     */
    private String TotalPrice;//总计
    private String GoodsFreight;//运费
    private String GoodsPrice;//商品合计
    /**
     * GoodsTotalPrice is a fourth amount that no accessor relates to GoodsPrice or TotalPrice.
     */
    private String GoodsTotalPrice;

    private String MerchantAccountIdentification;//商家账号标识

    public String getMerchantAccountIdentification() {
        return MerchantAccountIdentification;
    }

    public void setMerchantAccountIdentification(String merchantAccountIdentification) {
        MerchantAccountIdentification = merchantAccountIdentification;
    }

    /**
     * getExtend/setExtend and getIsExtend/setIsExtend read and write the same IsExtend field, so a
     * value set through one pair is seen through the other.
     */
    public Boolean getExtend() {
        return IsExtend;
    }

    public void setExtend(Boolean extend) {
        IsExtend = extend;
    }

    public String getIsReview() {
        return IsReview;
    }

    public void setIsReview(String isReview) {
        IsReview = isReview;
    }

    /**
     * setItemList keeps the reference it was given, so later changes to that list show up in this
     * order. The field is null until set, so iterating getItemList() on a fresh bean throws
     * NullPointerException.
     */
    private List<OrderItemList> ItemList;

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public String getActualAmountPaid() {
        return ActualAmountPaid;
    }

    public void setActualAmountPaid(String actualAmountPaid) {
        ActualAmountPaid = actualAmountPaid;
    }

    public Boolean getIsExtend() {
        return IsExtend;
    }

    public void setIsExtend(Boolean extend) {
        IsExtend = extend;
    }

    public String getShopIdentification() {
        return ShopIdentification;
    }

    public void setShopIdentification(String shopIdentification) {
        ShopIdentification = shopIdentification;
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

    public String getReceiver() {
        return Receiver;
    }

    public void setReceiver(String receiver) {
        Receiver = receiver;
    }

    public String getReceiverPhone() {
        return ReceiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        ReceiverPhone = receiverPhone;
    }

    public String getReceiverAddress() {
        return ReceiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        ReceiverAddress = receiverAddress;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        OrderNumber = orderNumber;
    }

    public String getPaymentUniformCode() {
        return PaymentUniformCode;
    }

    public void setPaymentUniformCode(String paymentUniformCode) {
        PaymentUniformCode = paymentUniformCode;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getPaymentDate() {
        return PaymentDate;
    }

    public void setPaymentDate(String paymentDate) {
        PaymentDate = paymentDate;
    }

    public String getDeliveryDate() {
        return DeliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        DeliveryDate = deliveryDate;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getIdentification() {
        return Identification;
    }

    public void setIdentification(String identification) {
        Identification = identification;
    }

    public String getCourierFirmCode() {
        return CourierFirmCode;
    }

    public void setCourierFirmCode(String courierFirmCode) {
        CourierFirmCode = courierFirmCode;
    }

    public String getTrackingNumber() {
        return TrackingNumber;
    }

    public void setTrackingNumber(String trackingNumber) {
        TrackingNumber = trackingNumber;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes elements changes this
     * order's items directly.
     */
    public List<OrderItemList> getItemList() {
        return ItemList;
    }

    /**
     * Passing null here clears the items, and later getItemList calls then return null.
     */
    public void setItemList(List<OrderItemList> itemList) {
        ItemList = itemList;
    }

    public String getLogisticsInformation() {
        return LogisticsInformation;
    }

    public void setLogisticsInformation(String logisticsInformation) {
        LogisticsInformation = logisticsInformation;
    }

    public String getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        TotalPrice = totalPrice;
    }

    public String getGoodsFreight() {
        return GoodsFreight;
    }

    public void setGoodsFreight(String goodsFreight) {
        GoodsFreight = goodsFreight;
    }

    public String getGoodsPrice() {
        return GoodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        GoodsPrice = goodsPrice;
    }

    public String getGoodsTotalPrice() {
        return GoodsTotalPrice;
    }

    public void setGoodsTotalPrice(String goodsTotalPrice) {
        GoodsTotalPrice = goodsTotalPrice;
    }

    /**
     * Being static, an item can be created without an enclosing OrderDetilBean instance. It
     * implements Serializable on its own because serializing an order with a non-empty ItemList
     * also writes each element, and a non-serializable element would throw
     * NotSerializableException.
     */
    public static class OrderItemList  implements Serializable{
        /**
         * ButtonState 按钮状态
         *
         * IsOrdRes  （是否展示退货按钮）
         *
         * GoodsIdentification
         * 商品标识
         *
         * ShippingMethods
         * 发货方式
         */

        private String Identification;
        /**
         * Title, GoodsSKU, GoodsCount and GoodsPrice on each line are strings set independently of
         * the order-level amounts. Nothing here sums the lines into the outer GoodsPrice or
         * TotalPrice.
         */
        private String Title;
        private String GoodsSKU;
        private String GoodsCount;
        private String GoodsPrice;
        private String GoodsSnapshotIdentification;
        private String Url;
        private String ButtonState;
        /**
         * This item's IsExtend is separate from the order's own IsExtend and is also null until
         * set.
         */
        private Boolean IsExtend;
        private String OrderLogisticsIdentification;
        private String OrderItemIdentification;
        private String ShippingMethods;
        /**
         * IsOrdRes is text, so code deciding on the button named above has to compare strings and
         * handle null.
         */
        private String IsOrdRes;

        private String GoodsIdentification;

        public String getGoodsIdentification() {
            return GoodsIdentification;
        }

        public void setGoodsIdentification(String goodsIdentification) {
            GoodsIdentification = goodsIdentification;
        }

        public String getShippingMethods() {
            return ShippingMethods;
        }

        public void setShippingMethods(String shippingMethods) {
            ShippingMethods = shippingMethods;
        }

        public String getIsOrdRes() {
            return IsOrdRes;
        }

        public void setIsOrdRes(String isOrdRes) {
            IsOrdRes = isOrdRes;
        }

        public Boolean getIsExtend() {
            return IsExtend;
        }

        public void setIsExtend(Boolean isExtend) {
            IsExtend = isExtend;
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

        public String getButtonState() {
            return ButtonState;
        }

        public void setButtonState(String buttonState) {
            ButtonState = buttonState;
        }

        public String getIdentification() {
            return Identification;
        }

        public void setIdentification(String identification) {
            Identification = identification;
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
    }
}
