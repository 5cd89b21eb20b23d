/*
 * Holds a shop page: the shop's name, three rating scores, phone number, merchant account
 * identifier and a Boolean collection flag. It also holds a list of ShopBinner slideshow entries
 * and a list of MineShopList goods. All three classes are serializable, and their accessors only
 * read and write fields, so each list and value comes back as the same reference or value that was
 * set. The top-level toString nests the lists' own toString output.
 */
package com.tellebex.aishoujiapp.bean;

import java.io.Serializable;
import java.util.List;

public class MineShopBean implements Serializable {
    
    /**
     * DescriptionScore : 5.0
     * LogisticsScore : 5.0
     * ServiceScore : 5.0
     */
    
    private Boolean IsCollection;
    private String Name;
    /**
     * Scores are text such as "5.0". Parse them with Double.parseDouble before comparing or
     * averaging; that call throws NullPointerException if the score was never set.
     */
    private String DescriptionScore;
    private String LogisticsScore;
    private String ServiceScore;
    /**
     * For Java serialization, both lists must be serializable implementations such as ArrayList
     * that hold only their declared element types.
     */
    private List<ShopBinner> SlideshowList;
    private List<MineShopList> ShopGoodsList;
    private String PhoneNumber;
    private String MerchantAccountIdentification;
    
    public String getMerchantAccountIdentification() {
        return MerchantAccountIdentification;
    }
    
    public void setMerchantAccountIdentification(String merchantAccountIdentification) {
        MerchantAccountIdentification = merchantAccountIdentification;
    }
    
    public String getPhoneNumber() {
        return PhoneNumber;
    }
    
    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }
    
    /**
     * The accessors for the Boolean IsCollection field are named getCollection and setCollection,
     * not getIsCollection. The value is null until set, and unboxing it in a condition then throws
     * NullPointerException. It is a Boolean here but a String in MineShopList.
     */
    public Boolean getCollection() {
        return IsCollection;
    }
    
    public void setCollection(Boolean collection) {
        IsCollection = collection;
    }
    
    public String getName() {
        return Name;
    }
    
    public void setName(String name) {
        Name = name;
    }
    
    public String getDescriptionScore() {
        return DescriptionScore;
    }
    
    public void setDescriptionScore(String descriptionScore) {
        DescriptionScore = descriptionScore;
    }
    
    public String getLogisticsScore() {
        return LogisticsScore;
    }
    
    public void setLogisticsScore(String logisticsScore) {
        LogisticsScore = logisticsScore;
    }
    
    public String getServiceScore() {
        return ServiceScore;
    }
    
    public void setServiceScore(String serviceScore) {
        ServiceScore = serviceScore;
    }
    
    /**
     * Both accessors use a raw List, so callers get no element type and must cast to ShopBinner.
     * The setter accepts any list without a compile-time check, so it must be given ShopBinner
     * elements, or a later cast throws ClassCastException.
     */
    public List getSlideshowList() {
        return SlideshowList;
    }
    
    public void setSlideshowList(List slideshowList) {
        SlideshowList = slideshowList;
    }
    
    public List<MineShopList> getShopGoodsList() {
        return ShopGoodsList;
    }
    
    /**
     * Omits IsCollection, PhoneNumber and MerchantAccountIdentification. The lists print through
     * their own toString: ShopGoodsList elements use MineShopList's, while ShopBinner has no
     * toString override and prints as its class name and hash code.
     */
    @Override
    public String toString() {
        return "MineShopBean{" + "Name='" + Name + '\'' + ", DescriptionScore='" + DescriptionScore + '\'' +
                ", LogisticsScore='" + LogisticsScore + '\'' + ", ServiceScore='" + ServiceScore + '\'' +
                ", SlideshowList=" + SlideshowList + ", ShopGoodsList=" + ShopGoodsList + '}';
    }
    
    public void setShopGoodsList(List<MineShopList> shopGoodsList) {
        ShopGoodsList = shopGoodsList;
    }
    
    /**
     * Pairs a Url with a RelatedGoodsId; both are strings and null until set.
     */
    public static class ShopBinner implements Serializable {
        /**
         * RelatedGoodsId : 93a224f7-5102-45aa-872c-2c93ecf69739
         */
        
        private String RelatedGoodsId;
        private String Url;
        
        public String getRelatedGoodsId() {
            return RelatedGoodsId;
        }
        
        public void setRelatedGoodsId(String relatedGoodsId) {
            RelatedGoodsId = relatedGoodsId;
        }
        
        public String getUrl() {
            return Url;
        }
        
        public void setUrl(String url) {
            Url = url;
        }
    }
    
    /**
     * One goods entry of the shop, with every field a String, including Price, PaymentNumber and
     * IsCollection. Sample numbers such as "1699.85" and "122" must be parsed before arithmetic,
     * and IsCollection's "False" needs a case-insensitive comparison.
     */
    public static class MineShopList implements Serializable {
        /**
         * Label :
         * Title : 数据交换机华为网络交换机千兆智能网管交换机48 S1720-52GWR-PWR-4P
         * IsCollection : False
         * Identification : 56A83BA1-D1C1-20AC-008E-A6A9CCA9D6C0
         * Price : 1699.85
         * OriginalPrice : 1699.85
         * PaymentNumber : 122
         */
        
        private String Cover;
        private String Label;
        private String Title;
        private String IsCollection;
        private String Identification;
        private String Price;
        private String OriginalPrice;
        private String PaymentNumber;
        private String LogisticsMethodsName;//运费
        
        public String getLogisticsMethodsName() {
            return LogisticsMethodsName;
        }
        
        public void setLogisticsMethodsName(String logisticsMethodsName) {
            LogisticsMethodsName = logisticsMethodsName;
        }
        
        public String getCover() {
            return Cover;
        }
        
        public void setCover(String cover) {
            Cover = cover;
        }
        
        public String getLabel() {
            return Label;
        }
        
        public void setLabel(String label) {
            Label = label;
        }
        
        public String getTitle() {
            return Title;
        }
        
        public void setTitle(String title) {
            Title = title;
        }
        
        public String getIsCollection() {
            return IsCollection;
        }
        
        public void setIsCollection(String isCollection) {
            IsCollection = isCollection;
        }
        
        public String getIdentification() {
            return Identification;
        }
        
        public void setIdentification(String identification) {
            Identification = identification;
        }
        
        public String getPrice() {
            return Price;
        }
        
        public void setPrice(String price) {
            Price = price;
        }
        
        public String getOriginalPrice() {
            return OriginalPrice;
        }
        
        public void setOriginalPrice(String originalPrice) {
            OriginalPrice = originalPrice;
        }
        
        public String getPaymentNumber() {
            return PaymentNumber;
        }
        
        public void setPaymentNumber(String paymentNumber) {
            PaymentNumber = paymentNumber;
        }
        
        /**
         * Lists every field except LogisticsMethodsName; null fields print as 'null' inside the
         * quotes.
         */
        @Override
        public String toString() {
            return "MineShopList{" + "Cover='" + Cover + '\'' + ", Label='" + Label + '\'' + ", Title='" + Title +
                    '\'' + ", IsCollection='" + IsCollection + '\'' + ", Identification='" + Identification + '\'' +
                    ", Price='" + Price + '\'' + ", OriginalPrice='" + OriginalPrice + '\'' + ", PaymentNumber='" +
                    PaymentNumber + '\'' + '}';
        }
    }
}
