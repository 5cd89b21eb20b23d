// Replacement for XPopup 2.x's OnSelectListener (not served by any registry here): own code written from this app's callers.
package com.lxj.xpopup.interfaces;

/** A row of a list popup was chosen. */
public interface OnSelectListener {
    void onSelect(int position, String text);
}
