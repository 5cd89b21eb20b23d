/*
 * Holds one after-sale request as a mutable, serializable record: a type code, a reason id and its
 * text, a receipt status, an applied amount, a description and a list of attached images. Each
 * getter returns its field and each setter overwrites it. Nothing is validated, copied or
 * computed, so whatever a caller sets is read back unchanged.
 */
package com.tellebex.aishoujiapp.bean;

import java.io.Serializable;
import java.util.List;

public class FuWuLeiXingBean implements Serializable {
    
    /**
     * A plain int with no range check, so values outside the codes listed beside it are stored as
     * given; a new instance reports 0.
     */
    private int OrdResType;     //E = 0,//退款=1,//退货退款=2,退货重发=3
    private String Identification;
    private String RefundReasonId;
    private String RefundReason;//*退款原因
    private int ReceiveStatus;//0未到货 1售后已到货
    /**
     * Boxed Double, so it is null until set, and unboxing it into a double, for example in
     * arithmetic, throws NullPointerException on a fresh instance.
     */
    private Double AppliedAmount;
    private String RefundDescription;//*退款描述
    /**
     * For Java serialization to succeed, the list passed in must be a serializable implementation
     * such as ArrayList; its ImgBean elements, with only String fields, serialize as they are.
     */
    private List<ImgBean> Img;
    
    public int getOrdResType() {
        return OrdResType;
    }
    
    public void setOrdResType(int ordResType) {
        OrdResType = ordResType;
    }
    
    public String getIdentification() {
        return Identification;
    }
    
    public void setIdentification(String identification) {
        Identification = identification;
    }
    
    public String getRefundReasonId() {
        return RefundReasonId;
    }
    
    public void setRefundReasonId(String refundReasonId) {
        RefundReasonId = refundReasonId;
    }
    
    public String getRefundReason() {
        return RefundReason;
    }
    
    public void setRefundReason(String refundReason) {
        RefundReason = refundReason;
    }
    
    public int getReceiveStatus() {
        return ReceiveStatus;
    }
    
    public void setReceiveStatus(int receiveStatus) {
        ReceiveStatus = receiveStatus;
    }
    
    public Double getAppliedAmount() {
        return AppliedAmount;
    }
    
    public void setAppliedAmount(Double appliedAmount) {
        AppliedAmount = appliedAmount;
    }
    
    public String getRefundDescription() {
        return RefundDescription;
    }
    
    public void setRefundDescription(String refundDescription) {
        RefundDescription = refundDescription;
    }
    
    public List<ImgBean> getImg() {
        return Img;
    }
    
    public void setImg(List<ImgBean> img) {
        Img = img;
    }
    
    public static class ImgBean implements Serializable {
        /**
         * Name : string
         * Base64str : string
         */
        
        private String Name;
        private String Base64str;
        
        public String getName() {
            return Name;
        }
        
        public void setName(String name) {
            Name = name;
        }
        
        public String getBase64str() {
            return Base64str;
        }
        
        public void setBase64str(String base64str) {
            Base64str = base64str;
        }
    }
}
