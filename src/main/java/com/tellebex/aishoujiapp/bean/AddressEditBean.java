/*
 * Data holder for an address being edited. It holds region values, each as a pair of fields, plus
 * name, phone number, street address, address id and a default flag. It holds no logic, and each
 * setter stores its argument as given.
 */
package com.tellebex.aishoujiapp.bean;

import java.io.Serializable;

public class AddressEditBean implements Serializable {

    /**
     * Each region level has two String fields: Province with ProvinceName, City with CityName, and
     * County with CountyName. They are set separately, and nothing here keeps a pair consistent.
     */
    private String Province;
    private String City;
    private String County;
    private String ProvinceName;
    private String CityName;
    private String CountyName;
    /**
     * IsDefault has two accessor pairs, getDefault/setDefault here and getIsDefault/setIsDefault
     * at the end. Both read and write this one boxed field, which is null until set.
     */
    private Boolean IsDefault;

    public String getProvince() {
        return Province;
    }

    public void setProvince(String Province) {
        this.Province = Province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public String getCounty() {
        return County;
    }

    public void setCounty(String County) {
        this.County = County;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public void setProvinceName(String ProvinceName) {
        this.ProvinceName = ProvinceName;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String CityName) {
        this.CityName = CityName;
    }

    public String getCountyName() {
        return CountyName;
    }

    public void setCountyName(String CountyName) {
        this.CountyName = CountyName;
    }

    public Boolean getDefault() {
        return IsDefault;
    }

    public void setDefault(Boolean aDefault) {
        IsDefault = aDefault;
    }

    /**
     * Name : 姓名
     * PhoneNumber : 手机号
     * Address : 地址
     * Identification : 地址唯一标识
     * IsDefault : 是否为默认
     */

    private String Name;
    /**
     * This second group of fields comes after the first group's accessors. Java does not care
     * about declaration order, so it is the same object shape as if they were listed together.
     */
    private String PhoneNumber;
    private String Address;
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

    public String getIdentification() {
        return Identification;
    }

    public void setIdentification(String Identification) {
        this.Identification = Identification;
    }

    public Boolean getIsDefault() {
        return IsDefault;
    }

    public void setIsDefault(Boolean IsDefault) {
        this.IsDefault = IsDefault;
    }
}
