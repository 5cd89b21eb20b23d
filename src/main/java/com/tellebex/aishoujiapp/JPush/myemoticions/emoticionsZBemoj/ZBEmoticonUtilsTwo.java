/*
 * Maps emoticon text keys of the form face[...] to image resource ids and exposes them as a lazily
 * built list of Emoticon objects. The static initializer fills the map once when the class loads.
 * getEmoticonList converts the map's entries in insertion order on its first call and caches the
 * result for every later call.
 */
package com.tellebex.aishoujiapp.JPush.myemoticions.emoticionsZBemoj;

import com.tellebex.aishoujiapp.JPush.myemoticions.emotico.Emoticon;
import com.tellebex.aishoujiapp.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表情工具类
 */

public final class ZBEmoticonUtilsTwo {

    /**
     * LinkedHashMap keeps the put order, so the list order matches the order below; putting an
     * existing key again would replace its resource but keep its first position.
     */
    static LinkedHashMap<String, Integer> emoticonMap;
    /**
     * Cache filled by the first getEmoticonList call; it stays null until then.
     */
    private static ArrayList<Emoticon> emoticonList;

    static {
        emoticonMap = new LinkedHashMap<>();
        emoticonMap.put("face[失望]", R.mipmap.d_shiwang);
        emoticonMap.put("face[酷]", R.mipmap.d_ku);
        emoticonMap.put("face[色]", R.mipmap.d_huaxin);
        emoticonMap.put("face[哼]", R.mipmap.d_heng);
        emoticonMap.put("face[鼓掌]", R.mipmap.d_guzhang);
        emoticonMap.put("face[悲伤]", R.mipmap.d_beishang);
        emoticonMap.put("face[抓狂]", R.mipmap.d_zhuakuang);
        emoticonMap.put("face[黑线]", R.mipmap.d_heixian);
        emoticonMap.put("face[阴险]", R.mipmap.d_yinxian);
        emoticonMap.put("face[怒骂]", R.mipmap.d_numa);
        emoticonMap.put("face[互粉]", R.mipmap.d_hufen);
        emoticonMap.put("face[心]", R.mipmap.d_xin);
        emoticonMap.put("face[伤心]", R.mipmap.d_shangxin);
        emoticonMap.put("face[猪头]", R.mipmap.d_zhutou);
        emoticonMap.put("face[熊猫]", R.mipmap.d_xiongmao);
        emoticonMap.put("face[兔子]", R.mipmap.d_tuzi);
        emoticonMap.put("face[ok]", R.mipmap.d_ok);
        emoticonMap.put("face[耶]", R.mipmap.d_ye);
        emoticonMap.put("face[good]", R.mipmap.d_good);
        emoticonMap.put("face[NO]", R.mipmap.d_buyao);
        emoticonMap.put("face[赞]", R.mipmap.d_zan);
        emoticonMap.put("face[来]", R.mipmap.d_lai);
        emoticonMap.put("face[弱]", R.mipmap.d_ruo);
        emoticonMap.put("face[草泥马]", R.mipmap.d_shenshou);
        emoticonMap.put("face[囧]", R.mipmap.d_jiong);
        emoticonMap.put("face[浮云]", R.mipmap.d_fuyun);
        emoticonMap.put("face[给力]", R.mipmap.d_geili);
        emoticonMap.put("face[围观]", R.mipmap.d_weiguan);
        emoticonMap.put("face[威武]", R.mipmap.d_v5);
        emoticonMap.put("face[奥特曼]", R.mipmap.d_aoteman);
        emoticonMap.put("face[礼物]", R.mipmap.d_liwu);
        emoticonMap.put("face[钟]", R.mipmap.d_zhong);
        emoticonMap.put("face[话筒]", R.mipmap.d_huatong);
        emoticonMap.put("face[蜡烛]", R.mipmap.d_lazhu);
        emoticonMap.put("face[蛋糕]", R.mipmap.d_dangao);
    }

    public static ArrayList<Emoticon> getEmoticonList() {
        // Only the first call builds the list; later calls return the same instance, so any change
        // a caller makes to it is seen by all later callers.
        if (emoticonList == null) {
            emoticonList = new ArrayList<>();
            for (Map.Entry<String, Integer> entry : emoticonMap.entrySet()) {
                emoticonList.add(new Emoticon(entry.getKey(), entry.getValue()));
            }
        }
        return emoticonList;
    }
}
