// Replacement for XPopup 2.x's OnCancelListener (not served by any registry here): own code written from this app's callers.
package com.lxj.xpopup.interfaces;

/** The cancel button of a confirm popup was tapped. */
public interface OnCancelListener {
    void onCancel();
}
