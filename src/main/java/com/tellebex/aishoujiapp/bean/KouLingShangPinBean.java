/*
 * Holds a product's cover, title, identifier and price as strings.
 */
package com.tellebex.aishoujiapp.bean;

/**
 * Unlike the neighbouring beans, it does not implement Serializable. Writing an instance with Java
 * serialization, even inside a serializable container, throws NotSerializableException.
 */
public class KouLingShangPinBean {
    
    private String Cover;
    private String Title;
    private String Identification;
    private String Price;
    public String getTitle() {
        return Title;
    }
    
    public void setTitle(String title) {
        Title = title;
    }
    
    public String getIdentification() {
        return Identification;
    }
    
    public void setIdentification(String identification) {
        Identification = identification;
    }
    
    public String getCover() {
        return Cover;
    }
    
    public void setCover(String cover) {
        Cover = cover;
    }
    
    public String getPrice() {
        return Price;
    }
    
    public void setPrice(String price) {
        Price = price;
    }
}
