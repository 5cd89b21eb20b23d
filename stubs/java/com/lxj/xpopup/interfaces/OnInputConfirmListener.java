// Replacement for XPopup 2.x's OnInputConfirmListener (not served by any registry here): own code written from this app's callers.
package com.lxj.xpopup.interfaces;

/** The confirm button of an input popup was tapped; text is what the input box holds. */
public interface OnInputConfirmListener {
    void onConfirm(String text);
}
