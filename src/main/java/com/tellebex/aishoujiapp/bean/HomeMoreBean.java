/*
 * Holds one product entry's cover, title, collection flag, identifier, current and original price,
 * address and a LogisticsMethodsName, all as strings with plain serializable accessors.
 */
package com.tellebex.aishoujiapp.bean;

import java.io.Serializable;

public class HomeMoreBean implements Serializable {
    
    private String Cover; // 商品图片
    private String Title; // 商品名字
    /**
     * A String rather than a boolean, so callers compare text. Samples in this package show both
     * "False" and "false", and a case-insensitive check such as Boolean.parseBoolean reads both as
     * false.
     */
    private String IsCollection; // 是否已关
    private String Identification; // 商品标识
    /**
     * Prices stay as text and are null until set. Convert them with new BigDecimal or
     * Double.parseDouble before arithmetic; either call throws NumberFormatException on
     * non-numeric text.
     */
    private String Price; // 当前价格
    private String OriginalPrice; // 原价
    private String Address; // 地址
    
    
    private String LogisticsMethodsName;//运费
    
    public String getLogisticsMethodsName() {
        return LogisticsMethodsName;
    }
    
    public void setLogisticsMethodsName(String logisticsMethodsName) {
        LogisticsMethodsName = logisticsMethodsName;
    }
    
    public String getAddress() {
        return Address;
    }
    
    public void setAddress(String address) {
        Address = address;
    }
    
    public String getCover() {
        return Cover;
    }
    
    public void setCover(String cover) {
        Cover = cover;
    }
    
    public String getTitle() {
        return Title;
    }
    
    public void setTitle(String title) {
        Title = title;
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
     * Covers every field except LogisticsMethodsName, so that value never appears in this output.
     */
    @Override
    public String toString() {
        return "HomeMoreBean{" + "Cover='" + Cover + '\'' + ", Title='" + Title + '\'' + ", IsCollection='" +
                IsCollection + '\'' + ", Identification='" + Identification + '\'' + ", Price='" + Price + '\'' +
                ", OriginalPrice='" + OriginalPrice + '\'' + ", Address='" + Address + '\'' + '}';
    }
}
