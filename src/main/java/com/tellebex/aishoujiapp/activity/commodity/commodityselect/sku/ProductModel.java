/*
 * Holds a product's spec groups, each with its list of values, plus a map from key strings to
 * stock models. Each value carries a mutable status: ItemClickListener rewrites it after taps and
 * SkuAdapter paints from it. Changing a status here has no visible effect until the adapters are
 * notified.
 */
package com.tellebex.aishoujiapp.activity.commodity.commodityselect.sku;

import com.tellebex.aishoujiapp.activity.commodity.commodityselect.sku.skuLib.model.BaseSkuModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商品规格模型：规格组（如颜色、尺码）及其规格值，加上每个 SKU 的库存。
 */
public class ProductModel {

    /**
     * Keyed by string; nothing in this class builds or checks the keys.
     */
    private Map<String, BaseSkuModel> productStocks;
    private List<AttributesEntity> attributes;

    public ProductModel() {
    }

    public Map<String, BaseSkuModel> getProductStocks() {
        return productStocks;
    }

    public void setProductStocks(Map<String, BaseSkuModel> productStocks) {
        this.productStocks = productStocks;
    }

    public List<AttributesEntity> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<AttributesEntity> attributes) {
        this.attributes = attributes;
    }

    /**
     * 规格值状态：可选、不可选（无货）、已选。
     */
    public enum AttributeMemberStatus {
        /**
         * CHECKABLE is the starting state. ItemClickListener sets CHECKED on a tap and UNCHECKABLE
         * when no stocked combination remains.
         */
        CHECKABLE, UNCHECKABLE, CHECKED
    }

    /**
     * 一个规格组。
     */
    public static class AttributesEntity {
        private int id;
        private String name;
        /**
         * Starts as an empty list with no setter, so values are added to the list this getter
         * returns.
         */
        private List<AttributeMembersEntity> attributeMembers = new ArrayList<>();

        public AttributesEntity() {
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<AttributeMembersEntity> getAttributeMembers() {
            return attributeMembers;
        }

        /**
         * 规格组里的一个规格值。
         */
        public static class AttributeMembersEntity {
            private int attributeGroupId;
            private int attributeMemberId;
            private String name;
            /**
             * New values start selectable until a tap rechecks them against stock.
             */
            private AttributeMemberStatus status = AttributeMemberStatus.CHECKABLE;

            public AttributeMembersEntity(int attributeGroupId, int attributeMemberId, String name) {
                this.attributeGroupId = attributeGroupId;
                this.attributeMemberId = attributeMemberId;
                this.name = name;
            }

            public int getAttributeGroupId() {
                return attributeGroupId;
            }

            public int getAttributeMemberId() {
                return attributeMemberId;
            }

            public String getName() {
                return name;
            }

            public AttributeMemberStatus getStatus() {
                return status;
            }

            public void setStatus(AttributeMemberStatus status) {
                this.status = status;
            }
        }
    }
}
