package com.tellebex.aishoujiapp.bean;

import java.io.Serializable;

/**
 * 首页的一个活动，如 {"id":1,"title":"平台优选"}。
 * id 是 long：HomeFragment 把它放进 Intent，WareListActivity 用 getLongExtra 读取。
 */
public class Campaign implements Serializable {

    private long id;
    private String title;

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
}
