/*
 * Gives RecyclerView lists a shared base where a subclass only supplies convert(), and the base
 * handles inflation, item count and click forwarding. onCreateViewHolder inflates the resource id
 * that getItemViewType returned, then onBindViewHolder looks up the item through getItem and calls
 * convert. Each holder receives a fixed wrapper listener that reads mOnItemClickListener when the
 * click happens.
 */
package com.tellebex.aishoujiapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 通用适配器：每一项用 layoutResId 布局，子类在 convert 里绑定数据。
 * datas 就是调用方传入的列表（不复制），调用方改了列表再 notifyDataSetChanged 即可。
 * 布局可以在运行中更换（layoutResId 作为 view type，更换后通知刷新就会按新布局重建）。
 * 条目点击交给 setOnItemClickListener 设置的监听，设置早晚都有效。
 */
public abstract class BaseAdapter<T, H extends BaseViewHolder> extends RecyclerView.Adapter<H> {

    protected Context context;
    protected int layoutResId;
    protected List<T> datas;
    private OnItemClickListener mOnItemClickListener;

    public BaseAdapter(Context context, int layoutResId, List<T> datas) {
        this.context = context;
        this.layoutResId = layoutResId;
        // A null list becomes an empty ArrayList, so getItemCount and getItem never dereference
        // null.
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    public List<T> getDatas() {
        return datas;
    }

    public T getItem(int position) {
        // Out-of-range positions, for example -1 or datas.size(), return null instead of throwing
        // IndexOutOfBoundsException.
        if (position < 0 || position >= datas.size()) {
            return null;
        }
        return datas.get(position);
    }

    /**
     * 换成新的数据列表并刷新。
     */
    public void refreshData(List<T> list) {
        this.datas = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id doubles as the view type, so onCreateViewHolder receives it as viewType
        // and inflates it directly; changing layoutResId changes the type, so holders built from
        // the old layout are not reused.
        return layoutResId;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public H onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent only supplies layout params, and RecyclerView adds the
        // view itself.
        View view = LayoutInflater.from(context).inflate(viewType, parent, false);
        return (H) new BaseViewHolder(view, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull H holder, int position) {
        convert(holder, getItem(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    protected abstract void convert(H holder, T item);

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
