// Replacement for XPopup 2.x's InputConfirmPopupView (not served by any registry here): own code written from this app's callers.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.lxj.xpopup.R;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;

/**
 * A confirm popup with an input box (id et_input in the bound layout). Confirm hands the box's text
 * to the OnInputConfirmListener.
 */
public class InputConfirmPopupView extends ConfirmPopupView {

    protected CharSequence inputContent;
    protected CharSequence hint;
    protected OnInputConfirmListener inputConfirmListener;
    protected EditText et_input;

    public InputConfirmPopupView(Context context) {
        super(context);
    }

    public InputConfirmPopupView setInput(CharSequence inputContent, CharSequence hint) {
        this.inputContent = inputContent;
        this.hint = hint;
        return this;
    }

    public InputConfirmPopupView setInputConfirmListener(OnInputConfirmListener listener) {
        this.inputConfirmListener = listener;
        return this;
    }

    public EditText getEditText() {
        return et_input;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        et_input = findViewById(R.id.et_input);
        if (et_input != null) {
            et_input.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(hint)) {
                et_input.setHint(hint);
            }
            if (!TextUtils.isEmpty(inputContent)) {
                et_input.setText(inputContent);
                et_input.setSelection(inputContent.length());
            }
        }
    }

    @Override
    protected void onConfirmClicked() {
        if (inputConfirmListener != null) {
            inputConfirmListener.onConfirm(et_input == null ? "" : et_input.getText().toString());
        }
        if (popupInfo.autoDismiss) {
            dismiss();
        }
    }
}
