/*
 * Extends the AppCompat Toolbar with two right-hand buttons that are inflated from a layout and
 * pinned to the end. The constructor reads three custom attributes and shows a button only when
 * one of them gives it an icon or text. The text and click-listener setters also make their button
 * visible and fill in a default look when it has none. The navigation listener override adds a
 * back icon on demand.
 */
package com.tellebex.aishoujiapp.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.tellebex.aishoujiapp.R;

/**
 * 应用的标题栏：标题和返回按钮用 Toolbar 自己的（app:title、setTitle、setNavigationOnClickListener），
 * 设置了返回监听却没有 app:navigationIcon 时显示返回箭头 @mipmap/zuo，
 * 右侧另有两个按钮（布局 widget_cniao_toolbar）：
 * - 右按钮 toolbar_rightButton：图标 app:rightButtonIcon 或文字 app:rightButtonText / setRightButtonText；
 *   设置了点击监听却没有图标和文字时显示 "+"（调用方都用它新增地址）；
 * - 右文字按钮 toolbar_rightTextButton：文字 app:rightTextButtonText，设置了点击监听却没有文字时为 "保存"。
 * 既没有内容也没有点击监听的按钮不显示。
 */
public class CNiaoToolBar extends Toolbar {

    private final Button mRightButton;
    private final TextView mRightTextButton;

    public CNiaoToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated without attaching, then added with Toolbar.LayoutParams so that END gravity
        // places the buttons at the right of the bar.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_cniao_toolbar, this, false);
        mRightButton = view.findViewById(R.id.toolbar_rightButton);
        mRightTextButton = view.findViewById(R.id.toolbar_rightTextButton);
        addView(view, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));

        Drawable icon = readDrawable(context, attrs, R.attr.rightButtonIcon);
        if (icon != null) {
            mRightButton.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            mRightButton.setVisibility(VISIBLE);
        }
        // Goes through setRightButtonText so the button also becomes visible. When both an icon
        // and text are set, the icon shows left of the text.
        CharSequence rightText = readText(context, attrs, R.attr.rightButtonText);
        if (rightText != null) {
            setRightButtonText(rightText.toString());
        }
        CharSequence textButton = readText(context, attrs, R.attr.rightTextButtonText);
        if (textButton != null) {
            mRightTextButton.setText(textButton);
            mRightTextButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setNavigationOnClickListener(OnClickListener listener) {
        // Fills in an icon only when none is set, so an icon from XML or from an earlier call is
        // kept.
        if (getNavigationIcon() == null) {
            setNavigationIcon(R.mipmap.zuo);
        }
        super.setNavigationOnClickListener(listener);
    }

    public void setRightButtonText(String text) {
        mRightButton.setText(text);
        mRightButton.setVisibility(VISIBLE);
    }

    public void setRightButtonOnClickListener(OnClickListener listener) {
        mRightButton.setOnClickListener(listener);
        // length() is the button's text length. The default add icon appears only when the button
        // has neither text nor a left drawable; a null listener still makes the button visible.
        if (mRightButton.length() == 0 && mRightButton.getCompoundDrawables()[0] == null) {
            mRightButton.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_input_add, 0, 0, 0);
        }
        mRightButton.setVisibility(VISIBLE);
    }

    public void setRightTextButtonOnClickListener(OnClickListener listener) {
        mRightTextButton.setOnClickListener(listener);
        if (mRightTextButton.length() == 0) {
            mRightTextButton.setText("保存");
        }
        mRightTextButton.setVisibility(VISIBLE);
    }

    private static CharSequence readText(Context context, AttributeSet attrs, int attr) {
        // A one-element attribute array, so index 0 is the requested attribute. getText returns
        // null when the attribute is absent, and recycle hands the TypedArray back.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
        CharSequence text = a.getText(0);
        a.recycle();
        return text;
    }

    private static Drawable readDrawable(Context context, AttributeSet attrs, int attr) {
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
        Drawable drawable = a.getDrawable(0);
        a.recycle();
        return drawable;
    }
}
