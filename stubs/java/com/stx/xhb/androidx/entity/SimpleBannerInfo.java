/*
 * Replacement for XBanner (com.stx.xhb.androidx.entity.SimpleBannerInfo), not served by any
 * registry here: own code written from this app's callers. A banner item without a title; the
 * subclass says where its image is.
 */
package com.stx.xhb.androidx.entity;

public abstract class SimpleBannerInfo implements BaseBannerInfo {

    @Override
    public String getXBannerTitle() {
        return null;
    }
}
