/*
 * Models one commodity as a single object: title and content text, prices, sales and review
 * counts, a nickname, image and address, the shop it belongs to, its images, and several separate
 * descriptions of its sale options, each held in a nested type. Values enter only through setters
 * and leave through getters. No method derives anything except getGoodsSPU and getLabel, which
 * swap a null field for an empty value on read without storing it. The nested types share no state
 * with the outer object beyond being held in its fields, and every class here implements
 * Serializable so they can go through Java serialization together.
 */
package com.tellebex.aishoujiapp.bean;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it and makes bytes written before the change fail to read back.
 */
public class CommodityBeen implements Serializable {

    private String Title;//标题
    private String Label; //商品  标签
    private String Freight;
    /**
     * Counts mix types: CollectionNumber and ReviewNumber are Strings while SalesVolume is an int,
     * so an unset sales volume reads 0 but unset counts read null.
     */
    private String CollectionNumber;//商品收藏次数
    private int SalesVolume;//商品销量
    /**
     * Each SalesList pairs a Key string with its shopValue entries, and each entry carries Name,
     * CName and an int ValueId.
     */
    private List<SalesList> SalesInfo;//商品销售信息
    private String Identification;//商品唯一标识
    private String Content;//商品描述
    private String ReviewNumber;//评价商品数量
    private String ReviewContent;//评价商品内容
    private String NickName;//昵称
    private String HeadImage;//头像
    private String Address;//地址
    /**
     * Holds Imagea entries, which are banner items that keep their address in Url.
     */
    private List<Imagea> ImageList;//图片列表
    private ShopData ShopDetail;//店铺信息
    /**
     * One entry per selectable SKU with its own stock and boxed Price, kept apart from the
     * SalesInfoSKU rows, which hold price as a String.
     */
    private List<SKUList> SKUList;
    private String Cover;//封面
    private String LogisticsMethod;
    /**
     * Boxed Boolean with three states: true, false, or null when never set; unboxing null in a
     * condition such as if (getCollection()) throws NullPointerException.
     */
    private Boolean Collection;//是否收藏
    private List<GoodsSPUList> GoodsSPU;//商品规格
    /**
     * Primitive double, so an unset price reads 0.0, whereas SKUList keeps its price as a nullable
     * Double and SalesInfoSKUBean keeps it as a String.
     */
    private double Price;//价格
    private double OriginalPrice;//商品原价
    /**
     * A single String, unlike the SKU lists held in SKUList and SalesInfoSKU.
     */
    private String GoodsSKU;
    private String MerchantAccountIdentification;//商家标识
    private String ShopCommand;
    private String PhoneNumber;//电话号码
    private List<SalesInfoSKUBean> SalesInfoSKU;//商品销售SKU
    /**
     * Parallel to SalesInfo, but each group adds a KeyId and its ValueBean entries carry only
     * CName and ValueId, with no Name; the two lists are set independently and nothing here keeps
     * them in step.
     */
    private List<SalesInfoValueList> SalesInfoValue;//商品销售信息

    public List<SalesInfoValueList> getSalesInfoValue() {
        return SalesInfoValue;
    }

    public void setSalesInfoValue(List<SalesInfoValueList> salesInfoValue) {
        SalesInfoValue = salesInfoValue;
    }

    public List<SalesInfoSKUBean> getSalesInfoSKU() {
        return SalesInfoSKU;
    }

    public void setSalesInfoSKU(List<SalesInfoSKUBean> salesInfoSKU) {
        SalesInfoSKU = salesInfoSKU;
    }

    public String getGoodsSKU() {
        return GoodsSKU;
    }

    public void setGoodsSKU(String goodsSKU) {
        GoodsSKU = goodsSKU;
    }

    public String getMerchantAccountIdentification() {
        return MerchantAccountIdentification;
    }

    public void setMerchantAccountIdentification(String merchantAccountIdentification) {
        MerchantAccountIdentification = merchantAccountIdentification;
    }

    public String getShopCommand() {
        return ShopCommand;
    }

