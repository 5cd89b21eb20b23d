/*
 * Describes one banner entry with an int Type, a Link, an identifier and a Url, all set and read
 * through plain accessors.
 */
package com.tellebex.aishoujiapp.bean;

import java.io.Serializable;

public class FrgmentBanner implements Serializable {

    /**
     * A primitive int, so an unset entry reads 0 and looks the same as an explicit type 0.
     */
    private int Type;
    private String Link;
    private String Identification;
    private String Url;

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String Link) {
        this.Link = Link;
    }

    public String getIdentification() {
        return Identification;
    }

    public void setIdentification(String Identification) {
        this.Identification = Identification;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }
}
