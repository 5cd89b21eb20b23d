// Replacement for XPopup 2.x's BottomPopupView (not served by any registry here): own code written from this app's callers.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

/** A popup along the bottom edge of the screen over a dimmed background; its height is capped by the Builder's maxHeight. */
public class BottomPopupView extends BasePopupView {

    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        setBackgroundColor(SHADOW_COLOR);
        MaxSizeLayout container = new MaxSizeLayout(getContext(), getMaxWidth(), getMaxHeight());
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        inflateImplView(container);
    }
}
