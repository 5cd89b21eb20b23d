/*
 * Data holder for one ad entry: a link, an int jump type, an id and an image URL.
 */
package com.tellebex.aishoujiapp.bean;

import java.io.Serializable;

public class AdsBean implements Serializable {

    /**
     * Link : 跳转链接
     * Type : 跳转类型，0无效，1精选,2礼品,3分类,4活动,5物流,6搜索,7个人中心，8优惠券,9新品,10安全,11热卖,12公司
     * Url : 图片地址
     */

    private String Link;
    /**
     * As a primitive int, Type reads 0 when unset, which the code list above marks as invalid
     * (无效). A missing Type therefore falls into that case.
     */
    private int Type;
    private String Identification;
    private String Url;

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getIdentification() {
        return Identification;
    }

    public void setIdentification(String identification) {
        Identification = identification;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
