/*
 * Holds one goods line for a list: identifiers, title, SKU, count, image URL and price, all as
 * strings. Its only behavior beyond plain accessors is toString, which gives a one-line text dump
 * of every field.
 */
package com.tellebex.aishoujiapp.bean;

import java.io.Serializable;

/**
 * 去评价  的列表
 */
public class QuPingjiaListBean implements Serializable {

    private String Identification;
    private String Title;
    private String GoodsSKU;
    /**
     * Count and price are strings, so totals have to parse them, and an unset count stays null
     * rather than 0.
     */
    private String GoodsCount;
    private String GoodsSnapshotIdentification;
    private String Url;
    private String GoodsPrice;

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

    public String getGoodsCount() {
        return GoodsCount;
    }

    public void setGoodsCount(String goodsCount) {
        GoodsCount = goodsCount;
    }

    public String getGoodsPrice() {
        return GoodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        GoodsPrice = goodsPrice;
    }

    /**
     * Joins all seven fields in declaration order, each inside single quotes, and a null field
     * prints as 'null'. For example, with only Title set to "A" the result starts
     * QuPingjiaListBean{Identification='null', Title='A', GoodsSKU='null' and ends
     * GoodsPrice='null'}.
     */
    @Override
    public String toString() {
        return "QuPingjiaListBean{" +
                "Identification='" + Identification + '\'' +
                ", Title='" + Title + '\'' +
                ", GoodsSKU='" + GoodsSKU + '\'' +
                ", GoodsCount='" + GoodsCount + '\'' +
                ", GoodsSnapshotIdentification='" + GoodsSnapshotIdentification + '\'' +
                ", Url='" + Url + '\'' +
                ", GoodsPrice='" + GoodsPrice + '\'' +
                '}';
    }
}
