/*
 * Carries one delivery address record: recipient name, phone, address text, a default flag and an
 * identifier, all Strings set and read through plain accessors, with toString printing every
 * field.
 */
package com.tellebex.aishoujiapp.bean;

import java.io.Serializable;

public class CommodityUpDataBeen implements Serializable {
    private String Name;//收货人名字
    private String PhoneNumber;//收货人电话
    private String Address;//消费商品地址
    /**
     * The default flag is a String, not a boolean, so checks must compare text, and an unset flag
     * reads null rather than false.
     */
    private String IsDefault;//是否默认地址
    private String Identification;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String PhoneNumber) {
        this.PhoneNumber = PhoneNumber;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getIsDefault() {
        return IsDefault;
    }

    public void setIsDefault(String IsDefault) {
        this.IsDefault = IsDefault;
    }

    public String getIdentification() {
        return Identification;
    }

    public void setIdentification(String Identification) {
        this.Identification = Identification;
    }

    @Override
    public String toString() {
        return "CommodityUpDataBeen{" +
                "Name='" + Name + '\'' +
                ", PhoneNumber='" + PhoneNumber + '\'' +
                ", Address='" + Address + '\'' +
                ", IsDefault='" + IsDefault + '\'' +
                ", Identification='" + Identification + '\'' +
                '}';
    }

}
