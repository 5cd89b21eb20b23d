/*
 * Replacement for BGAPhotoPicker 2.x (cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity),
 * not served by any registry here: own code written from this app's callers. Must be declared in
 * the app manifest. Shows the given photos (paths or URLs) full screen in an androidx ViewPager,
 * starting at currentPosition, under a bar with "返回" and "n/total"; a tap on a photo closes it.
 * Built in code, so it needs no resources.
 */
package cn.bingoogolapple.photopicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class BGAPhotoPreviewActivity extends Activity {

    protected static final String EXTRA_PREVIEW_PHOTOS = "EXTRA_PREVIEW_PHOTOS";
    protected static final String EXTRA_CURRENT_POSITION = "EXTRA_CURRENT_POSITION";

    protected ArrayList<String> mPreviewPhotos = new ArrayList<>();
    protected ViewPager mViewPager;
    protected LinearLayout mTopBar;
    private TextView mTitleTv;

    /**
     * This builder can set only the photo list and the start position. The library's builder also
     * accepts a folder for saving images, which turns on a save button in its preview; nothing
     * here saves a photo.
     */
    public static class IntentBuilder {
        private final Intent mIntent;

        public IntentBuilder(Context context) {
            mIntent = new Intent(context, BGAPhotoPreviewActivity.class);
        }

        public IntentBuilder previewPhotos(ArrayList<String> previewPhotos) {
            mIntent.putStringArrayListExtra(EXTRA_PREVIEW_PHOTOS, previewPhotos);
            return this;
        }

        public IntentBuilder currentPosition(int currentPosition) {
            mIntent.putExtra(EXTRA_CURRENT_POSITION, currentPosition);
            return this;
        }

        public Intent build() {
            return mIntent;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> photos = getIntent().getStringArrayListExtra(EXTRA_PREVIEW_PHOTOS);
        if (photos != null) {
            mPreviewPhotos = new ArrayList<>(photos);
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mViewPager = new ViewPager(this);
        mViewPager.setAdapter(new PhotoPagerAdapter());
        root.addView(mViewPager, new FrameLayout.LayoutParams(-1, -1));

        mTopBar = new LinearLayout(this);
        mTopBar.setOrientation(LinearLayout.HORIZONTAL);
        mTopBar.setGravity(Gravity.CENTER_VERTICAL);
        mTopBar.setBackgroundColor(0x99000000);
        TextView back = barText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopBar.addView(back);
        mTitleTv = barText("");
        mTopBar.addView(mTitleTv, new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(mTopBar, new FrameLayout.LayoutParams(-1, dp(48), Gravity.TOP));
        setContentView(root);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPhotoShown(position);
            }
        });
        int current = getIntent().getIntExtra(EXTRA_CURRENT_POSITION, 0);
        if (current < 0 || current >= mPreviewPhotos.size()) {
            current = 0;
        }
        mViewPager.setCurrentItem(current, false);
        onPhotoShown(current);
    }

    /** Called for the photo on screen: updates the "n/total" title. */
    protected void onPhotoShown(int position) {
        mTitleTv.setText(mPreviewPhotos.isEmpty() ? "" : (position + 1) + "/" + mPreviewPhotos.size());
    }

    protected TextView barText(String text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setPadding(dp(14), dp(8), dp(14), dp(8));
        return tv;
    }

    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPreviewPhotos.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(BGAPhotoPreviewActivity.this);
            // This is a plain ImageView, so pages cannot be pinch- or double-tap-zoomed, unlike
            // the library's preview, whose photos zoom.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap here closes the preview. In the library a tap on the photo only hides
                    // or shows the title bar.
                    finish();
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(-1, -1));
            Glide.with(BGAPhotoPreviewActivity.this).load(mPreviewPhotos.get(position)).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
