/*
 * Holds one group of goods with an Identification, a Name and a list of GoodsListBean entries.
 * Unlike most of these beans, the item uses numbers: GoodsCount is an int, and Price and Freight
 * are doubles, so they read 0 and 0.0 when unset. The class computes no totals; any sum is left to
 * callers.
 */
package com.tellebex.aishoujiapp.bean;

import java.io.Serializable;
import java.util.List;

public class ShopCarSubBean implements Serializable {

    private String Identification;
    private String Name;
    /**
     * Null until set. getGoodsList returns the stored list itself, so edits through it change this
     * group.
     */
    private List<GoodsListBean> GoodsList;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getIdentification() {
        return Identification;
    }

    public void setIdentification(String identification) {
        Identification = identification;
    }

    public List<GoodsListBean> getGoodsList() {
        return GoodsList;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        GoodsList = goodsList;
    }

    /**
     * Serializable on its own because serializing the group also writes every entry of GoodsList.
     */
    public static class GoodsListBean implements Serializable{

        private String Identification;
        private String Title;
        private String GoodsSelectedSKU;
        /**
         * Accepts any int, including 0 or negative values, since the setter does no range check.
         */
        private int GoodsCount;
        private String GoodsIdentification;
        /**
         * Each item's ShopIdentification is its own field. Nothing sets it from the outer
         * Identification or checks that the two match.
         */
        private String ShopIdentification;
        private String LogisticsMethod;
        private String Url;
        /**
         * Doubles are binary fractions, so sums can drift. A Price of 0.1 plus a Freight of 0.2
         * gives 0.30000000000000004, which matters when totals are shown or compared exactly.
         */
        private double Price;
        private double Freight;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getGoodsSelectedSKU() {
            return GoodsSelectedSKU;
        }

        public void setGoodsSelectedSKU(String goodsSelectedSKU) {
            GoodsSelectedSKU = goodsSelectedSKU;
        }

        public int getGoodsCount() {
            return GoodsCount;
        }

        public void setGoodsCount(int goodsCount) {
            GoodsCount = goodsCount;
        }

        public String getIdentification() {
            return Identification;
        }

        public void setIdentification(String identification) {
            Identification = identification;
        }

        public String getGoodsIdentification() {
            return GoodsIdentification;
        }

        public void setGoodsIdentification(String goodsIdentification) {
            GoodsIdentification = goodsIdentification;
        }

        public String getShopIdentification() {
            return ShopIdentification;
        }

        public void setShopIdentification(String shopIdentification) {
            ShopIdentification = shopIdentification;
        }

        public String getLogisticsMethod() {
            return LogisticsMethod;
        }

        public void setLogisticsMethod(String logisticsMethod) {
            LogisticsMethod = logisticsMethod;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            Url = url;
        }

        public double getPrice() {
            return Price;
        }

        public void setPrice(double price) {
            Price = price;
        }

        public double getFreight() {
            return Freight;
        }

        public void setFreight(double freight) {
            Freight = freight;
        }
    }
}
