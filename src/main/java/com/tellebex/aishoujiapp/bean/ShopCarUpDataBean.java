/*
 * Carries a cart submission: receiver name, phone and address, plus a list of shop groups, each
 * holding a remark, a shop identifier and its goods lines. Callers fill it through the setters,
 * top down from this object to ListBean to GoodsListBean, then hand the whole tree on. The field
 * names match the keys in the sample JSON kept in the comments, so renaming a field breaks that
 * match for any mapper that binds by field name. Every nested class is Serializable too, so the
 * full tree can go through Java serialization as long as the lists placed in it are serializable.
 */
package com.tellebex.aishoujiapp.bean;

import java.io.Serializable;
import java.util.List;

public class ShopCarUpDataBean implements Serializable
{


    /**
     * List : [{"GoodsList":[{"GoodsSelectedSKU":"SKU标识","GoodsCount":1,"GoodsId":"商品ID","Identification":"购物车标识"}],"Remark":"这里是备注信息","ShopIdentification":"店铺标识"}]
     */

    private String ReceiverPhone;
    private String ReceiverAddress;
    private String Receiver;
    /**
     * The field is named List, yet List<ListBean> still compiles because Java resolves that name
     * as the type where a type is expected. The field is null until setList runs, and the getter
     * returns the same list instance, so edits to the returned list change this bean.
     */
    private List<ListBean> List;


    public String getReceiver()
    {
        return Receiver;
    }

    public void setReceiver(String receiver)
    {
        Receiver = receiver;
    }

    public String getReceiverPhone()
    {
        return ReceiverPhone;
    }

    public void setReceiverPhone(String receiverPhone)
    {
        ReceiverPhone = receiverPhone;
    }

    public String getReceiverAddress()
    {
        return ReceiverAddress;
    }

    public void setReceiverAddress(String receiverAddress)
    {
        ReceiverAddress = receiverAddress;
    }

    public List<ListBean> getList()
    {
        return List;
    }

    public void setList(List<ListBean> list)
    {
        List = list;
    }

    /**
     * Groups goods lines under a single ShopIdentification, together with the Remark for that
     * group.
     */
    public static class ListBean implements Serializable
    {
        /**
         * GoodsList : [{"GoodsSelectedSKU":"SKU标识","GoodsCount":1,"GoodsId":"商品ID","Identification":"购物车标识"}]
         * Remark : 这里是备注信息
         * ShopIdentification : 店铺标识
         */

        private String Remark;
        private String ShopIdentification;
        /**
         * Null until setGoodsList runs; no check here stops two groups from carrying the same
         * ShopIdentification.
         */
        private List<GoodsListBean> GoodsList;

        public String getShopIdentification()
        {
            return ShopIdentification;
        }

        public void setShopIdentification(String shopIdentification)
        {
            ShopIdentification = shopIdentification;
        }

        public String getRemark()
        {
            return Remark;
        }

        public void setRemark(String remark)
        {
            Remark = remark;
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
         * One cart line: the chosen SKU, the goods id, the cart entry id and a count. GoodsCount
         * is an int, so it reads 0 until set, while the String fields read null.
         */
        public static class GoodsListBean implements Serializable
        {
            /**
             * GoodsSelectedSKU : SKU标识
             * GoodsCount : 1
             * GoodsId : 商品ID
             * Identification : 购物车标识
             */

            private String GoodsSelectedSKU;
            /**
             * This is an int here, where the other cart beans keep GoodsCount as a String, so
             * copying between them needs a parse or a conversion.
             */
            private int GoodsCount;
            private String GoodsId;
            private String Identification;

            public String getGoodsSelectedSKU()
            {
                return GoodsSelectedSKU;
            }

            public void setGoodsSelectedSKU(String goodsSelectedSKU)
            {
                GoodsSelectedSKU = goodsSelectedSKU;
            }

            public String getGoodsId()
            {
                return GoodsId;
            }

            public void setGoodsId(String goodsId)
            {
                GoodsId = goodsId;
            }

            public String getIdentification()
            {
                return Identification;
            }

            public void setIdentification(String identification)
            {
                Identification = identification;
            }

            public int getGoodsCount()
            {
                return GoodsCount;
            }

            public void setGoodsCount(int goodsCount)
            {
                GoodsCount = goodsCount;
            }
        }
    }
}
