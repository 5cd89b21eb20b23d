/*
 * Callback through which the spec dialog asks its host to load an image URL into an ImageView.
 */
package com.tellebex.aishoujiapp.activity.commodity.commodityselect.listener;

import android.widget.ImageView;

/**
 * 规格弹窗请宿主把商品图 / 规格图加载到弹窗的图片控件里。
 */
public interface ShowGoodImgListener {
    void displayImg(ImageView iv, String imgUrl);
}
