// Replacement for XPopup 2.x's BasePopupView (not served by any registry here): own code written from this app's callers.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * A popup: a full-screen view hosted by its own Dialog window, holding the popup's layout
 * ({@link #getImplLayoutId()}) placed by the subclass. The layout is inflated and {@link #onCreate()}
 * runs once, at the first show; {@link #onShow()} and {@link #onDismiss()} run at each show and close.
 * A tap outside the layout closes it (dismissOnTouchOutside), as does Back (dismissOnBackPressed)
 * unless the SimpleCallback's onBackPressed returns true. show() and dismissing run on the main
 * thread; calls from other threads are posted there. Popups appear and close without animation.
 */
public abstract class BasePopupView extends FrameLayout {

    /** Colour of the dimmed background around a popup. */
    protected static final int SHADOW_COLOR = Color.parseColor("#7F000000");

    public PopupInfo popupInfo;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Dialog dialog;
    private View popupImplView;
    private boolean isCreated;
    private boolean isShowing;
    private Runnable dismissWithRunnable;

    public BasePopupView(Context context) {
        super(context);
        popupInfo = new PopupInfo();
    }

    /** The popup's own layout. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Cap on the popup's width in px; 0 means none. */
    protected int getMaxWidth() {
        return 0;
    }

    /** Cap on the popup's height in px; 0 means none. */
    protected int getMaxHeight() {
        return popupInfo.maxHeight;
    }

    /** Runs once, after the layout is inflated at the first show. */
    protected void onCreate() {
    }

    /** Runs each time the popup has appeared. */
    protected void onShow() {
    }

    /** Runs each time the popup has closed. */
    protected void onDismiss() {
    }

    /**
     * Builds this popup's view tree: adds a container to this view and puts {@code inflateImplView(container)}
     * in it, placed as the popup kind needs.
     */
    protected abstract void initPopupContent();

    /** Inflates {@link #getImplLayoutId()} into the container (keeping its layout params) and remembers it. */
    protected View inflateImplView(ViewGroup container) {
        popupImplView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), container, false);
        container.addView(popupImplView);
        return popupImplView;
    }

    public BasePopupView show() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            });
            return this;
        }
        if (isShowing) {
            return this;
        }
        Context context = getContext();
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return this;
        }
        if (!isCreated) {
            isCreated = true;
            initPopupContent();
            onCreate();
        }
        if (dialog == null) {
            dialog = new PopupDialog(context);
            dialog.setContentView(this, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        isShowing = true;
        dialog.show();
        onShow();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onShow();
        }
        focusAndProcessInput();
        return this;
    }

    public void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
            return;
        }
        if (isShowing) {
            isShowing = false;
            hideSoftInput();
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException ignored) {
                    // The host window is already gone.
                }
            }
            afterDismiss();
        }
        Runnable runnable = dismissWithRunnable;
        dismissWithRunnable = null;
        if (runnable != null) {
            runnable.run();
        }
    }

    /** Closes the popup after delay ms. */
    public void delayDismiss(long delay) {
        if (delay < 0) {
            delay = 0;
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, delay);
    }

    /** Closes the popup after delay ms, then runs runnable (also when the popup was not showing). */
    public void delayDismissWith(long delay, Runnable runnable) {
        this.dismissWithRunnable = runnable;
        delayDismiss(delay);
    }

    private void afterDismiss() {
        onDismiss();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onDismiss();
        }
    }

    private void onBackPressedInPopup() {
        if (popupInfo.isDismissOnBackPressed
                && (popupInfo.xPopupCallback == null || !popupInfo.xPopupCallback.onBackPressed())) {
            dismiss();
        }
    }

    /** Taps outside the popup's layout close it when dismissOnTouchOutside is on; all touches stop here. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && popupInfo.isDismissOnTouchOutside
                && !isInsideImplView(event.getX(), event.getY())) {
            dismiss();
        }
        return true;
    }

    private boolean isInsideImplView(float x, float y) {
        if (popupImplView == null || popupImplView.getParent() == null) {
            return false;
        }
        Rect rect = new Rect();
        popupImplView.getDrawingRect(rect);
        offsetDescendantRectToMyCoords(popupImplView, rect);
        return rect.contains((int) x, (int) y);
    }

    /**
     * isRequestFocus: the popup takes focus. autoFocusEditText: its first EditText takes focus.
     * autoOpenSoftInput: its first EditText takes focus and the soft keyboard opens for it.
     */
    private void focusAndProcessInput() {
        if (popupInfo.isRequestFocus) {
            setFocusableInTouchMode(true);
            requestFocus();
        }
        EditText first = findFirstEditText(this);
        if (first == null) {
            return;
        }
        if (popupInfo.autoOpenSoftInput) {
            first.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(first, InputMethodManager.SHOW_IMPLICIT);
            }
        } else if (popupInfo.autoFocusEditText) {
            first.requestFocus();
        }
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    private static EditText findFirstEditText(View view) {
        if (view instanceof EditText && view.getVisibility() == View.VISIBLE) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findFirstEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The full-screen, transparent window that hosts the popup. */
    private final class PopupDialog extends Dialog {

        PopupDialog(Context context) {
            super(context, android.R.style.Theme_Translucent_NoTitleBar);
            setCanceledOnTouchOutside(false);
            Window window = getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
            // A close from outside this class (e.g. the window going away) still runs onDismiss.
            setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (isShowing) {
                        isShowing = false;
                        afterDismiss();
                    }
                }
            });
        }

        @Override
        public void onBackPressed() {
            onBackPressedInPopup();
        }
    }

    /** A FrameLayout whose size is capped (0 = no cap). */
    protected static class MaxSizeLayout extends FrameLayout {
        private final int maxWidth;
        private final int maxHeight;

        public MaxSizeLayout(Context context, int maxWidth, int maxHeight) {
            super(context);
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(cap(widthMeasureSpec, maxWidth), cap(heightMeasureSpec, maxHeight));
        }

        private static int cap(int spec, int max) {
            if (max <= 0) {
                return spec;
            }
            int mode = MeasureSpec.getMode(spec);
            int size = MeasureSpec.getSize(spec);
            if (mode == MeasureSpec.UNSPECIFIED) {
                return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
            }
            return MeasureSpec.makeMeasureSpec(Math.min(size, max), mode);
        }
    }
}
