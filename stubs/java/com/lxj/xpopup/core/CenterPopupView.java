// Replacement for XPopup 2.x's CenterPopupView (not served by any registry here): own code written from this app's callers.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

/**
 * A popup in the middle of the screen over a dimmed background. Its width is capped by
 * {@link #getMaxWidth()} (80% of the screen width unless overridden; 0 = no cap), and a layout of
 * match_parent width takes that whole width; its height is capped by the Builder's maxHeight.
 */
public class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        setBackgroundColor(SHADOW_COLOR);
        MaxSizeLayout container = new MaxSizeLayout(getContext(), getMaxWidth(), getMaxHeight());
        addView(container, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (inflateImplView(container).getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT && getMaxWidth() > 0) {
            // As XPopup: a layout that fills its width gets the popup's width (the cap), not its content's.
            container.getLayoutParams().width = getMaxWidth();
        }
    }

    @Override
    protected int getMaxWidth() {
        return (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
    }
}
