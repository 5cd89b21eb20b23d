package com.tellebex.aishoujiapp.JPush.myemoticions.emoticionsZBemoj;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.tellebex.aishoujiapp.JPush.myemoticions.emotico.ResolverFactory;
import com.tellebex.aishoujiapp.JPush.myemoticions.emotico.SpanResult;
import com.tellebex.aishoujiapp.JPush.myemoticions.emotico.utils.XELogger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 找出文字里的 "face[...]" 表情代码，按 ZBEmoticonUtilsOne 的表情表给出图片；表里没有的代码保持文字。
 */
public class ZBEmojiResolverFactoryOne implements ResolverFactory {

    private static final Pattern FACE_PATTERN = Pattern.compile("face\\[[^\\[\\]]+\\]");

    public static ZBEmojiResolverFactoryOne create() {
        return new ZBEmojiResolverFactoryOne();
    }

    @Override
    public List<SpanResult> scanSpan(Context context, CharSequence input) {
        List<SpanResult> results = new ArrayList<>();
        if (context == null || input == null || input.length() == 0) {
            return results;
        }
        Matcher matcher = FACE_PATTERN.matcher(input);
        while (matcher.find()) {
            Integer resId = ZBEmoticonUtilsOne.emoticonMap.get(matcher.group());
            if (resId == null) {
                continue;
            }
            Drawable drawable;
            try {
                drawable = ContextCompat.getDrawable(context, resId);
            } catch (Resources.NotFoundException e) {
                XELogger.e("no image for " + matcher.group());
                continue;
            }
            if (drawable == null) {
                continue;
            }
            int size = (int) (20 * context.getResources().getDisplayMetrics().density);
            drawable.setBounds(0, 0, size, size);
            SpanResult result = new SpanResult();
            result.start = matcher.start();
            result.end = matcher.end();
            result.emoticonDrawable = drawable;
            results.add(result);
        }
        return results;
    }
}
