/*
 * Fixes BaseAdapter's holder type to BaseViewHolder, so subclasses supply only the item type,
 * layout and convert.
 */
package com.tellebex.aishoujiapp.adapter;

import android.content.Context;

import java.util.List;

/**
 * Description: 简单适配器
 */

public abstract class SimpleAdapter<T> extends BaseAdapter<T,BaseViewHolder> {

    public SimpleAdapter( Context context, int layoutResId, List<T> datas ) {
        super(context, layoutResId, datas);
    }
}
