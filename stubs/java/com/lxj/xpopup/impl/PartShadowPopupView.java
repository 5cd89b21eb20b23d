// Replacement for XPopup 2.x's PartShadowPopupView (not served by any registry here): own code written from this app's callers.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.lxj.xpopup.core.BasePopupView;

/**
 * A popup that drops down under the Builder's atView, full width, with the screen below it dimmed
 * and the part above it left clear. A tap anywhere outside the popup's layout closes it.
 */
public class PartShadowPopupView extends BasePopupView {

    private MaxSizeLayout shadowContainer;

    public PartShadowPopupView(Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        if (popupInfo.atView == null) {
            throw new IllegalArgumentException("PartShadowPopupView needs XPopup.Builder.atView(View)");
        }
        shadowContainer = new MaxSizeLayout(getContext(), getMaxWidth(), getMaxHeight());
        shadowContainer.setBackgroundColor(SHADOW_COLOR);
        addView(shadowContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP));
        inflateImplView(shadowContainer);
    }

    /** Keeps the dimmed part starting at the anchor's bottom edge. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View atView = popupInfo.atView;
        if (shadowContainer != null && atView != null) {
            int[] anchor = new int[2];
            atView.getLocationOnScreen(anchor);
            int[] mine = new int[2];
            getLocationOnScreen(mine);
            int top = Math.max(0, anchor[1] + atView.getHeight() - mine[1]);
            LayoutParams lp = (LayoutParams) shadowContainer.getLayoutParams();
            lp.topMargin = top;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
