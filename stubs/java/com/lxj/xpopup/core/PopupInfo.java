// Replacement for XPopup 2.x's PopupInfo (not served by any registry here): own code written from this app's callers.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.SimpleCallback;

/** The options an XPopup.Builder collects for one popup. */
public class PopupInfo {
    public boolean isDismissOnTouchOutside = true;
    public boolean isDismissOnBackPressed = true;
    public boolean autoOpenSoftInput = false;
    public boolean autoFocusEditText = true;
    public boolean isRequestFocus = true;
    public boolean isDarkTheme = false;
    /** Closes list and confirm popups after a choice. */
    public boolean autoDismiss = true;
    /** Cap on the popup's height in px; 0 means none. */
    public int maxHeight = 0;
    public View atView;
    public PopupAnimation popupAnimation;
    public SimpleCallback xPopupCallback;
}
