/*
 * Replacement for BGAPhotoPicker 2.x (cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout), not
 * served by any registry here: own code written from this app's callers. Shows a list of photo
 * paths/URLs as a grid of square cells, three to a row. Until setIsExpand(true) at most nine are
 * shown and, when there are more, the ninth carries "+N": tapping it calls Delegate.onClickExpand,
 * tapping another photo calls Delegate.onClickNinePhotoItem; both remember the tapped position.
 * setData with photos makes the layout visible, with none hides it.
 */
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.photopicker.imageloader.BGAImage;

public class BGANinePhotoLayout extends ViewGroup {

    public interface Delegate {
        void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models);

        void onClickExpand(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models);
    }

    private static final int COLUMNS = 3;
    private static final int COLLAPSED_MAX = 9;

    private final int mGap;
    private ArrayList<String> mData = new ArrayList<>();
    private Delegate mDelegate;
    private boolean mIsExpand;
    private int mCurrentClickItemPosition;

    public BGANinePhotoLayout(Context context) {
        this(context, null);
    }

    public BGANinePhotoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attribute set goes only to the View superclass. Unlike the library, which takes spacing
     * and span count from its bga_npl_ XML attributes, this stub reads none of them and always
     * lays out three columns with a 4 dp gap.
     */
    public BGANinePhotoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void setData(ArrayList<String> photos) {
        mData = photos == null ? new ArrayList<String>() : photos;
        setVisibility(mData.isEmpty() ? GONE : VISIBLE);
        flushItems();
    }

    public ArrayList<String> getData() {
        return mData;
    }

    public int getCurrentClickItemPosition() {
        return mCurrentClickItemPosition;
    }

    public void setIsExpand(boolean isExpand) {
        mIsExpand = isExpand;
    }

    public void flushItems() {
        removeAllViews();
        int shown = mIsExpand ? mData.size() : Math.min(mData.size(), COLLAPSED_MAX);
        for (int i = 0; i < shown; i++) {
            final int position = i;
            final boolean expandCell = !mIsExpand && i == COLLAPSED_MAX - 1 && mData.size() > COLLAPSED_MAX;
            FrameLayout cell = new FrameLayout(getContext());
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(Color.parseColor("#EEEEEE"));
            cell.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
            if (expandCell) {
                TextView more = new TextView(getContext());
                more.setText("+" + (mData.size() - COLLAPSED_MAX));
                more.setTextColor(Color.WHITE);
                more.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                more.setGravity(Gravity.CENTER);
                more.setBackgroundColor(0x88000000);
                cell.addView(more, new FrameLayout.LayoutParams(-1, -1));
            }
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCurrentClickItemPosition = position;
                    if (mDelegate == null) {
                        return;
                    }
                    if (expandCell) {
                        mDelegate.onClickExpand(BGANinePhotoLayout.this, v, position, mData.get(position), mData);
                    } else {
                        mDelegate.onClickNinePhotoItem(BGANinePhotoLayout.this, v, position, mData.get(position), mData);
                    }
                }
            });
            addView(cell);
            BGAImage.display(imageView, 0, mData.get(i), 0);
        }
        requestLayout();
    }

    private int cellSize(int width) {
        int content = width - getPaddingLeft() - getPaddingRight() - (COLUMNS - 1) * mGap;
        return Math.max(content / COLUMNS, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getResources().getDisplayMetrics().widthPixels : MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int count = getChildCount();
        int rows = (count + COLUMNS - 1) / COLUMNS;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * mGap;
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(getWidth());
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + mGap);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + mGap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
