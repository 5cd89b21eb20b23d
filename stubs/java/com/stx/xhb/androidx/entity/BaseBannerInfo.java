/*
 * Replacement for XBanner (com.stx.xhb.androidx.entity.BaseBannerInfo), not served by any registry
 * here: own code written from this app's callers. One banner item: its image and its title.
 */
package com.stx.xhb.androidx.entity;

public interface BaseBannerInfo {

    Object getXBannerUrl();

    String getXBannerTitle();
}
