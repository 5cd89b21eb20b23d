/*
 * Image span that centres an emoticon drawable vertically on the text line, adjusting the line
 * metrics in getSize and the drawing offset in draw.
 */
package com.tellebex.aishoujiapp.JPush.myemoticions.emotico.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class EmoticonSpan extends ImageSpan {
    public EmoticonSpan(Drawable b) {
        super(b);
    }

    public EmoticonSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    /**
     * 垂直居中显示
     */
    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            // Example: a font height of 40 and a drawable height of 60 give centerY 10, so top and
            // ascent become -40 and bottom and descent 20, a 60-pixel line shifted up by a quarter
            // of the font height.
            int centerY = fontHeight / 4;
            int halfDrHeight = drHeight / 2;
            fm.top = -(halfDrHeight + centerY);
            fm.ascent = -(halfDrHeight + centerY);
            fm.bottom = halfDrHeight - centerY;
            fm.descent = halfDrHeight - centerY;
        }
        // The span width is taken from the right edge of the drawable bounds.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        // Save and restore keep the translation from affecting later drawing on the canvas.
        canvas.save();
        //文本是居中显示，所以y要调整为文本中心
        int drHeight = drawable.getBounds().bottom;
        // Centres the drawable between top and bottom: top 0, bottom 80 and height 60 give transY
        // 10.
        int transY = (bottom - top - drHeight) / 2 + top;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
