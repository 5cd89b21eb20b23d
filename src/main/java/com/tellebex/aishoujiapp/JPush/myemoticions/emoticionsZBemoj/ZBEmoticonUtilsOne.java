/*
 * Maps chat emoticon tokens of the form "face[...]" to drawable resource ids and exposes them as a
 * list of Emoticon objects for display. A static block fills the map once, when the class loads.
 * getEmoticonList builds the list on its first call from the map's entries, in insertion order,
 * and returns the same cached list on every later call.
 */
package com.tellebex.aishoujiapp.JPush.myemoticions.emoticionsZBemoj;

import com.tellebex.aishoujiapp.JPush.myemoticions.emotico.Emoticon;
import com.tellebex.aishoujiapp.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 展示聊天中的emoji
 */
public final class ZBEmoticonUtilsOne {

    /**
     * A LinkedHashMap keeps the order of the put calls below, so that order becomes the order of
     * the list. Keys are exact, case-sensitive strings: "face[NO]" matches but "face[no]" does
     * not.
     */
    static LinkedHashMap<String, Integer> emoticonMap;
    static {
        // Putting an existing key a second time would replace its drawable but keep its original
        // position. Each key below is distinct, so the map ends up with 71 entries.
        emoticonMap = new LinkedHashMap<String, Integer>();
        // Being the first put, this entry becomes index 0 of the list returned by getEmoticonList.
        emoticonMap.put("face[微笑]", R.mipmap.d_weixiao);
        emoticonMap.put("face[嘻嘻]", R.mipmap.d_xixi);
        emoticonMap.put("face[哈哈]", R.mipmap.d_haha);
        emoticonMap.put("face[可爱]", R.mipmap.d_keai);
        emoticonMap.put("face[可怜]", R.mipmap.d_kelian);
        emoticonMap.put("face[挖鼻]", R.mipmap.d_wabishi);
        emoticonMap.put("face[吃惊]", R.mipmap.d_chijing);
        emoticonMap.put("face[害羞]", R.mipmap.d_haixiu);
        emoticonMap.put("face[挤眼]", R.mipmap.d_jiyan);
        emoticonMap.put("face[闭嘴]", R.mipmap.d_bizui);
        emoticonMap.put("face[鄙视]", R.mipmap.d_bishi);
        emoticonMap.put("face[爱你]", R.mipmap.d_aini);
        emoticonMap.put("face[泪]", R.mipmap.d_lei);
        emoticonMap.put("face[偷笑]", R.mipmap.d_touxiao);
        emoticonMap.put("face[亲亲]", R.mipmap.d_qinqin);
        emoticonMap.put("face[生病]", R.mipmap.d_shengbing);
        emoticonMap.put("face[太开心]", R.mipmap.d_taikaixin);
        emoticonMap.put("face[白眼]", R.mipmap.d_baiyan);
        emoticonMap.put("face[右哼哼]", R.mipmap.d_youhengheng);
        emoticonMap.put("face[左哼哼]", R.mipmap.d_zuohengheng);
        emoticonMap.put("face[嘘]", R.mipmap.d_xu);
        emoticonMap.put("face[衰]", R.mipmap.d_shuai);
        emoticonMap.put("face[委屈]", R.mipmap.d_weiqu);
        emoticonMap.put("face[吐]", R.mipmap.d_tu);
        emoticonMap.put("face[哈欠]", R.mipmap.d_haqian);
        emoticonMap.put("face[抱抱]", R.mipmap.d_baobao);
        emoticonMap.put("face[怒]", R.mipmap.d_nu);
        emoticonMap.put("face[疑问]", R.mipmap.d_yiwen);
        emoticonMap.put("face[馋嘴]", R.mipmap.d_chanzui);
        emoticonMap.put("face[拜拜]", R.mipmap.d_baibai);
        emoticonMap.put("face[思考]", R.mipmap.d_sikao);
        emoticonMap.put("face[汗]", R.mipmap.d_han);
        emoticonMap.put("face[困]", R.mipmap.d_kun);
        emoticonMap.put("face[睡]", R.mipmap.d_shuijiao);
        emoticonMap.put("face[钱]", R.mipmap.d_qian);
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
        // The ASCII tokens ok, good and NO follow the same "face[...]" pattern as the Chinese
        // ones.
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
        // Being the last put, this entry becomes the final list element, at index 70.
        emoticonMap.put("face[神马]", R.mipmap.d_shenma);

    }


    /**
     * Stays null until the first getEmoticonList call, then holds the built list for the rest of
     * the process.
     */
    private static ArrayList<Emoticon> emoticonList;

    /**
     * Builds the list only when the cache is null, so every caller after the first gets the same
     * ArrayList instance. A caller that adds or removes items changes what all later callers see.
     */
    public static ArrayList<Emoticon> getEmoticonList() {
        if(emoticonList==null){
            emoticonList = new ArrayList<Emoticon>();
            for (Map.Entry<String, Integer> entry : emoticonMap.entrySet()) {
                // Each Emoticon receives the token string and its drawable id, so the list has
                // exactly as many elements as the map, in the same order.
                emoticonList.add(new Emoticon(entry.getKey(),entry.getValue()));
            }
        }
        return emoticonList;
    }

}
