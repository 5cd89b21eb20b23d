package com.tellebex.aishoujiapp.JPush.myemoticions.emotico;

import android.content.Context;

import java.util.List;

/**
 * query text span use this method
 */

public interface ResolverFactory {
    /**
     * Reports each span found in input, with its range and the drawable to show there.
     */
    List<SpanResult> scanSpan(Context context, CharSequence input);
}
