/*
 * Models the shopping cart as two lists: LoseList, whose entries are flat goods records outside
 * any shop, and ShopList, which groups goods under shops. Shops and goods each carry a selection
 * flag that is not among the sample keys, so it holds state set through the setters after the data
 * is filled in. Each flag has two accessor pairs that write the same field. Only ShopBean
 * overrides clone, and its copy is shallow: the clone shares the original's GoodsList, so a change
 * to that list or its entries through one shows in the other, while toggling the clone's own shop
 * flag does not.
 */
package com.tellebex.aishoujiapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Declares Cloneable without overriding clone, so Object.clone stays protected and other classes
 * cannot call clone on an instance of this type.
 */
public class ShoppingCarDataBean implements Cloneable, Serializable
{

    /**
     * Null until set; LoseListBean entries have no selection flag, unlike GoodsBean.
     */
    private List<LoseListBean> LoseList;

    /**
     * Each ShopBean holds its own GoodsList; this field is null until setShopList runs.
     */
    private List<ShopBean> ShopList;


    public List<LoseListBean> getLoseList()
    {
        return LoseList;
    }

    public void setLoseList(List<LoseListBean> loseList)
    {
        LoseList = loseList;
    }

    public List<ShopBean> getShopList()
    {
        return ShopList;
    }

    public void setShopList(List<ShopBean> shopList)
    {
        ShopList = shopList;
    }

    /**
     * A flat goods record with the same fields as GoodsBean plus LogisticsMethodsName. Its key is
     * spelled LogisticsMethods here, where GoodsBean uses LogisticsMethod, and it has no selection
     * flag. Like the outer class it declares Cloneable but keeps the protected Object.clone.
     */
    public static class LoseListBean implements Cloneable, Serializable
    {
        /**
         * Identification : 购物车标识
         * Title : 商品名称
         * Price : 3.0
         * Freight : 3.0
         * LogisticsMethods : 3
         * LogisticsMethodsName : 销售费
         *         "GoodsCount": 1,
         *         "GoodsSelectedSKU": "规格标识1-规格组合标识1|规格标识2-规格组合标识2",
         *         "GoodsIdentification": "商品标识",
         *         "ShopIdentification": "店铺标识",
         *         "Url": "商品封面"
         */
        private String GoodsCount;
        /**
         * The sample value shows pairs joined by a dash and separated by a vertical bar. The class
         * stores the string untouched and never splits it, so any parsing is up to the caller.
         */
        private String GoodsSelectedSKU;
        private String Identification;
        private String GoodsIdentification; //商品标识 GoodsIdentification
        private String ShopIdentification;//店铺标识 ShopIdentification
        private String LogisticsMethods;
        private String LogisticsMethodsName;
        private String Url;//商品封面 Url
        private String Title;
        /**
         * Price and Freight are text, so the sample 3.0 arrives as a string; totals need parsing,
         * and null means never set.
         */
        private String Price;
        private String Freight;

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

        public String getLogisticsMethods()
        {
            return LogisticsMethods;
        }

        public void setLogisticsMethods(String logisticsMethods)
        {
            LogisticsMethods = logisticsMethods;
        }

        public String getLogisticsMethodsName()
        {
            return LogisticsMethodsName;
        }

        public void setLogisticsMethodsName(String logisticsMethodsName)
        {
            LogisticsMethodsName = logisticsMethodsName;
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
    }

    /**
     * A shop with its goods. Calling clone copies the Identification, Name and isSelect_shop
     * values and the GoodsList reference, but not the list itself.
     */
    public static class ShopBean implements Cloneable, Serializable
    {
        /**
         * Identification : 店铺标识
         * Name : 店铺名称
         */
        @Override
        public ShopBean clone()
        {
            // Stays null only if super.clone throws. Object.clone throws
            // CloneNotSupportedException only for classes that do not implement Cloneable, and
            // ShopBean does, so callers get a non-null copy.
            ShopBean shopBean = null;
            try
            {
                // Object.clone copies each field value, so the List reference is shared and the
                // GoodsBean entries are the same objects in both shops.
                shopBean = (ShopBean) super.clone();
            } catch (CloneNotSupportedException e)
            {
                e.printStackTrace();
            }
            return shopBean;
        }

        private String Identification;
        private String Name;
        /**
         * Selection flag for the whole shop; it is false until set. Nothing here keeps it in step
         * with the isSelect flags of the shop's goods, so a caller that toggles one must update
         * the others itself.
         */
        private boolean isSelect_shop;
        private List<GoodsBean> GoodsList;

        /**
         * The pair getIsSelect_shop/setIsSelect_shop and the pair isSelect_shop/setSelect_shop
         * below read and write this same field, so the two pairs can never disagree.
         */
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
         * One goods line within a shop. It has the LoseListBean fields minus LogisticsMethodsName,
         * plus an isSelect flag, and it is not Cloneable, so a cloned shop still points at these
         * same objects.
         */
        public static class GoodsBean implements Serializable
        {
            /**
             * Identification : 购物车标识
             * Title : 商品名称
             * Price : 3.0
             * Freight : 3.0
             * LogisticsMethod : 3
             *         "GoodsCount": 1,
             *         "GoodsSelectedSKU": "规格标识1-规格组合标识1|规格标识2-规格组合标识2",
             *         "GoodsIdentification": "商品标识",
             *         "ShopIdentification": "店铺标识",
             *         "Url": "商品封面"
             */
            private String GoodsCount;
            /**
             * Stored as given; the dash and bar format shown in the sample is never parsed here.
             */
            private String GoodsSelectedSKU;
            private String Identification;
            private String GoodsIdentification; //商品标识 GoodsIdentification
            private String ShopIdentification;//店铺标识 ShopIdentification
            private String LogisticsMethod;
            private String Url;//商品封面 Url
            private String Title;
            /**
             * Price, Freight and GoodsCount are strings, so a line total such as price times count
             * needs both values parsed first, with null handled.
             */
            private String Price;
            private String Freight;

            /**
             * False by default. Like the shop flag, it has two accessor pairs,
             * getIsSelect/setIsSelect and isSelect/setSelect, that share this field.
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
