package com.tellebex.aishoujiapp.bean;

import java.io.Serializable;

/**
 * The natural ordering puts default addresses ahead of the others.
 */
public class Address implements Serializable, Comparable<Address> {

    private String Name;
    private String PhoneNumber;
    private String Address;
    private String Identification;
    private Boolean IsDefault;
    /**
     * This stays null until set, since neither constructor assigns it.
     */
    private Boolean SelectIsT;//是否是点击选中


    public Boolean getSelectIsT() {
        return SelectIsT;
    }

    public void setSelectIsT(Boolean selectIsT) {
        SelectIsT = selectIsT;
    }

    public Address() {

    }

    /**
     * IsDefault and SelectIsT are left null, so compareTo treats an address built this way as not
     * default until IsDefault is set.
     */
    public Address(String name, String phoneNumber, String address, String identification) {
        Name=name;
        PhoneNumber=phoneNumber;
        Address=address;
        Identification=identification;
    }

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

    public void setIsDefault(Boolean isDefault) {
        IsDefault = isDefault;
    }

    /**
     * Default addresses sort first. Example: if o is default (true) and this is not (false),
     * TRUE.compareTo(FALSE) gives 1, so this sorts after o. A null flag is treated as false.
     */
    @Override
    public int compareTo(Address o) {

        if (o.getIsDefault() == null || this.getIsDefault() == null) {
            return Boolean.valueOf(Boolean.TRUE.equals(o.getIsDefault())).compareTo(Boolean.TRUE.equals(this.getIsDefault()));
        }
        return o.getIsDefault().compareTo(this.getIsDefault());
    }

}
