/*
 * Holds the values for one order entry as plain mutable fields: an int type plus strings for
 * status, goods, price, shop, logistics, review and refund data. Any of three constructors fills
 * the fields in one call. Each constructor takes a longer or shorter run of the same parameter
 * list in the same order. After that, the getters and setters read or replace single fields with
 * no checks or conversion. Each instance keeps its own values, and no call order is required
 * beyond constructing first.
 */
package com.tellebex.aishoujiapp.activity.mineorders;

public class OrderData {
    /**
     * The only non-string field; neither the constructors nor setType restrict its range, so any
     * int is stored and callers must interpret it themselves.
     */
    private int type;
    private String OrderStatus;
    private String StatusName;

    private String Name;

    private String Identification;
    private String Title;
    private String GoodsSKU;
    private String GoodsCount;
    private String GoodsSnapshotIdentification;
    private String Url;
    /**
     * Prices are kept as text; nothing here parses or checks them, so a value such as "12.50", an
     * empty string or null passes through unchanged, and any arithmetic must parse them first.
     */
    private String GoodsPrice;
    private String GoodsTotalPrice;

    private String TotalPrice;
    private String OrderNumber;

    /**
     * The father price fields are stored separately from TotalPrice and GoodsTotalPrice; no rule
     * links them, so TotalPrice "30" and fatherTotalPrice "45" can coexist as given.
     */
    private String fatherTotalPrice;
    private String fatherActualAmountPaid;
    private String fatherGoodsFreight;

    private String childIdentification;

    private String ShopIdentification;
    private String OrderLogisticsIdentification;//订单物流标识

    /**
     * This field, OperationIs and OrderRefundStatus are the only fields that some constructors
     * leave unset; the 20-argument constructor leaves all three null.
     */
    private String isreview;

    private String OperationIs;
    private String OrderRefundStatus;

    /**
     * Full constructor taking all 23 values. Nearly every parameter is a String, so swapping two
     * arguments still compiles and silently stores each value in the wrong field; callers must
     * match this order exactly.
     */
    public OrderData(int type, String orderStatus, String statusName, String name, String identification, String title, String goodsSKU, String goodsCount, String goodsSnapshotIdentification, String url, String goodsPrice, String goodsTotalPrice, String totalPrice,
                     String orderNumber, String fatherTotalPrice, String fatherActualAmountPaid, String fatherGoodsFreight,String childIdentification,String shopIdentification,String orderLogisticsIdentification,
                     String isreview,String OperationIs,String OrderRefundStatus) {
        this.type = type;
        OrderStatus = orderStatus;
        StatusName = statusName;
        Name = name;
        Identification = identification;
        Title = title;
        GoodsSKU = goodsSKU;
        GoodsCount = goodsCount;
        GoodsSnapshotIdentification = goodsSnapshotIdentification;
        Url = url;
        GoodsPrice = goodsPrice;
        GoodsTotalPrice = goodsTotalPrice;
        TotalPrice = totalPrice;
        OrderNumber = orderNumber;
        this.fatherTotalPrice = fatherTotalPrice;
        this.fatherActualAmountPaid = fatherActualAmountPaid;
        this.fatherGoodsFreight = fatherGoodsFreight;
        this.childIdentification = childIdentification;
        ShopIdentification = shopIdentification;
        OrderLogisticsIdentification = orderLogisticsIdentification;
        this.isreview = isreview;
        // These two parameters have the same names as their fields, so the this. prefix is
        // required; without it each line would assign the parameter to itself and both fields
        // would stay null.
        this.OperationIs = OperationIs;
        this.OrderRefundStatus = OrderRefundStatus;

    }
    /**
     * Same as the full constructor but without OrderRefundStatus, which stays null until
     * setOrderRefundStatus is called.
     */
    public OrderData(int type, String orderStatus, String statusName, String name, String identification, String title, String goodsSKU, String goodsCount, String goodsSnapshotIdentification, String url, String goodsPrice, String goodsTotalPrice, String totalPrice,
                     String orderNumber, String fatherTotalPrice, String fatherActualAmountPaid, String fatherGoodsFreight,String childIdentification,String shopIdentification,String orderLogisticsIdentification,
                     String isreview,String OperationIs
                     ) {
        this.type = type;
        OrderStatus = orderStatus;
        StatusName = statusName;
        Name = name;
        Identification = identification;
        Title = title;
        GoodsSKU = goodsSKU;
        GoodsCount = goodsCount;
        GoodsSnapshotIdentification = goodsSnapshotIdentification;
        Url = url;
        GoodsPrice = goodsPrice;
        GoodsTotalPrice = goodsTotalPrice;
        TotalPrice = totalPrice;
        OrderNumber = orderNumber;
        this.fatherTotalPrice = fatherTotalPrice;
        this.fatherActualAmountPaid = fatherActualAmountPaid;
        this.fatherGoodsFreight = fatherGoodsFreight;
        this.childIdentification = childIdentification;
        ShopIdentification = shopIdentification;
        OrderLogisticsIdentification = orderLogisticsIdentification;
        this.isreview = isreview;
        this.OperationIs = OperationIs;

    }

