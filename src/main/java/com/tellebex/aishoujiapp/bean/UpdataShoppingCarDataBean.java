/*
 * Shapes a priced cart: an overall AllPrice string and a list of shops. Each shop has its own
 * TotalPrice, Freight, LogisticsMethodsName and an int type, alongside the identifier, name,
 * selection flag and goods list found in the plain cart bean. Goods entries repeat the cart line
 * fields and add an isSelect flag. No class here computes anything: AllPrice and TotalPrice are
 * stored as given and are never derived from goods prices, so whoever fills the bean keeps them
 * consistent. The outer class and ShopBean declare Cloneable but do not override clone, so
 * Object.clone stays protected.
 */
package com.tellebex.aishoujiapp.bean;

import java.io.Serializable;
import java.util.List;

public class UpdataShoppingCarDataBean implements Cloneable, Serializable
{
    /**
     * AllPrice : 1.00
     */

    private String AllPrice;


    /**
     * Null until setShopList runs; the getter returns this same list, not a copy.
     */
    private List<ShopBean> ShopList;

    public String getAllPrice()
    {
        return AllPrice;
    }

    public void setAllPrice(String allPrice)
    {
        AllPrice = allPrice;
    }

    public List<ShopBean> getShopList()
    {
        return ShopList;
    }

    public void setShopList(List<ShopBean> shopList)
    {
        ShopList = shopList;
    }


    public static class ShopBean implements Cloneable, Serializable
    {
        /**
         * Per-shop totals are held as strings, so a value like "1.00" keeps its two decimals
         * exactly. Parse them before adding them up or comparing them with AllPrice.
         */
        private String TotalPrice;
        private String LogisticsMethodsName;
        private String Freight;

        /**
         * Reads the int type field, which is declared further down and is 0 until setType runs.
         * The code here gives no meaning to its values.
         */
        public int getType()
        {
            return type;
        }

        public void setType(int type)
        {
            this.type = type;
        }

        /**
         * Declared after its accessors, which Java allows. No key for it appears in the sample
         * comment.
         */
        private int type;

        public String getFreight()
        {
            return Freight;
        }

        public void setFreight(String freight)
        {
            Freight = freight;
        }

        public String getTotalPrice()
        {
            return TotalPrice;
        }

        public void setTotalPrice(String totalPrice)
        {
            TotalPrice = totalPrice;
        }

        public String getLogisticsMethodsName()
        {
            return LogisticsMethodsName;
        }

        public void setLogisticsMethodsName(String logisticsMethodsName)
        {
            LogisticsMethodsName = logisticsMethodsName;
        }

        /**
         * Identification : 店铺标识
         * Name : 店铺名称
         */

        private String Identification;
        private String Name;
        /**
         * It has the same double accessor pairs as the plain cart bean:
         * getIsSelect_shop/setIsSelect_shop and isSelect_shop/setSelect_shop all work on this one
         * field.
         */
        private boolean isSelect_shop;
        /**
         * Null until set; each GoodsBean in it carries its own ShopIdentification, which nothing
         * here checks against this shop's Identification.
         */
        private List<GoodsBean> GoodsList;


        public boolean getIsSelect_shop()
        {
            return isSelect_shop;
        }

        public void setIsSelect_shop(boolean isSelect_shop)
        {
            this.isSelect_shop = isSelect_shop;
        }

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

        public boolean isSelect_shop()
        {
            return isSelect_shop;
        }

        public void setSelect_shop(boolean select_shop)
        {
            isSelect_shop = select_shop;
        }

        public List<GoodsBean> getGoodsList()
        {
            return GoodsList;
        }

        public void setGoodsList(List<GoodsBean> goodsList)
        {
            GoodsList = goodsList;
        }

        /**
         * The ten text fields mirror the sample keys in the comment above them. isSelect is extra
         * and false until set, and every value, including Price and Freight, stays a string.
         */
        public static class GoodsBean implements Serializable
        {
            /**
             * GoodsCount : 1
             * GoodsSelectedSKU : SKU标识
             * Identification : 购物车标识
             * GoodsIdentification : 商品标识
             * ShopIdentification : 店铺标识
             * LogisticsMethod : 1
             * Url : 商品图片
             * Title : 商品名称
             * Price : 0.0
             * Freight : 10.0
             */


            private String GoodsCount;
            private String GoodsSelectedSKU;
            private String Identification;
            private String GoodsIdentification;
            private String ShopIdentification;
            private String Freight;
            private String LogisticsMethod;
            private String Url;
            private String Title;
            private String Price;

            /**
             * Shared by two accessor pairs, getIsSelect/setIsSelect and isSelect/setSelect, so
             * either pair sees the other's writes.
             */
            private boolean isSelect;


            public boolean getIsSelect()
            {
                return isSelect;
            }

            public void setIsSelect(boolean isSelect)
            {
                this.isSelect = isSelect;
            }

            public String getTitle()
            {
                return Title;
            }

            public void setTitle(String title)
            {
                Title = title;
            }

            public String getGoodsSelectedSKU()
            {
                return GoodsSelectedSKU;
            }

            public void setGoodsSelectedSKU(String goodsSelectedSKU)
            {
                GoodsSelectedSKU = goodsSelectedSKU;
            }

            public String getGoodsCount()
            {
                return GoodsCount;
            }

            public void setGoodsCount(String goodsCount)
            {
                GoodsCount = goodsCount;
            }

            public String getIdentification()
            {
                return Identification;
            }

            public void setIdentification(String identification)
            {
                Identification = identification;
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

            public String getLogisticsMethod()
            {
                return LogisticsMethod;
            }

            public void setLogisticsMethod(String logisticsMethod)
            {
                LogisticsMethod = logisticsMethod;
            }

            public String getUrl()
            {
                return Url;
            }

            public void setUrl(String url)
            {
                Url = url;
            }

            public String getPrice()
            {
                return Price;
            }

            public void setPrice(String price)
            {
                Price = price;
            }

            public String getFreight()
            {
                return Freight;
            }

            public void setFreight(String freight)
            {
                Freight = freight;
            }

            public boolean isSelect()
            {
                return isSelect;
            }

            public void setSelect(boolean select)
            {
                isSelect = select;
            }
        }
    }
}
