/*
 * Holds a group's head count and total price, plus one ListBean per person. Each ListBean carries
 * an identifier, nickname, phone number, head image and that person's own total. The accessors
 * only store and return values.
 */
package com.tellebex.aishoujiapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 拼团人信息
 */
public class SharedpersionBean implements Serializable{

    /**
     * HeadCount is text and is never compared with the size of List, so the two can disagree.
     */
    private String HeadCount;
    private String TotalPrice;
    /**
     * The field is named List, like the type. Inside this class, List in an expression means this
     * field, while in a declaration it still means java.util.List.
     */
    private List<ListBean> List;

    public String getHeadCount() {
        return HeadCount;
    }

    public void setHeadCount(String headCount) {
        HeadCount = headCount;
    }

    public String getTotalPrice() {
        return TotalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        TotalPrice = totalPrice;
    }

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> list) {
        List = list;
    }

    /**
     * Serializable on its own because serializing the outer bean also writes every element of
     * List.
     */
    public static class ListBean implements Serializable {

        private String Identification;
        private String NickName;
        private String PhoneNumber;
        private String HeadImage;
        /**
         * Each person's TotalPrice is separate from the outer TotalPrice, and nothing sums them.
         */
        private String TotalPrice;

        public String getIdentification() {
            return Identification;
        }

        public void setIdentification(String identification) {
            Identification = identification;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String nickName) {
            NickName = nickName;
        }

        public String getPhoneNumber() {
            return PhoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            PhoneNumber = phoneNumber;
        }

        public String getHeadImage() {
            return HeadImage;
        }

        public void setHeadImage(String headImage) {
            HeadImage = headImage;
        }

        public String getTotalPrice() {
            return TotalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            TotalPrice = totalPrice;
        }
    }
}
