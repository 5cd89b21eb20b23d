/*
 * Carries a banner entry's title, identifier and cover as strings, and implements the XBanner
 * library's BaseBannerInfo so instances can be used where that interface is required.
 */
package com.tellebex.aishoujiapp.bean;

import com.stx.xhb.androidx.entity.BaseBannerInfo;

import java.io.Serializable;

public class HomeFragmentBinnerTwo implements BaseBannerInfo, Serializable {
    
    
    /**
     * Title : string
     * Identification : string
     * Cover : string
     */
    
    private String Title;
    private String Identification;
    private String Cover;
    
    public String getTitle() {
        return Title;
    }
    
    public void setTitle(String title) {
        Title = title;
    }
    
    public String getIdentification() {
        return Identification;
    }
    
    public void setIdentification(String identification) {
        Identification = identification;
    }
    
    public String getCover() {
        return Cover;
    }
    
    public void setCover(String cover) {
        Cover = cover;
    }
    
    /**
     * Both interface methods return null whatever Title and Cover hold. Code that reads this item
     * through BaseBannerInfo therefore gets no title or image and must call getTitle and getCover
     * instead.
     */
    @Override
    public String getXBannerTitle() {
        return null;
    }
    
    @Override
    public Object getXBannerUrl() {
        return null;
    }
}
