// Replacement for XPopup 2.x's SimpleCallback (not served by any registry here): own code written from this app's callers.
package com.lxj.xpopup.interfaces;

/** Popup life-cycle callbacks; override the ones needed. */
public class SimpleCallback {

    /** The popup is on screen. */
    public void onShow() {
    }

    /** The popup has closed. */
    public void onDismiss() {
    }

    /** Back was pressed while the popup showed; return true to keep it open. */
    public boolean onBackPressed() {
        return false;
    }
}
