package com.tellebex.aishoujiapp.JPush.myemoticions.emotico;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tellebex.aishoujiapp.JPush.myemoticions.emotico.utils.EMOJITICONUtils;
import com.tellebex.aishoujiapp.JPush.myemoticions.emotico.utils.XELogger;
import com.tellebex.aishoujiapp.JPush.myemoticions.emotico.view.EmoticonSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情显示：用添加的 ResolverFactory 找出文字里的表情代码（如 "face[微笑]"），换成图片 span。
 * 图片大小跟随 TextView 的字号。
 */
public class XEmoticon {

    private final List<ResolverFactory> factories;

    private XEmoticon(Builder builder) {
        this.factories = builder.factories;
    }

    /**
     * 显示带表情代码的文字，表情代码显示为图片。
     */
    public void displayEmoticon(TextView tv, String text) {
        if (tv == null) {
            return;
        }
        String content = text == null ? "" : text;
        SpannableString spannable = new SpannableString(content);
        applySpans(tv, spannable, 0, content.length());
        tv.setText(spannable);
    }

    /**
     * 在光标处插入一个表情（替换选中的文字），插入的表情代码显示为图片。
     */
    public void insert2View(EditText et, Emoticon e) {
        if (et == null || e == null || e.key == null) {
            return;
        }
        Editable editable = et.getText();
        int start = Math.max(0, Math.min(et.getSelectionStart(), et.getSelectionEnd()));
        int end = Math.max(0, Math.max(et.getSelectionStart(), et.getSelectionEnd()));
        editable.replace(start, end, e.key);
        int keyEnd = start + e.key.length();
        if (!applySpans(et, editable, start, keyEnd) && e.imageRes != 0) {
            Drawable drawable = null;
            try {
                drawable = ContextCompat.getDrawable(et.getContext(), e.imageRes);
            } catch (Resources.NotFoundException ex) {
                XELogger.e("no image for " + e.key);
            }
            if (drawable != null) {
                setSize(drawable, et);
                editable.setSpan(new EmoticonSpan(drawable), start, keyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        et.setSelection(keyEnd);
    }

    /**
     * 退格：光标前是一个表情就整个删掉，否则删一个字符；有选中文字时删除选中的文字。
     */
    public static void deleteEvent(EditText et) {
        if (et == null) {
            return;
        }
        Editable editable = et.getText();
        int start = Math.min(et.getSelectionStart(), et.getSelectionEnd());
        int end = Math.max(et.getSelectionStart(), et.getSelectionEnd());
        if (start < 0) {
            return;
        }
        if (start != end) {
            editable.delete(start, end);
            return;
        }
        if (start == 0) {
            return;
        }
        EmoticonSpan[] spans = editable.getSpans(start - 1, start, EmoticonSpan.class);
        for (EmoticonSpan span : spans) {
            if (editable.getSpanEnd(span) == start) {
                int spanStart = editable.getSpanStart(span);
                editable.removeSpan(span);
                editable.delete(spanStart, start);
                return;
            }
        }
        int from = start - 1;
        if (from > 0 && Character.isLowSurrogate(editable.charAt(from))
                && Character.isHighSurrogate(editable.charAt(from - 1))) {
            from--;
        }
        editable.delete(from, start);
    }

    /**
     * 在 [from, to) 范围内找表情代码并加上图片 span，返回是否加了至少一个。
     */
    private boolean applySpans(TextView tv, Spannable spannable, int from, int to) {
        Context context = tv.getContext();
        CharSequence part = spannable.subSequence(from, to);
        boolean added = false;
        for (ResolverFactory factory : factories) {
            List<SpanResult> results = factory.scanSpan(context, part);
            if (results == null) {
                continue;
            }
            for (SpanResult result : results) {
                if (result == null || result.emoticonDrawable == null
                        || result.start < 0 || result.end > part.length() || result.start >= result.end) {
                    continue;
                }
                setSize(result.emoticonDrawable, tv);
                spannable.setSpan(new EmoticonSpan(result.emoticonDrawable), from + result.start, from + result.end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                added = true;
            }
        }
        if (added) {
            XELogger.i("emoticon spans added in " + part);
        }
        return added;
    }

    private static void setSize(Drawable drawable, TextView tv) {
        int size = (int) (tv.getTextSize() * 1.3f);
        if (size <= 0) {
            size = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 48;
        }
        drawable.setBounds(0, 0, size, size);
    }

    public static class Builder {
        private final List<ResolverFactory> factories = new ArrayList<>();

        public Builder() {
        }

        public Builder addResolverFactory(ResolverFactory factory) {
            factories.add(EMOJITICONUtils.checkNotNull(factory, "ResolverFactory == null"));
            return this;
        }

        public XEmoticon build() {
            return new XEmoticon(this);
        }
    }
}
