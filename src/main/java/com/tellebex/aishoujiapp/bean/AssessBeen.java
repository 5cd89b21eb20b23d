/*
 * Data holder for one review as shown to a reader: author avatar and nickname, SKU, creation time,
 * text and a list of review images. It is Serializable, as is AssessimageUrl, the element type of
 * its image list.
 */
package com.tellebex.aishoujiapp.bean;

import java.io.Serializable;
import java.util.List;

public class AssessBeen implements Serializable {

    /**
     * HeadImage : 用户头像
     * NickName : 用户昵称
     * GoodsSKU : 规格
     * CreateTime : 创建时间
     * Content : 评论内容
     */

    private String HeadImage;
    private String NickName;
    private String GoodsSKU;
    private String CreateTime;

    private int itemType;

    /**
     * TEXT is 1 and IMG is 2. AssessimageUrl declares the same two constants with the same values.
     */
    public final static int TEXT = 1;
    public final static int IMG = 2;

    private String Content;

    /**
     * Each element is an AssessimageUrl, and the list is null unless setImageList has been called.
     */
    private List<AssessimageUrl> ImageList;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public List<AssessimageUrl> getImageList() {
        return ImageList;
    }

    public void setImageList(List<AssessimageUrl> imageList) {
        ImageList = imageList;
    }

    public String getHeadImage() {
        return HeadImage;
    }

    public void setHeadImage(String HeadImage) {
        this.HeadImage = HeadImage;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getGoodsSKU() {
        return GoodsSKU;
    }

    public void setGoodsSKU(String GoodsSKU) {
        this.GoodsSKU = GoodsSKU;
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
}
