/*
 * Holds an invitation profile: nickname, user name, invitation code, phone number, head image and
 * a total price, each a String read and written through plain serializable accessors.
 */
package com.tellebex.aishoujiapp.bean;

import java.io.Serializable;

//有的值给空
public class InvitationOneBean implements Serializable {
    
    private String NickName;
    private String UserName;
    private String InvitationCode;
    private String PhoneNumber;
    private String HeadImage;
    /**
     * Even the total price is text, so nothing here checks that it is numeric. Like every field
     * here, it is null until its setter runs.
     */
    private String TotalPrice;
    
    public String getNickName() {
        return NickName;
    }
    
    public void setNickName(String nickName) {
        NickName = nickName;
    }
    
    public String getUserName() {
        return UserName;
    }
    
    public void setUserName(String userName) {
        UserName = userName;
    }
    
    public String getInvitationCode() {
        return InvitationCode;
    }
    
    public void setInvitationCode(String invitationCode) {
        InvitationCode = invitationCode;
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
