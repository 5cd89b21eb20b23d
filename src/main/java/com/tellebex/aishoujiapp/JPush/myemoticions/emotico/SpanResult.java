/*
 * Holds one matched text range, start to end, and the drawable shown there.
 */
package com.tellebex.aishoujiapp.JPush.myemoticions.emotico;

import android.graphics.drawable.Drawable;

public class SpanResult {
    public int start;
    public int end;
    public Drawable emoticonDrawable;
}
