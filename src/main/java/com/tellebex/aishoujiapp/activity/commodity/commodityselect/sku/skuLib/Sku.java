/*
 * Turns a map of full SKU keys into a lookup table that covers every partial selection, so a spec
 * picker can ask whether some chosen values still lead to stock. skuCollection reads each entry
 * once, splits and trims its ids, and passes the full key and each proper subset to add, which
 * either creates the entry or adds to its stock. The returned map is new and holds its own
 * BaseSkuModel objects, so the input models are never changed.
 */
package com.tellebex.aishoujiapp.activity.commodity.commodityselect.sku.skuLib;

import com.tellebex.aishoujiapp.activity.commodity.commodityselect.sku.skuLib.model.BaseSkuModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SKU 组合表。
 * <p>
 * 输入：每个 SKU 一项，键是它的规格值 id 按规格组顺序用 {@link #SEPARATOR} 连起来（即
 * CommodityBeen.SalesInfoSKUBean 的 CustomValue，例如 "11;21"），值是价格和库存。
 * <p>
 * 输出：这些 SKU 的键的每个非空子集（保持原顺序，例如 "11"、"21"、"11;21"）各一项，库存为包含该子集的
 * 所有 SKU 库存之和，价格取第一个包含它的 SKU 的价格；完整的键就是该 SKU 自己的价格和库存。
 * 某个部分选择的键查不到或库存 <= 0，就说明没有有货的 SKU 包含这些规格值。
 */
public final class Sku {

    /** 规格值 id 之间的分隔符。 */
    public static final String SEPARATOR = ";";

    private Sku() {
    }

    public static Map<String, BaseSkuModel> skuCollection(Map<String, BaseSkuModel> productStocks) {
        Map<String, BaseSkuModel> result = new HashMap<>();
        if (productStocks == null) {
            return result;
        }
        for (Map.Entry<String, BaseSkuModel> entry : productStocks.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            List<String> ids = new ArrayList<>();
            for (String id : entry.getKey().split(SEPARATOR)) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
            // Keys with no ids are dropped, and so are keys with more than 20 ids. The cap keeps 1
            // << n inside an int and limits the work to 2^20 - 2 subsets per SKU.
            if (ids.isEmpty() || ids.size() > 20) {
                continue;
            }
            BaseSkuModel sku = entry.getValue();
            // 完整的键：按原样保存这一 SKU 的价格和库存（与已有同键项合并库存）。
            add(result, entry.getKey(), sku);
            int n = ids.size();
            // Masks run from 1 to 2^n - 2, so the empty set and the full set are both skipped,
            // since the full key was already added above. For "11;21", n is 2, and masks 1 and 2
            // give "11" and "21".
            for (int mask = 1; mask < (1 << n) - 1; mask++) {
                // Bit i selects ids[i], so every subset keeps the group order. Subset keys are
                // rebuilt from the trimmed ids, while the full key above is stored exactly as
                // given.
                StringBuilder key = new StringBuilder();
                for (int i = 0; i < n; i++) {
                    if ((mask & (1 << i)) != 0) {
                        if (key.length() > 0) {
                            key.append(SEPARATOR);
                        }
                        key.append(ids.get(i));
                    }
                }
                add(result, key.toString(), sku);
            }
        }
        return result;
    }

    /**
     * The first time a key appears, its price is copied and its stock is clamped at 0; later SKUs
     * only add their clamped stock, so the price stays that of whichever entry the loop reached
     * first. Example: "11;21" with stock 3 and then "11;22" with stock -2 gives "11" a stock of 3.
     */
    private static void add(Map<String, BaseSkuModel> result, String key, BaseSkuModel sku) {
        BaseSkuModel old = result.get(key);
        if (old == null) {
            result.put(key, new BaseSkuModel(sku.getPrice(), Math.max(0, sku.getStock())));
        } else {
            old.setStock(old.getStock() + Math.max(0, sku.getStock()));
        }
    }
}
