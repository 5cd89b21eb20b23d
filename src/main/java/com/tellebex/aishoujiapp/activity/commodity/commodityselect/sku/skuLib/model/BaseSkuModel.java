/*
 * Holds the price and stock of one SKU or combination. The price is kept as the given text, and
 * stock is the only field that can change after construction, which lets Sku sum stock across
 * SKUs.
 */
package com.tellebex.aishoujiapp.activity.commodity.commodityselect.sku.skuLib.model;

/**
 * 一个 SKU（或几个规格值组合）的价格和库存。
 */
public class BaseSkuModel {

    private String price;
    private long stock;

    public BaseSkuModel(String price, long stock) {
        this.price = price;
        this.stock = stock;
    }

    public String getPrice() {
        return price;
    }

    public long getStock() {
        return stock;
    }

    public void setStock(long stock) {
        this.stock = stock;
    }

    @Override
    public String toString() {
        return "BaseSkuModel{price='" + price + "', stock=" + stock + "}";
    }
}
