/*
 * Holds one shop from a cart listing: its identifier, its name and a list of goods entries. Each
 * entry carries a title, price, freight, logistics method, image URL, count, goods identifier and
 * chosen spec. All members are plain getters and setters with no logic, so values come back
 * exactly as they were set. Numeric-looking values from the sample JSON, such as Price 10.50 or
 * GoodsCount 1, are all typed String here, so any arithmetic needs the caller to parse them and to
 * handle null or non-numeric text.
 */
package com.tellebex.aishoujiapp.bean;

import java.io.Serializable;
import java.util.List;

public class ShopCatTwoBean implements Serializable
{


    /**
     * Identification : 店铺标识
     * Name : 店铺名称
     * GoodsList : [{"Identification":"购物车标识","Title":"商品名称","LogisticsMethods":1,"Price":10.50,"Freight":10.00,"ShopIdentification":"店铺标识","LogisticsMethodsName":"快递","Url": "商品图片","GoodsCount": 1,"GoodsIdentification": "商品标识","GoodsSelectedSKU":"规格型号"}]
     */

    private String Identification;
    private String Name;
    /**
     * Null until setGoodsList runs; the getter hands back the same list, not a copy.
     */
    private List<GoodsListBean> GoodsList;

    public String getIdentification()
    {
        return Identification;
    }

    public void setIdentification(String identification)
    {
        Identification = identification;
    }

    public String getName()
    {
        return Name;
    }

    public void setName(String name)
    {
        Name = name;
    }

    public List<GoodsListBean> getGoodsList()
    {
        return GoodsList;
    }

    public void setGoodsList(List<GoodsListBean> goodsList)
    {
        GoodsList = goodsList;
    }

    /**
     * A goods entry carries its own ShopIdentification, so an entry lifted out of the list still
     * names a shop. Nothing here checks that it agrees with the outer Identification.
     */
    public static class GoodsListBean implements Serializable
    {
        /**
         * Identification : 购物车标识
         * Title : 商品名称
         * LogisticsMethods : 1
         * Price : 10.5
         * Freight : 10.0
         * ShopIdentification : 店铺标识
         * LogisticsMethodsName : 快递
         */


        private String Identification;
        private String Title;
        /**
         * Kept as text even though the sample shows the number 1; LogisticsMethodsName holds the
         * readable label that goes with it, and nothing keeps the two in step.
         */
        private String LogisticsMethods;
        /**
         * Price and Freight are strings, so a value like "10.50" keeps its trailing zero exactly
         * as received. Comparing or summing them needs parsing first.
         */
        private String Price;
        private String Freight;
        private String ShopIdentification;
        private String LogisticsMethodsName;
        private String Url;  //商品图片 Url

        public String getLogisticsMethods()
        {
            return LogisticsMethods;
        }

        public void setLogisticsMethods(String logisticsMethods)
        {
            LogisticsMethods = logisticsMethods;
        }

        public String getGoodsSelectedSKU()
        {
            return GoodsSelectedSKU;
        }

        public void setGoodsSelectedSKU(String goodsSelectedSKU)
        {
            GoodsSelectedSKU = goodsSelectedSKU;
        }

        /**
         * These three fields are declared below the accessors that use them, which Java allows.
         * GoodsCount is a String here, where ShopCarUpDataBean's GoodsListBean uses an int.
         */
        private String GoodsCount;      //商品数量 GoodsCount
        private String GoodsIdentification; //商品标识 GoodsIdentification
        private String GoodsSelectedSKU;    //规格型号 GoodsSelectedSKU

        public String getTitle()
        {
            return Title;
        }

        public void setTitle(String title)
        {
            Title = title;
        }

        public String getPrice()
        {
            return Price;
        }

        public void setPrice(String price)
        {
            Price = price;
        }

        public String getUrl()
        {
            return Url;
        }

        public void setUrl(String url)
        {
            Url = url;
        }

        public String getGoodsIdentification()
        {
            return GoodsIdentification;
        }

        public void setGoodsIdentification(String goodsIdentification)
        {
            GoodsIdentification = goodsIdentification;
        }

        public String getShopIdentification()
        {
            return ShopIdentification;
        }

        public void setShopIdentification(String shopIdentification)
        {
            ShopIdentification = shopIdentification;
        }

        public String getFreight()
        {
            return Freight;
        }

        public void setFreight(String freight)
        {
            Freight = freight;
        }

        public String getIdentification()
        {
            return Identification;
        }

        public void setIdentification(String identification)
        {
            Identification = identification;
        }

        public String getLogisticsMethodsName()
        {
            return LogisticsMethodsName;
        }

        public void setLogisticsMethodsName(String logisticsMethodsName)
        {
            LogisticsMethodsName = logisticsMethodsName;
        }

        public String getGoodsCount()
        {
            return GoodsCount;
        }

        public void setGoodsCount(String goodsCount)
        {
            GoodsCount = goodsCount;
        }
    }
}
