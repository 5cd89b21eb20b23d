/*
 * Draws five star paths side by side and maps the touch x position to a whole-star rating.
 * onTouchEvent stores the rating and invalidates the view. onDraw then colors each star by
 * comparing its index with the rating. onMeasure asks for exactly the room the stars and padding
 * need.
 */
package com.tellebex.aishoujiapp.utils.shopdetails;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 评分星条：5 颗星，点按或滑动选择 1～5 的整星评分，初始为 5 星。
 * 触摸时先更新评分，再交给 View 处理点击，所以点击监听里 getStarRating() 读到的是新评分。
 */
public class StarBarView extends View {

    private static final int STAR_COUNT = 5;
    private static final int COLOR_ON = 0xFFFFB400;
    private static final int COLOR_OFF = 0xFFDDDDDD;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStarPath = new Path();
    private final int mStarSize;
    private final int mStarSpace;
    private float mStarRating = STAR_COUNT;

    public StarBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mStarSize = Math.round(24 * density);
        mStarSpace = Math.round(8 * density);
        mPaint.setStyle(Paint.Style.FILL);
        setClickable(true);
    }

    public float getStarRating() {
        return mStarRating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2 with no padding: 5 × 48 + 4 × 16 = 304 px wide and 48 px tall. resolveSize
        // then applies an exact or smaller limit from the parent.
        int width = getPaddingLeft() + getPaddingRight() + STAR_COUNT * mStarSize + (STAR_COUNT - 1) * mStarSpace;
        int height = getPaddingTop() + getPaddingBottom() + mStarSize;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (mStarSize + mStarSpace);
            // Star i is lit while i is below the rating, so a rating of 3 lights indexes 0, 1 and
            // 2.
            mPaint.setColor(i < mStarRating ? COLOR_ON : COLOR_OFF);
            buildStar(left, getPaddingTop(), mStarSize);
            canvas.drawPath(mStarPath, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
                || action == MotionEvent.ACTION_UP) {
            float x = event.getX() - getPaddingLeft();
            // Each star plus the gap after it forms one slot, so a touch in a gap counts for the
            // star to its left. At density 2, x 100 gives 100 / 64 = 1, plus 1, which is 2 stars.
            int stars = (int) (x / (mStarSize + mStarSpace)) + 1;
            // Clamps touches left of the first star (for example x -100 gives -1 + 1 = 0) up to 1,
            // and touches past the last star down to 5. A rating of zero therefore can't be
            // chosen.
            stars = Math.max(1, Math.min(STAR_COUNT, stars));
            if (stars != mStarRating) {
                mStarRating = stars;
                invalidate();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 以 (left, top) 为左上角、边长 size 的正方形内的五角星。
     */
    private void buildStar(float left, float top, float size) {
        float cx = left + size / 2f;
        float cy = top + size / 2f;
        float outer = size / 2f;
        float inner = outer * 0.4f;
        mStarPath.reset();
        for (int i = 0; i < 10; i++) {
            // Ten points are placed 36 degrees apart, starting straight up at minus 90 degrees.
            // Even indexes are the outer tips, and odd indexes are the inner corners at 0.4 of the
            // radius.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float px = cx + (float) (r * Math.cos(angle));
            float py = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                mStarPath.moveTo(px, py);
            } else {
                mStarPath.lineTo(px, py);
            }
        }
        mStarPath.close();
    }
}
