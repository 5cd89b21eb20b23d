/*
 * Serializable holder for one review image URL, with settable item-type int and TEXT/IMG constants
 * (1 and 2).
 */
package com.tellebex.aishoujiapp.bean;

import java.io.Serializable;

public class AssessimageUrl implements Serializable {


    private String Url;

    private int itemType;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public final static int TEXT = 1;
    public final static int IMG = 2;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

}
