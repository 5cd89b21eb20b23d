/*
 * Data holder for a followed shop: promotional image, name, id, a count of new items as a String,
 * and a list of entries, each with only a cover and an id. It extends BaseBean. Every setter
 * stores its argument as given.
 */
package com.tellebex.aishoujiapp.bean;

import java.util.List;

public class CollectShopBeen extends BaseBean {


    /**
     * PromotionalImage : 宣传图
     * Name : 店铺名称
     * Identification : 店铺ID
     * UpdateNumber : 上新数量
     * List : [{"Cover":"封面","Identification":"ID"}]
     */

    private String PromotionalImage;
    private String Name;
    private String Identification;
    private String UpdateNumber;
    /**
     * This field is named List, like its type. The setter assigns it through this.List, so the
     * parameter of the same name does not hide it.
     */
    private List<ListBean> List;

    public String getPromotionalImage() {
        return PromotionalImage;
    }

    public void setPromotionalImage(String PromotionalImage) {
        this.PromotionalImage = PromotionalImage;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getIdentification() {
        return Identification;
    }

    public void setIdentification(String Identification) {
        this.Identification = Identification;
    }

    public String getUpdateNumber() {
        return UpdateNumber;
    }

    public void setUpdateNumber(String UpdateNumber) {
        this.UpdateNumber = UpdateNumber;
    }

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    /**
     * Holds only Cover and Identification. Unlike CategoryRightBean's nested classes, it does not
     * implement Serializable.
     */
    public static class ListBean {
        /**
         * Cover : 封面
         * Identification : ID
         */

        private String Cover;
        private String Identification;

        public String getCover() {
            return Cover;
        }

        public void setCover(String Cover) {
            this.Cover = Cover;
        }

        public String getIdentification() {
            return Identification;
        }

        public void setIdentification(String Identification) {
            this.Identification = Identification;
        }
    }
}
