/*
 * Holds one product entry, all stored as strings: title, label, collection flag, identifier,
 * payment count, cover, current and original price, and a LogisticsMethodsName. Accessors read and
 * write the fields directly, and toString joins most of them into one line.
 */
package com.tellebex.aishoujiapp.bean;

import java.io.Serializable;

public class LikeCommodityBeen implements Serializable {
    
    /**
     * Label :
     * IsCollection : false
     * Identification : 06AC8193-10A7-F08D-84AC-539CE29587A4
     * PaymentNumber : 0
     * Price : 0
     * OriginalPrice : 0
     */
    
    private String Title;
    private String Label;
    /**
     * Kept as text. The sample shows lower-case false while MineShopList's sample shows "False",
     * so compare it without regard to case.
     */
    private String IsCollection;
    private String Identification;
    /**
     * A count held as a String, so it must be parsed, for example with Integer.parseInt, before
     * arithmetic. The sample's "0" parses to 0, while null or non-digit text throws
     * NumberFormatException.
     */
    private String PaymentNumber; //付款人数
    private String Cover;
    private String Price;
    private String OriginalPrice;
    private String LogisticsMethodsName;//运费
    
    public String getLogisticsMethodsName() {
        return LogisticsMethodsName;
    }
    
    public void setLogisticsMethodsName(String logisticsMethodsName) {
        LogisticsMethodsName = logisticsMethodsName;
    }
    
    public String getTitle() {
        return Title;
    }
    
    public void setTitle(String title) {
        Title = title;
    }
    
    public String getLabel() {
        return Label;
    }
    
    public void setLabel(String label) {
        Label = label;
    }
    
    public String getIsCollection() {
        return IsCollection;
    }
    
    public void setIsCollection(String isCollection) {
        IsCollection = isCollection;
    }
    
    public String getIdentification() {
        return Identification;
    }
    
    public void setIdentification(String identification) {
        Identification = identification;
    }
    
    public String getPaymentNumber() {
        return PaymentNumber;
    }
    
    public void setPaymentNumber(String paymentNumber) {
        PaymentNumber = paymentNumber;
    }
    
    public String getCover() {
        return Cover;
    }
    
    public void setCover(String cover) {
        Cover = cover;
    }
    
    public String getPrice() {
        return Price;
    }
    
    public void setPrice(String price) {
        Price = price;
    }
    
    public String getOriginalPrice() {
        return OriginalPrice;
    }
    
    public void setOriginalPrice(String originalPrice) {
        OriginalPrice = originalPrice;
    }
    
    /**
     * Lists every field except LogisticsMethodsName. A null field prints as 'null' inside the
     * quotes, and the sample's empty Label prints as Label=''.
     */
    @Override
    public String toString() {
        return "LikeCommodityBeen{" + "Title='" + Title + '\'' + ", Label='" + Label + '\'' + ", IsCollection='" +
                IsCollection + '\'' + ", Identification='" + Identification + '\'' + ", PaymentNumber='" +
                PaymentNumber + '\'' + ", Cover='" + Cover + '\'' + ", Price='" + Price + '\'' + ", OriginalPrice='" +
                OriginalPrice + '\'' + '}';
    }
}
