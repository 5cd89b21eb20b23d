/*
 * Holds one row of home-page campaigns as parsed from JSON: a row id and title, three nested
 * Campaign objects, and three int fields that sit beside them in the payload. Field names match
 * the JSON keys. HomeCatgoryAdapter reads the title and the three Campaign objects, and it hides
 * any slot whose Campaign is null.
 */
package com.tellebex.aishoujiapp.bean;

import java.io.Serializable;

/**
 * 首页的一行活动：
 * {"cpOne":{"id":1,"title":"平台优选"},"cpTwo":{…},"cpThree":{…},"id":1,"title":"超值购",
 *  "campaignOne":17,"campaignTwo":15,"campaignThree":11}
 */
public class HomeCampaign implements Serializable {

    private long id;
    private String title;
    /**
     * Campaign also implements Serializable, so a whole row, nested campaigns included, can be
     * serialized together with this object.
     */
    private Campaign cpOne;
    private Campaign cpTwo;
    private Campaign cpThree;
    private int campaignOne;
    private int campaignTwo;
    private int campaignThree;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Campaign getCpOne() {
        return cpOne;
    }

    public void setCpOne(Campaign cpOne) {
        this.cpOne = cpOne;
    }

    public Campaign getCpTwo() {
        return cpTwo;
    }

    public void setCpTwo(Campaign cpTwo) {
        this.cpTwo = cpTwo;
    }

    public Campaign getCpThree() {
        return cpThree;
    }

    public void setCpThree(Campaign cpThree) {
        this.cpThree = cpThree;
    }

    public int getCampaignOne() {
        return campaignOne;
    }

    public void setCampaignOne(int campaignOne) {
        this.campaignOne = campaignOne;
    }

    public int getCampaignTwo() {
        return campaignTwo;
    }

    public void setCampaignTwo(int campaignTwo) {
        this.campaignTwo = campaignTwo;
    }

    public int getCampaignThree() {
        return campaignThree;
    }

    public void setCampaignThree(int campaignThree) {
        this.campaignThree = campaignThree;
    }
}
