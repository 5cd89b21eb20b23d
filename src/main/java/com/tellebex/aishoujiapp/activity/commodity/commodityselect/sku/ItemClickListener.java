/*
 * Handles a tap on a spec value. It flips that value's status within its group, then rechecks
 * every unchecked value in all groups against UiData's result map. It then rebuilds UiData's
 * selected list, refreshes every group adapter and publishes the selection through ObserverHolder.
 * State lives in the member entities owned by the adapters and in UiData. The adapter list, group
 * names and result keys are all read by the same group index, so they must share one order.
 */
package com.tellebex.aishoujiapp.activity.commodity.commodityselect.sku;

import android.text.TextUtils;

import com.tellebex.aishoujiapp.activity.commodity.commodityselect.custom.TU;
import com.tellebex.aishoujiapp.activity.commodity.commodityselect.observer.ObserverHolder;
import com.tellebex.aishoujiapp.activity.commodity.commodityselect.sku.skuLib.Sku;
import com.tellebex.aishoujiapp.activity.commodity.commodityselect.sku.skuLib.model.BaseSkuModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 规格联动：点击一个规格值后
 * <ol>
 * <li>同组内只保留它一个已选（再点一次取消选中；不可选的值点击无效）；</li>
 * <li>其他组的每个未选值，与其余各组已选的值（按规格组顺序）组成键去查 uiData.getResult()，
 * 查不到或库存 <= 0 的标为不可选，其余为可选；</li>
 * <li>通过 ObserverHolder 发出 code 1：各组都已选时为规格值 id 按组顺序以 ";" 连接再加一个 ";"
 * （如 "11;21;"，即 CustomValue 加一个分隔符），否则为 "null"；code 2：提示文字
 * （"已选：红色 XL" 或 "请选择 颜色 尺码"）。</li>
 * </ol>
 */
public class ItemClickListener {

    private final UiData uiData;
    private final SkuAdapter adapter;
    /**
     * Shown as a toast when a sold-out value is tapped; null or empty shows nothing.
     */
    private final String noStockTip;

    public ItemClickListener(UiData uiData, SkuAdapter adapter, String noStockTip) {
        this.uiData = uiData;
        this.adapter = adapter;
        this.noStockTip = noStockTip;
    }

    public void onItemClickListener(ProductModel.AttributesEntity.AttributeMembersEntity entity) {
        // A sold-out value changes no state and triggers no refresh or message; at most the toast
        // appears.
        if (entity.getStatus() == ProductModel.AttributeMemberStatus.UNCHECKABLE) {
            if (!TextUtils.isEmpty(noStockTip)) {
                TU.t(noStockTip);
            }
            return;
        }
        if (entity.getStatus() == ProductModel.AttributeMemberStatus.CHECKED) {
            // A second tap on the checked value deselects it, which leaves its group with no
            // choice.
            entity.setStatus(ProductModel.AttributeMemberStatus.CHECKABLE);
        } else {
            // Only this listener's own adapter is cleared. Each SkuAdapter therefore needs its own
            // ItemClickListener built with that adapter, so that one value per group stays
            // CHECKED.
            for (ProductModel.AttributesEntity.AttributeMembersEntity member : adapter.getAttributeMembersEntities()) {
                if (member.getStatus() == ProductModel.AttributeMemberStatus.CHECKED) {
                    member.setStatus(ProductModel.AttributeMemberStatus.CHECKABLE);
                }
            }
            entity.setStatus(ProductModel.AttributeMemberStatus.CHECKED);
        }

        List<SkuAdapter> adapters = uiData.getAdapters();
        // 每组当前已选的值（未选为 null），按规格组顺序。
        List<ProductModel.AttributesEntity.AttributeMembersEntity> checked = new ArrayList<>();
        for (SkuAdapter skuAdapter : adapters) {
            ProductModel.AttributesEntity.AttributeMembersEntity selected = null;
            for (ProductModel.AttributesEntity.AttributeMembersEntity member : skuAdapter.getAttributeMembersEntities()) {
                if (member.getStatus() == ProductModel.AttributeMemberStatus.CHECKED) {
                    selected = member;
                    break;
                }
            }
            // Groups with no choice still get a null slot, so checked.get(g) always matches
            // adapters.get(g).
            checked.add(selected);
        }

        for (int g = 0; g < adapters.size(); g++) {
            for (ProductModel.AttributesEntity.AttributeMembersEntity member : adapters.get(g).getAttributeMembersEntities()) {
                // Checked values keep their status; only the others are re-evaluated.
                if (member.getStatus() == ProductModel.AttributeMemberStatus.CHECKED) {
                    continue;
                }
                StringBuilder key = new StringBuilder();
                for (int other = 0; other < adapters.size(); other++) {
                    // The key puts this candidate in its own group's place and the other groups'
                    // choices elsewhere, skipping groups with none. Example: with size 21 checked,
                    // colour candidate 11 gives ids 11 and 21 joined by Sku.SEPARATOR; with size
                    // unchecked, the key is just 11.
                    ProductModel.AttributesEntity.AttributeMembersEntity part = other == g ? member : checked.get(other);
                    if (part == null) {
                        continue;
                    }
                    if (key.length() > 0) {
                        key.append(Sku.SEPARATOR);
                    }
                    key.append(part.getAttributeMemberId());
                }
                // A null result map, a missing key, or stock of zero or less all make the value
                // UNCHECKABLE.
                BaseSkuModel model = uiData.getResult() == null ? null : uiData.getResult().get(key.toString());
                member.setStatus(model != null && model.getStock() > 0
                        ? ProductModel.AttributeMemberStatus.CHECKABLE
                        : ProductModel.AttributeMemberStatus.UNCHECKABLE);
            }
        }

        // Cleared and refilled on each accepted tap, so the list holds only the current choices in
        // group order.
        uiData.getSelectedEntities().clear();
        StringBuilder specId = new StringBuilder();
        StringBuilder checkedNames = new StringBuilder();
        StringBuilder missingNames = new StringBuilder();
        for (int g = 0; g < checked.size(); g++) {
            ProductModel.AttributesEntity.AttributeMembersEntity selected = checked.get(g);
            if (selected == null) {
                // Each missing group name gets a leading space, which also separates the first one
                // from the prompt text.
                missingNames.append(" ").append(groupName(g));
            } else {
                uiData.getSelectedEntities().add(selected);
                // Every id is followed by the separator, so a full selection of 11 and 21 yields
                // 11, SEPARATOR, 21, SEPARATOR.
                specId.append(selected.getAttributeMemberId()).append(Sku.SEPARATOR);
                checkedNames.append(" ").append(selected.getName());
            }
        }

        // Every group is refreshed, because one tap can change statuses in all of them.
        for (SkuAdapter skuAdapter : adapters) {
            skuAdapter.notifyDataSetChanged();
        }

        // A product with no groups counts as incomplete, so it publishes "null" rather than an
        // empty id.
        boolean complete = missingNames.length() == 0 && !checked.isEmpty();
        // Code 1 goes out before code 2, so an observer always sees the id before the tip for the
        // same tap.
        ObserverHolder.getInstance().notifyObservers(complete ? specId.toString() : "null", 1);
        ObserverHolder.getInstance().notifyObservers(
                complete ? "已选：" + checkedNames.toString().trim() : "请选择" + missingNames, 2);
    }

    private String groupName(int index) {
        List<String> names = uiData.getGroupNameList();
        // A missing name list or an index past its end gives an empty name, leaving just a space
        // in the prompt.
        return names != null && index < names.size() ? names.get(index) : "";
    }
}
