/*
 * Describes one product listing: title, label, cover image, current and original price, sales
 * count, collection flag, identifier and logistics method name. Every value is a String, including
 * the sample's numeric price 4.00, its sales count 3000 and its boolean IsCollection true, so
 * callers must parse before comparing or summing. toString prints the fields for logging but
 * leaves out LogisticsMethodsName.
 */
package com.tellebex.aishoujiapp.bean;

import java.io.Serializable;

public class WaresBeen implements Serializable
{

    /**
     * Title : 该商品名称
     * Label : 该商品标签
     * LogisticsMethodsName: 该商品物流方式
     * Cover : 封面图
     * Price : 4.00
     * PaymentNumber: 3000,   该商品销量
     * OriginalPrice : 4.5
     * IsCollection : true
     * Identification : 标识
     */
    private String Title;
    private String Label;
    private String Cover;
    private String Price;
    private String OriginalPrice;
    /**
     * Held as text rather than a boolean, so testing it means comparing strings; it is null when
     * never set.
     */
    private String IsCollection;
    private String Identification;
    /**
     * Sales count as text, such as "3000"; nothing here parses it, so any size or format is stored
     * as received.
     */
    private String PaymentNumber;
    private String LogisticsMethodsName;

    public String getLogisticsMethodsName()
    {
        return LogisticsMethodsName;
    }

    public void setLogisticsMethodsName(String logisticsMethodsName)
    {
        LogisticsMethodsName = logisticsMethodsName;
    }

    public String getLabel()
    {
        return Label;
    }

    public void setLabel(String label)
    {
        Label = label;
    }

    public String getPaymentNumber()
    {
        return PaymentNumber;
    }

    public void setPaymentNumber(String paymentNumber)
    {
        PaymentNumber = paymentNumber;
    }

    public String getCover()
    {
        return Cover;
    }

    public void setCover(String cover)
    {
        Cover = cover;
    }

    public String getTitle()
    {
        return Title;
    }

    public void setTitle(String title)
    {
        Title = title;
    }


    public String getIsCollection()
    {
        return IsCollection;
    }

    public void setIsCollection(String isCollection)
    {
        IsCollection = isCollection;
    }

    public String getIdentification()
    {
        return Identification;
    }

    public void setIdentification(String identification)
    {
        Identification = identification;
    }

    public String getPrice()
    {
        return Price;
    }

    public void setPrice(String price)
    {
        Price = price;
    }

    public String getOriginalPrice()
    {
        return OriginalPrice;
    }

    public void setOriginalPrice(String originalPrice)
    {
        OriginalPrice = originalPrice;
    }

    @Override
    public String toString()
    {
        // Builds the string by concatenation. Null fields print as the word null, and each value
        // is wrapped in single quotes.
        return "WaresBeen{" +
                "Title='" + Title + '\'' +
                ", Label='" + Label + '\'' +
                ", IsCollection='" + IsCollection + '\'' +
                ", Identification='" + Identification + '\'' +
                ", PaymentNumber='" + PaymentNumber + '\'' +
                ", Cover='" + Cover + '\'' +
                ", Price='" + Price + '\'' +
                ", OriginalPrice='" + OriginalPrice + '\'' +
                '}';
    }
}
