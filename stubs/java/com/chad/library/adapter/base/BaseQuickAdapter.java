// Replacement for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter (2.x not served by any registry here): own code written from this app's callers.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of T that inflates one row layout and lets the subclass fill
 * each row in {@link #convert}. It can carry a header row above the data rows; positions handed to
 * the click listeners and to {@link #getItem} are data positions (the header is not counted).
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int HEADER_VIEW = 0x00000111;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private LinearLayout mHeaderLayout;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    /** Fills one row from its item. */
    protected abstract void convert(K helper, T item);

    /** Replaces the data list and redraws. */
    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    /** The item at this data position, or null when out of range. */
    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    /** Shows this view as the (first) header row above the data, replacing an earlier one. */
    public int setHeaderView(View header) {
        if (mHeaderLayout == null || mHeaderLayout.getChildCount() == 0) {
            if (mHeaderLayout == null) {
                mHeaderLayout = new LinearLayout(header.getContext());
                mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
                mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            mHeaderLayout.addView(header, 0);
            notifyItemInserted(0);
        } else {
            mHeaderLayout.removeViewAt(0);
            mHeaderLayout.addView(header, 0);
        }
        return 0;
    }

    int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderLayoutCount()) {
            return HEADER_VIEW;
        }
        return super.getItemViewType(position - getHeaderLayoutCount());
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        this.mContext = parent.getContext();
        this.mLayoutInflater = LayoutInflater.from(mContext);
        K holder;
        if (viewType == HEADER_VIEW) {
            ViewParent oldParent = mHeaderLayout.getParent();
            if (oldParent instanceof ViewGroup) {
                ((ViewGroup) oldParent).removeView(mHeaderLayout);
            }
            holder = createBaseViewHolder(mHeaderLayout);
        } else {
            holder = createBaseViewHolder(mLayoutInflater.inflate(mLayoutResId, parent, false));
        }
        holder.setAdapter(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == HEADER_VIEW) {
            return;
        }
        if (mOnItemClickListener != null) {
            bindItemClick(holder);
        }
        convert(holder, getItem(position - getHeaderLayoutCount()));
    }

    /** Row taps go to the OnItemClickListener; rows are only made clickable once one is set. */
    private void bindItemClick(final K holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener == null) {
                    return;
                }
                int position = holder.getLayoutPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position - getHeaderLayoutCount());
            }
        });
    }

    /**
     * Creates the holder as the adapter's K class: BaseViewHolder itself, or a subclass with a
     * (View) constructor (an inner class of the adapter gets the adapter as its outer instance).
     */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        Class<?> kClass = findHolderClass();
        if (kClass != null && kClass != BaseViewHolder.class) {
            try {
                if (kClass.isMemberClass() && !Modifier.isStatic(kClass.getModifiers())) {
                    Constructor<?> c = kClass.getDeclaredConstructor(kClass.getEnclosingClass(), View.class);
                    c.setAccessible(true);
                    return (K) c.newInstance(this, view);
                }
                Constructor<?> c = kClass.getDeclaredConstructor(View.class);
                c.setAccessible(true);
                return (K) c.newInstance(view);
            } catch (ReflectiveOperationException | IllegalArgumentException e) {
                throw new IllegalStateException("cannot create " + kClass.getName() + "(View)", e);
            }
        }
        return (K) new BaseViewHolder(view);
    }

    /** The K type argument the subclass gave, if it is a BaseViewHolder class. */
    private Class<?> findHolderClass() {
        Class<?> z = getClass();
        while (z != null && z != BaseQuickAdapter.class) {
            Type type = z.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    Class<?> raw = null;
                    if (arg instanceof Class) {
                        raw = (Class<?>) arg;
                    } else if (arg instanceof ParameterizedType && ((ParameterizedType) arg).getRawType() instanceof Class) {
                        raw = (Class<?>) ((ParameterizedType) arg).getRawType();
                    }
                    if (raw != null && BaseViewHolder.class.isAssignableFrom(raw)) {
                        return raw;
                    }
                }
            }
            z = z.getSuperclass();
        }
        return null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.mOnItemChildClickListener = listener;
    }

    OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    /** A tap on a whole row; position is the data position. */
    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    /** A tap on a child view registered with BaseViewHolder.addOnClickListener; position is the data position. */
    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }
}
