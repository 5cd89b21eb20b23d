/*
 * Holds one ordered item as a serializable record: identifiers, title, SKU text, count, image,
 * unit price, paid amount, freight, two totals, a RefundIs string and an ApplyArbitrament flag.
 * Accessors only read and write fields, and nothing here computes or checks a value.
 */
package com.tellebex.aishoujiapp.bean;

import java.io.Serializable;

//用来确定服务类型的时候，使用的Bean类
public class FuWuLeiXingOneBean implements Serializable {
    
    /**
     * Identification : 06A9F9B9-155C-212B-1BC2-977A8B60F0D7
     * Title : 加屌屌
     * GoodsSKU : T恤衫 颜色:黄色 尺码:M
     * GoodsCount : 3
     * GoodsSnapshotIdentification : B1012C45-6573-0BB9-70DB-0BA21F172C0E
     * GoodsPrice : 3.14
     * GoodsFreight : 1
     * GoodsTotalPrice : 10.42
     * TotalPrice : 10.4
     */
    
    private String Identification;//主键**
    /**
     * Primitive double, so it reads 0.0 when never set. Like the other amounts, it holds a decimal
     * price such as 3.14 only as the nearest binary value.
     */
    private double OrdResPrice;
    /**
     * Kept as a String, unlike the boolean ApplyArbitrament, so any text a caller stores is
     * returned unchanged, and it is null until set.
     */
    private String RefundIs;
    
    public double getOrdResPrice() {
        return OrdResPrice;
    }
    
    public void setOrdResPrice(double ordResPrice) {
        OrdResPrice = ordResPrice;
    }
    
    public String getRefundIs() {
        return RefundIs;
    }
    
    public void setRefundIs(String refundIs) {
        RefundIs = refundIs;
    }
    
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
    
    public int getGoodsCount() {
        return GoodsCount;
    }
    
    public void setGoodsCount(int goodsCount) {
        GoodsCount = goodsCount;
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
    
    public double getGoodsPrice() {
        return GoodsPrice;
    }
    
    public void setGoodsPrice(double goodsPrice) {
        GoodsPrice = goodsPrice;
    }
    
    public double getActualAmountPaid() {
        return ActualAmountPaid;
    }
    
    public void setActualAmountPaid(double actualAmountPaid) {
        ActualAmountPaid = actualAmountPaid;
    }
    
    public int getGoodsFreight() {
        return GoodsFreight;
    }
    
    public void setGoodsFreight(int goodsFreight) {
        GoodsFreight = goodsFreight;
    }
    
    public double getGoodsTotalPrice() {
        return GoodsTotalPrice;
    }
    
    public void setGoodsTotalPrice(double goodsTotalPrice) {
        GoodsTotalPrice = goodsTotalPrice;
    }
    
    public double getTotalPrice() {
        return TotalPrice;
    }
    
    public void setTotalPrice(double totalPrice) {
        TotalPrice = totalPrice;
    }
    
    public boolean isApplyArbitrament() {
        return ApplyArbitrament;
    }
    
    public void setApplyArbitrament(boolean applyArbitrament) {
        ApplyArbitrament = applyArbitrament;
    }
    
    /**
     * These fields sit after the accessors but are still in scope for them, since Java field scope
     * spans the whole class body.
     */
    private String Title;//名称
    private String GoodsSKU;//规格
    private int GoodsCount;//数量
    private String GoodsSnapshotIdentification;//快照id
    private String Url;//图片
    private double GoodsPrice;//单价
    private double ActualAmountPaid;//金额
    /**
     * An int, unlike the double price fields, so freight can hold only whole numbers.
     */
    private int GoodsFreight;//运费
    /**
     * Stored exactly as set, never derived here. The sample's 10.42 equals 3.14 × 3 + 1, but this
     * class neither computes nor checks that relation, and TotalPrice is likewise independent.
     */
    private double GoodsTotalPrice;//商品总金额
    private double TotalPrice;//订单总金额
    /**
     * Read through isApplyArbitrament, the JavaBean is-prefix form for booleans; it is false until
     * set.
     */
    private boolean ApplyArbitrament;//商品是否申请退款
    
    
    
    
}
