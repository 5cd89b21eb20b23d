/*
 * Pairs an identifier with a description text, set either through the two-argument constructor or
 * through the setters. The explicit no-argument constructor keeps a default-constructed instance
 * available beside the other constructor.
 */
package com.tellebex.aishoujiapp.bean;

import java.io.Serializable;

public class CustomerServiceYuanYinBean implements Serializable {
    private String Identification;
    private String Description;

    public String getIdentification() {
        return Identification;
    }

    public void setIdentification(String identification) {
        Identification = identification;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public CustomerServiceYuanYinBean() {
    }

    public CustomerServiceYuanYinBean(String identification, String description) {
        Identification = identification;
        Description = description;
    }
}