    /**
     * Shortest constructor, ending at orderLogisticsIdentification; isreview, OperationIs and
     * OrderRefundStatus remain null, so their getters return null for objects built this way
     * unless the setters are called.
     */
    public OrderData(int type, String orderStatus, String statusName, String name, String identification, String title, String goodsSKU, String goodsCount, String goodsSnapshotIdentification, String url, String goodsPrice, String goodsTotalPrice, String totalPrice,
                         String orderNumber, String fatherTotalPrice, String fatherActualAmountPaid, String fatherGoodsFreight,String childIdentification,String shopIdentification,String orderLogisticsIdentification
    ) {
        this.type = type;
        OrderStatus = orderStatus;
        StatusName = statusName;
        Name = name;
        Identification = identification;
        Title = title;
        GoodsSKU = goodsSKU;
        GoodsCount = goodsCount;
        GoodsSnapshotIdentification = goodsSnapshotIdentification;
        Url = url;
        GoodsPrice = goodsPrice;
        GoodsTotalPrice = goodsTotalPrice;
        TotalPrice = totalPrice;
        OrderNumber = orderNumber;
        this.fatherTotalPrice = fatherTotalPrice;
        this.fatherActualAmountPaid = fatherActualAmountPaid;
        this.fatherGoodsFreight = fatherGoodsFreight;
        this.childIdentification = childIdentification;
        ShopIdentification = shopIdentification;
        OrderLogisticsIdentification = orderLogisticsIdentification;


    }

    /**
     * Returns null for objects made by either shorter constructor until setOrderRefundStatus has
     * been called.
     */
    public String getOrderRefundStatus() {
        return OrderRefundStatus;
    }

    public void setOrderRefundStatus(String orderRefundStatus) {
        OrderRefundStatus = orderRefundStatus;
    }

    /**
     * Returns null when the object came from the 20-argument constructor and setOperationIs has
     * not been called.
     */
    public String getOperationIs() {
        return OperationIs;
    }

    public void setOperationIs(String operationIs) {
        OperationIs = operationIs;
    }


    /**
     * Returns the stored string as given, or null when the 20-argument constructor was used and
     * setIsreview has not been called.
     */
    public String getIsreview() {
        return isreview;
    }

    public void setIsreview(String isreview) {
        this.isreview = isreview;
    }

    /**
     * Set by every constructor, so it is null only if a caller passed null or later set it to
     * null.
     */
    public String getOrderLogisticsIdentification() {
        return OrderLogisticsIdentification;
    }

    public void setOrderLogisticsIdentification(String orderLogisticsIdentification) {
        OrderLogisticsIdentification = orderLogisticsIdentification;
    }

    public String getShopIdentification() {
        return ShopIdentification;
    }

    public void setShopIdentification(String shopIdentification) {
        ShopIdentification = shopIdentification;
    }

    public String getChildIdentification() {
        return childIdentification;
    }

    public void setChildIdentification(String childIdentification) {
        this.childIdentification = childIdentification;
    }

    /**
     * Reads and writes only this field; changing TotalPrice or GoodsTotalPrice does not update it,
     * and the reverse holds too.
     */
    public String getFatherTotalPrice() {
        return fatherTotalPrice;
    }

    public void setFatherTotalPrice(String fatherTotalPrice) {
        this.fatherTotalPrice = fatherTotalPrice;
    }

    public String getFatherActualAmountPaid() {
        return fatherActualAmountPaid;
    }

    public void setFatherActualAmountPaid(String fatherActualAmountPaid) {
        this.fatherActualAmountPaid = fatherActualAmountPaid;
    }

    public String getFatherGoodsFreight() {
        return fatherGoodsFreight;
    }

    public void setFatherGoodsFreight(String fatherGoodsFreight) {
        this.fatherGoodsFreight = fatherGoodsFreight;
    }

    public String getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        OrderNumber = orderNumber;
    }

    /**
     * Returns whatever string the constructor or setTotalPrice stored; no total is computed from
     * GoodsPrice and GoodsCount here.
     */
    public String getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        TotalPrice = totalPrice;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * Every constructor sets type, so an object never relies on the int default of zero unless
     * zero was passed.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        OrderStatus = orderStatus;
    }

    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String statusName) {
        StatusName = statusName;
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

    /**
     * The count is text too, so "2" and "02" are kept as distinct strings with no numeric check.
     */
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
     * Returned exactly as stored; nothing here checks that it is a well-formed URL.
     */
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

    public String getGoodsTotalPrice() {
        return GoodsTotalPrice;
    }

    /**
     * Like every setter in the class, this stores the given reference directly, null included,
     * with no validation; callers that need a non-null value must check before using the matching
     * getter.
     */
    public void setGoodsTotalPrice(String goodsTotalPrice) {
        GoodsTotalPrice = goodsTotalPrice;
    }
}
