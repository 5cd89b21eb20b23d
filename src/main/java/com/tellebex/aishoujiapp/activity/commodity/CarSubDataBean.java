/*
 * Holds one cart or order row as plain mutable data: shop, goods, selected SKU, quantity,
 * receiver, logistics choice, price and freight values, plus an int type. The single
 * twenty-argument constructor supplies every value at once. Matching getter and setter pairs then
 * read or replace each field on its own. Counts, prices and freight are kept as strings, so
 * nothing here parses, checks or derives them, and callers must convert them.
 */
package com.tellebex.aishoujiapp.activity.commodity;

public class CarSubDataBean {

    /**
     * The only int field; this class gives no meaning to its values and copies them in and out
     * unchanged.
     */
    private int type;
    private String ShopIdentification;//商铺标识
    private String Remark;
    private String GoodsSelectedSKU;
    private String GoodsId;//商品编号
    private String Identification;//唯一标识
    /**
     * Quantity is kept as text, for example "2", not as an int. A non-numeric value is accepted
     * here and fails only where a caller parses it.
     */
    private String GoodsCount;//商品数量
    private String Receiver;
    private String ReceiverPhone;
    private String ReceiverAddress;
    private String Freight;//邮费
    private String GoodsIdentification;//商品标识
    private String Title;//商品标题
    private String Price;//商品单价
    private String Url;
    private String LogisticsMethod;
    private String Name;
    /**
     * Stored as given and never recomputed from Price and GoodsCount. After setPrice or
     * setGoodsCount it can stop matching their product unless the caller also sets it.
     */
    private String TotalPrice;
    private String LogisticsMethodsName;
    /**
     * Kept apart from Freight. Neither is derived from the other here, so each must be set on its
     * own.
     */
    private String AllFreight;

    /**
     * Arguments follow the field declaration order. Nineteen of them are Strings, so swapping two
     * still compiles and silently stores values in the wrong fields.
     */
    public CarSubDataBean(int type, String shopIdentification, String remark, String goodsSelectedSKU, String goodsId,
            String identification, String goodsCount, String receiver, String receiverPhone, String receiverAddress,
            String freight, String goodsIdentification, String title, String price, String url,
            String logisticsMethod, String name, String totalPrice, String logisticsMethodsName, String allFreight) {
        // Only this assignment needs the this prefix, because the lowercase parameter type shadows
        // the field. Every other field starts with a capital letter and so differs from its
        // parameter.
        this.type = type;
        ShopIdentification = shopIdentification;
        Remark = remark;
        GoodsSelectedSKU = goodsSelectedSKU;
        GoodsId = goodsId;
        Identification = identification;
        GoodsCount = goodsCount;
        Receiver = receiver;
        ReceiverPhone = receiverPhone;
        ReceiverAddress = receiverAddress;
        Freight = freight;
        GoodsIdentification = goodsIdentification;
        Title = title;
        Price = price;
        Url = url;
        LogisticsMethod = logisticsMethod;
        Name = name;
        TotalPrice = totalPrice;
        LogisticsMethodsName = logisticsMethodsName;
        AllFreight = allFreight;
    }

    /**
     * Getters return the stored reference unchanged, so they give null for any field constructed
     * or later set as null.
     */
    public String getAllFreight() {
        return AllFreight;
    }

    public void setAllFreight(String allFreight) {
        AllFreight = allFreight;
    }

    public String getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        TotalPrice = totalPrice;
    }

    public String getLogisticsMethodsName() {
        return LogisticsMethodsName;
    }

    public void setLogisticsMethodsName(String logisticsMethodsName) {
        LogisticsMethodsName = logisticsMethodsName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getShopIdentification() {
        return ShopIdentification;
    }

    public void setShopIdentification(String shopIdentification) {
        ShopIdentification = shopIdentification;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getGoodsSelectedSKU() {
        return GoodsSelectedSKU;
    }

    public void setGoodsSelectedSKU(String goodsSelectedSKU) {
        GoodsSelectedSKU = goodsSelectedSKU;
    }

    public String getGoodsId() {
        return GoodsId;
    }

    public void setGoodsId(String goodsId) {
        GoodsId = goodsId;
    }

    public String getIdentification() {
        return Identification;
    }

    public void setIdentification(String identification) {
        Identification = identification;
    }

    public String getGoodsCount() {
        return GoodsCount;
    }

    public void setGoodsCount(String goodsCount) {
        GoodsCount = goodsCount;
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

    public String getFreight() {
        return Freight;
    }

    public void setFreight(String freight) {
        Freight = freight;
    }

    public String getGoodsIdentification() {
        return GoodsIdentification;
    }

    public void setGoodsIdentification(String goodsIdentification) {
        GoodsIdentification = goodsIdentification;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getLogisticsMethod() {
        return LogisticsMethod;
    }

    public void setLogisticsMethod(String logisticsMethod) {
        LogisticsMethod = logisticsMethod;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
