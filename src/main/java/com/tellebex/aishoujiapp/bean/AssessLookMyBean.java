/*
 * Data holder for one of the user's own reviews together with the goods it belongs to: title,
 * cover, SKU, count and price, plus author, id, time, text and attached images. Images are a list
 * of the nested ImageListBean, matching the array shape in the key block. Neither class implements
 * Serializable, unlike most sibling holders, so it cannot travel where a Serializable is required.
 */
package com.tellebex.aishoujiapp.bean;

import java.util.List;

// 获得评论
public class AssessLookMyBean {

    /**
     * Title : 标题
     * Cover : 封面
     * GoodsSKU : 规格编号
     * GoodsCount : 商品数量
     * GoodsPrice : 商品价格
     * NickName : 用户昵称
     * HeadImage : 用户头像
     * Identification : 标识
     * CreateTime : 创建时间
     * Content : 评论内容
     * ImageList : [{"Identification":"标识","Url":"图片地址"}]
     */

    private String Title;
    private String Cover;
    private String GoodsSKU;
    /**
     * Count and price are Strings as received, so parse them before doing any arithmetic.
     */
    private String GoodsCount;
    private String GoodsPrice;
    private String NickName;
    private String HeadImage;
    private String Identification;
    private String CreateTime;
    private String Content;
    /**
     * Null until set. Each element carries one image's id and URL.
     */
    private List<ImageListBean> ImageList;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getCover() {
        return Cover;
    }

    public void setCover(String Cover) {
        this.Cover = Cover;
    }

    public String getGoodsSKU() {
        return GoodsSKU;
    }

    public void setGoodsSKU(String GoodsSKU) {
        this.GoodsSKU = GoodsSKU;
    }

    public String getGoodsCount() {
        return GoodsCount;
    }

    public void setGoodsCount(String GoodsCount) {
        this.GoodsCount = GoodsCount;
    }

    public String getGoodsPrice() {
        return GoodsPrice;
    }

    public void setGoodsPrice(String GoodsPrice) {
        this.GoodsPrice = GoodsPrice;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getHeadImage() {
        return HeadImage;
    }

    public void setHeadImage(String HeadImage) {
        this.HeadImage = HeadImage;
    }

    public String getIdentification() {
        return Identification;
    }

    public void setIdentification(String Identification) {
        this.Identification = Identification;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public List<ImageListBean> getImageList() {
        return ImageList;
    }

    public void setImageList(List<ImageListBean> ImageList) {
        this.ImageList = ImageList;
    }

    /**
     * Because it is static, an ImageListBean can be created without an enclosing AssessLookMyBean
     * instance.
     */
    public static class ImageListBean {
        /**
         * Identification : 标识
         * Url : 图片地址
         */

        private String Identification;
        private String Url;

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
}