    public void setShopCommand(String shopCommand) {
        ShopCommand = shopCommand;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    /** Goods without SPU data read as an empty list, so their parameter lists open empty. */
    public List<GoodsSPUList> getGoodsSPU() {
        // Builds a fresh ArrayList on every null read, so items added to the returned list are
        // lost; use setGoodsSPU to store them. A non-null field is returned as is, so changes to
        // it do alter this object.
        return GoodsSPU == null ? new ArrayList<GoodsSPUList>() : GoodsSPU;
    }

    public void setGoodsSPU(List<GoodsSPUList> goodsSPU) {
        GoodsSPU = goodsSPU;
    }


    /**
     * Prints fields only up to OriginalPrice, leaving out GoodsSKU, MerchantAccountIdentification,
     * ShopCommand, PhoneNumber, SalesInfoSKU and SalesInfoValue. GoodsSPU and Label print their
     * raw fields, so an unset label shows null even though getLabel returns "". Nested objects
     * print through their own toString.
     */
    @Override
    public String toString() {
        return "CommodityBeen{" +
                "Title='" + Title + '\'' +
                ", Label='" + Label + '\'' +
                ", Freight='" + Freight + '\'' +
                ", CollectionNumber=" + CollectionNumber +
                ", SalesVolume=" + SalesVolume +
                ", SalesInfo=" + SalesInfo +
                ", Identification='" + Identification + '\'' +
                ", Content='" + Content + '\'' +
                ", ReviewNumber='" + ReviewNumber + '\'' +
                ", ReviewContent='" + ReviewContent + '\'' +
                ", NickName='" + NickName + '\'' +
                ", HeadImage='" + HeadImage + '\'' +
                ", Address='" + Address + '\'' +
                ", ImageList=" + ImageList +
                ", ShopDetail=" + ShopDetail +
                ", SKUList=" + SKUList +
                ", Cover='" + Cover + '\'' +
                ", LogisticsMethod='" + LogisticsMethod + '\'' +
                ", Collection=" + Collection +
                ", GoodsSPU=" + GoodsSPU +
                ", Price=" + Price +
                ", OriginalPrice=" + OriginalPrice +
                '}';
    }

    public Boolean getCollection() {
        return Collection;
    }

    public void setCollection(Boolean collection) {
        Collection = collection;
    }

    public String getLogisticsMethod() {
        return LogisticsMethod;
    }

    public void setLogisticsMethod(String logisticsMethod) {
        LogisticsMethod = logisticsMethod;
    }

    public String getFreight() {
        return Freight;
    }

    public void setFreight(String freight) {
        Freight = freight;
    }

    public String getCover() {
        return Cover;
    }

    public void setCover(String cover) {
        Cover = cover;
    }

    public List<SKUList> getSKUList() {
        return SKUList;
    }

    /**
     * The parameter has the field's name, so this. is required; without it the parameter would be
     * assigned to itself and the field would stay unchanged.
     */
    public void setSKUList(List<SKUList> SKUList) {
        this.SKUList = SKUList;
    }

    public ShopData getShopDetail() {
        return ShopDetail;
    }

    public void setShopDetail(ShopData shopDetail) {
        ShopDetail = shopDetail;
    }

    public String getReviewContent() {
        return ReviewContent;
    }

    public void setReviewContent(String reviewContent) {
        ReviewContent = reviewContent;
    }

    public String getReviewNumber() {
        return ReviewNumber;
    }

    public void setReviewNumber(String reviewNumber) {
        ReviewNumber = reviewNumber;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getHeadImage() {
        return HeadImage;
    }

    public void setHeadImage(String headImage) {
        HeadImage = headImage;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }



    public List<Imagea> getImageList() {
        return ImageList;
    }

    public void setImageList(List<Imagea> imageList) {
        ImageList = imageList;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    /** Goods without a label read as "", which the screens show as one empty label. */
    public String getLabel() {
        // Only the read is replaced: after setLabel(null) the field stays null, so getLabel()
        // gives "" while the serialised form still holds null.
        return Label == null ? "" : Label;
    }

    public void setLabel(String label) {
        Label = label;
    }

    public String getCollectionNumber() {
        return CollectionNumber;
    }

    public void setCollectionNumber(String collectionNumber) {
        CollectionNumber = collectionNumber;
    }

    public int getSalesVolume() {
        return SalesVolume;
    }

    public void setSalesVolume(int salesVolume) {
        SalesVolume = salesVolume;
    }

    public List<SalesList> getSalesInfo() {
        return SalesInfo;
    }

    public void setSalesInfo(List<SalesList> salesInfo) {
        SalesInfo = salesInfo;
    }

    public String getIdentification() {
        return Identification;
    }

    public void setIdentification(String identification) {
        Identification = identification;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public double getOriginalPrice() {
        return OriginalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        OriginalPrice = originalPrice;
    }

    /**
     * One group of SalesInfo: a Key string and the shopValue list under it. Its value field is
     * lower-case unlike Key, and its toString prints the key under the lower-case label key.
     */
    public static class SalesList implements Serializable {

        private String Key;
        private List<shopValue> value;

        public String getKey() {
            return Key;
        }

        public void setKey(String key) {
            Key = key;
        }

        public List<shopValue> getValue() {
            return value;
        }

        public void setValue(List<shopValue> value) {
            this.value = value;
        }
        @Override
        public String toString() {
            return "SalesList{" +
                    "key='" + Key + '\'' +
                    ", value=" + value +
                    '}';
        }

        /**
         * Holds two Strings, Name and CName, and an int ValueId that reads 0 when unset, which
         * cannot be told apart from a real id of 0.
         */
        public static class shopValue implements Serializable {
            private String Name;

            private String CName;

            private int ValueId;

            public String getName() {
                return Name;
            }

            public void setName(String name) {
                Name = name;
            }

            public String getCName() {
                return CName;
            }

            public void setCName(String cName) {
                CName = cName;
            }

            public int getValueId() {
                return ValueId;
            }

            public void setValueId(int valueId) {
                ValueId = valueId;
            }

            /**
             * ValueId is printed in quotes although it is an int, e.g. ValueId='7'.
             */
            @Override
            public String toString() {
                return "shopValue{" +
                        "Name='" + Name + '\'' +
                        ", CName='" + CName + '\'' +
                        ", ValueId='" + ValueId + '\'' +
                        '}';
            }

        }

    }

    /**
     * Shop summary stored in ShopDetail. Its three scores are Strings, so comparing them needs
     * parsing first, e.g. "4.8" to 4.8. Its Collection is a String, while the commodity's own
     * Collection is a Boolean.
     */
    public static class ShopData implements Serializable {
        private String HeadImage;
        private String Name;
        private String DescriptionScore;
        private String LogisticsScore;
        private String ServiceScore;
        private String PromotionalLink;
        private String Identification;
        private String Url;
        private String Collection;

        /**
         * HeadImage is the one field left out of this text.
         */
        @Override
        public String toString() {
            return "ShopData{" +
                    "Name='" + Name + '\'' +
                    ", DescriptionScore='" + DescriptionScore + '\'' +
                    ", LogisticsScore='" + LogisticsScore + '\'' +
                    ", ServiceScore='" + ServiceScore + '\'' +
                    ", PromotionalLink='" + PromotionalLink + '\'' +
                    ", Identification='" + Identification + '\'' +
                    ", Url='" + Url + '\'' +
                    ", Collection='" + Collection + '\'' +
                    '}';
        }

        public String getHeadImage() {
            return HeadImage;
        }

        public void setHeadImage(String headImage) {
            HeadImage = headImage;
        }

        public String getCollection() {
            return Collection;
        }

        public void setCollection(String collection) {
            Collection = collection;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getDescriptionScore() {
            return DescriptionScore;
        }

        public void setDescriptionScore(String DescriptionScore) {
            this.DescriptionScore = DescriptionScore;
        }

        public String getLogisticsScore() {
            return LogisticsScore;
        }

        public void setLogisticsScore(String LogisticsScore) {
            this.LogisticsScore = LogisticsScore;
        }

        public String getServiceScore() {
            return ServiceScore;
        }

        public void setServiceScore(String ServiceScore) {
            this.ServiceScore = ServiceScore;
        }

        public String getPromotionalLink() {
            return PromotionalLink;
        }

        public void setPromotionalLink(String PromotionalLink) {
            this.PromotionalLink = PromotionalLink;
        }

        public String getIdentification() {
            return Identification;
        }

        public void setIdentification(String Identification) {
            this.Identification = Identification;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }

    }

    /**
     * One selectable SKU. Stock is an int that reads 0 when unset, while Price is a boxed Double
     * that reads null, so assigning getPrice() to a double throws NullPointerException when the
     * price is missing.
     */
    public static class SKUList implements Serializable {
        private String Value;
        private String CustomName;
        private String Identification;
        private int Stock;
        private Double Price;

        @Override
        public String toString() {
            return "SKUList{" +
                    "Value='" + Value + '\'' +
                    ", CustomName='" + CustomName + '\'' +
                    ", Identification='" + Identification + '\'' +
                    ", Stock=" + Stock +
                    ", Price='" + Price + '\'' +
                    '}';
        }

        public int getStock() {
            return Stock;
        }

        public void setStock(int stock) {
            Stock = stock;
        }


        public String getValue() {
            return Value;
        }

        public void setValue(String Value) {
            this.Value = Value;
        }

        public String getCustomName() {
            return CustomName;
        }

        public void setCustomName(String CustomName) {
            this.CustomName = CustomName;
        }

        public String getIdentification() {
            return Identification;
        }

        public void setIdentification(String Identification) {
            this.Identification = Identification;
        }

        public Double getPrice() {
            return Price;
        }

        public void setPrice(Double Price) {
            this.Price = Price;
        }
    }

    /**
     * Extends the banner library's SimpleBannerInfo so instances can serve as banner items; the
     * image address itself is kept in Url.
     */
    public static class Imagea extends SimpleBannerInfo implements Serializable {

        private String Url;

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }

        @Override
        public String toString() {
            return "Imagea{" +
                    "Url='" + Url + '\'' +
                    '}';
        }

        /**
         * The address is not passed through this override, which returns null; it is read with
         * getUrl.
         */
        @Override
        public Object getXBannerUrl() {
            return null;
        }
    }

    /**
     * One parameter row of Key and ValueName strings. With no toString of its own, it prints as
     * class name and hash code inside CommodityBeen.toString.
     */
    public static class GoodsSPUList implements Serializable {

        private String Key;
        private String ValueName;

        public String getKey() {
            return Key;
        }

        public void setKey(String Key) {
            this.Key = Key;
        }

        public String getValueName() {
            return ValueName;
        }

        public void setValueName(String ValueName) {
            this.ValueName = ValueName;
        }
    }

    /**
     * One group of SalesInfoValue, holding Key and KeyId Strings plus the ValueBean list; KeyId is
     * a String while each ValueBean's ValueId is an int.
     */
    public static class SalesInfoValueList implements Serializable {

        private String Key;
        private String KeyId;
        private List<ValueBean> Value;

        public String getKey() {
            return Key;
        }

        public void setKey(String Key) {
            this.Key = Key;
        }

        public String getKeyId() {
            return KeyId;
        }

        public void setKeyId(String KeyId) {
            this.KeyId = KeyId;
        }

        public List<ValueBean> getValue() {
            return Value;
        }

        public void setValue(List<ValueBean> Value) {
            this.Value = Value;
        }

        /**
         * The same CName and ValueId pair as shopValue, but without Name; being a separate class,
         * neither can stand in for the other.
         */
        public static class ValueBean implements Serializable {

            private String CName;
            private int ValueId;

            public String getCName() {
                return CName;
            }

            public void setCName(String CName) {
                this.CName = CName;
            }


            public int getValueId() {
                return ValueId;
            }

            public void setValueId(int ValueId) {
                this.ValueId = ValueId;
            }


        }
    }

    /**
     * One SKU row of SalesInfoSKU. Price is a String here, so arithmetic needs parsing first, e.g.
     * "12.50" to 12.5, and an unparsable string makes Double.parseDouble throw
     * NumberFormatException; Stock, id and productId are ints that read 0 when unset.
     */
    public static class SalesInfoSKUBean implements Serializable {

        private int id;
        private int productId;
        private String CustomName;
        private String CustomValue;
        private String Price;
        private int Stock;
        private String specImg;
        /**
         * NewCustomName sits beside CustomName as a separate String, and setting one never updates
         * the other.
         */
        private String NewCustomName;
        private String Value;

        public String getValue() {
            return Value;
        }

        public void setValue(String value) {
            Value = value;
        }


        public String getNewCustomName() {
            return NewCustomName;
        }

        public void setNewCustomName(String NewCustomName) {
            this.NewCustomName = NewCustomName;
        }

        public String getCustomValue() {
            return CustomValue;
        }

        public void setCustomValue(String customValue) {
            CustomValue = customValue;
        }

        public String getCustomName() {
            return CustomName;
        }

        public void setCustomName(String customName) {
            CustomName = customName;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String price) {
            Price = price;
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public int getStock() {
            return Stock;
        }

        public void setStock(int stock) {
            Stock = stock;
        }

        public String getSpecImg() {
            return specImg;
        }

        public void setSpecImg(String specImg) {
            this.specImg = specImg;
        }
    }
}
