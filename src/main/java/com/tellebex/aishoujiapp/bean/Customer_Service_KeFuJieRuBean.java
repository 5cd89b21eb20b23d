/*
 * Bundles an identifier, the OrdResIdentification it refers to, the buyer's instruction text and a
 * list of images, each image being a name plus its content as a Base64 string.
 */
package com.tellebex.aishoujiapp.bean;

import java.io.Serializable;
import java.util.List;

public class Customer_Service_KeFuJieRuBean implements Serializable {

    private String Identification;
    private String OrdResIdentification;
    private String BuyersInstructions;
    private List<ImgBean> Img;

    public String getIdentification() {
        return Identification;
    }

    public void setIdentification(String Identification) {
        this.Identification = Identification;
    }

    public String getOrdResIdentification() {
        return OrdResIdentification;
    }

    public void setOrdResIdentification(String OrdResIdentification) {
        this.OrdResIdentification = OrdResIdentification;
    }

    public String getBuyersInstructions() {
        return BuyersInstructions;
    }

    public void setBuyersInstructions(String BuyersInstructions) {
        this.BuyersInstructions = BuyersInstructions;
    }

    public List<ImgBean> getImg() {
        return Img;
    }

    public void setImg(List<ImgBean> Img) {
        this.Img = Img;
    }

    /**
     * Each image travels as text in Base64str, which is about a third larger than the raw bytes,
     * e.g. 3000 bytes become 4000 characters; decoding is left to whoever reads it.
     */
    public static class ImgBean implements Serializable {

        private String Name;
        private String Base64str;

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getBase64str() {
            return Base64str;
        }

        public void setBase64str(String Base64str) {
            this.Base64str = Base64str;
        }
    }
}
