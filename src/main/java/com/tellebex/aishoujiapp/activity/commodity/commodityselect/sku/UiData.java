/*
 * Holds the state that one spec dialog shares: the group names, one adapter per group, a
 * combination map keyed by joined value ids, and the values picked so far. The lists start empty
 * rather than null, and the getters return the live lists, so callers fill and edit them in place.
 */
package com.tellebex.aishoujiapp.activity.commodity.commodityselect.sku;

import com.tellebex.aishoujiapp.activity.commodity.commodityselect.sku.skuLib.model.BaseSkuModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 一个规格弹窗的共享状态：规格组名、各组的 Adapter（与规格组同序）、组合表和当前选中的规格值。
 */
public class UiData {

    private List<String> groupNameList = new ArrayList<>();
    /**
     * Stays null until setResult is called, so readers must not assume a map is present.
     */
    private Map<String, BaseSkuModel> result;
    private List<SkuAdapter> adapters = new ArrayList<>();
    private List<ProductModel.AttributesEntity.AttributeMembersEntity> selectedEntities = new ArrayList<>();

    public List<String> getGroupNameList() {
        return groupNameList;
    }

    public void setGroupNameList(List<String> groupNameList) {
        this.groupNameList = groupNameList;
    }

    public Map<String, BaseSkuModel> getResult() {
        return result;
    }

    public void setResult(Map<String, BaseSkuModel> result) {
        this.result = result;
    }

    public List<SkuAdapter> getAdapters() {
        return adapters;
    }

    /**
     * 已选的规格值，按规格组顺序。
     */
    public List<ProductModel.AttributesEntity.AttributeMembersEntity> getSelectedEntities() {
        return selectedEntities;
    }
}
