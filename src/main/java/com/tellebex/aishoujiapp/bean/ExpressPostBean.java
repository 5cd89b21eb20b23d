/*
 * Holds an identifier and a name as two Strings with plain accessors, Serializable so it can be
 * passed whole.
 */
package com.tellebex.aishoujiapp.bean;

import java.io.Serializable;

public class ExpressPostBean implements Serializable {
    private String Identification;
    private String Name;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getIdentification() {
        return Identification;
    }

    public void setIdentification(String Identification) {
        this.Identification = Identification;
    }
}
