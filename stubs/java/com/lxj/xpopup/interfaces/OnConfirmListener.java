// Replacement for XPopup 2.x's OnConfirmListener (not served by any registry here): own code written from this app's callers.
package com.lxj.xpopup.interfaces;

/** The confirm button of a confirm popup was tapped. */
public interface OnConfirmListener {
    void onConfirm();
}
