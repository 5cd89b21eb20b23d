// Replacement for XPopup 2.x's PopupAnimation (not served by any registry here): own code written from this app's callers.
package com.lxj.xpopup.enums;

/** Entry animations a popup can ask for. This replacement shows popups without animating them. */
public enum PopupAnimation {
    ScrollAlphaFromTop,
    ScrollAlphaFromBottom
}
