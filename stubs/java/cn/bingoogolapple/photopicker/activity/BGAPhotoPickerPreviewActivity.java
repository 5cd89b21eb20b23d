/*
 * Replacement for BGAPhotoPicker 2.x (cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity),
 * not served by any registry here: own code written from this app's callers. Must be declared in
 * the app manifest. The photo preview of BGAPhotoPreviewActivity plus, in its bar, a "选择" / "✓ 已选"
 * toggle for the photo on screen (up to maxChooseCount) and "完成(n/max)". The result intent always
 * holds the current selection, read with getSelectedPhotos(intent): RESULT_OK after 完成,
 * RESULT_CANCELED after Back, so callers that read it on any result code get the kept photos.
 * isFromTakePhoto is accepted; nothing here differs for a fresh camera photo.
 */
package cn.bingoogolapple.photopicker.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class BGAPhotoPickerPreviewActivity extends BGAPhotoPreviewActivity {

    private static final String EXTRA_SELECTED_PHOTOS = "EXTRA_SELECTED_PHOTOS";
    private static final String EXTRA_MAX_CHOOSE_COUNT = "EXTRA_MAX_CHOOSE_COUNT";
    private static final String EXTRA_IS_FROM_TAKE_PHOTO = "EXTRA_IS_FROM_TAKE_PHOTO";

    private ArrayList<String> mSelected = new ArrayList<>();
    private int mMaxChooseCount;
    private TextView mChooseTv;
    private TextView mSubmitTv;

    public static class IntentBuilder {
        private final Intent mIntent;

        public IntentBuilder(Context context) {
            mIntent = new Intent(context, BGAPhotoPickerPreviewActivity.class);
        }

        public IntentBuilder previewPhotos(ArrayList<String> previewPhotos) {
            mIntent.putStringArrayListExtra(EXTRA_PREVIEW_PHOTOS, previewPhotos);
            return this;
        }

        public IntentBuilder selectedPhotos(ArrayList<String> selectedPhotos) {
            mIntent.putStringArrayListExtra(EXTRA_SELECTED_PHOTOS, selectedPhotos);
            return this;
        }

        public IntentBuilder maxChooseCount(int maxChooseCount) {
            mIntent.putExtra(EXTRA_MAX_CHOOSE_COUNT, maxChooseCount);
            return this;
        }

        public IntentBuilder currentPosition(int currentPosition) {
            mIntent.putExtra(EXTRA_CURRENT_POSITION, currentPosition);
            return this;
        }

        public IntentBuilder isFromTakePhoto(boolean isFromTakePhoto) {
            mIntent.putExtra(EXTRA_IS_FROM_TAKE_PHOTO, isFromTakePhoto);
            return this;
        }

        public Intent build() {
            return mIntent;
        }
    }

    /** The paths kept selected in the preview; empty for an intent without them. */
    public static ArrayList<String> getSelectedPhotos(Intent intent) {
        ArrayList<String> photos = intent == null ? null : intent.getStringArrayListExtra(EXTRA_SELECTED_PHOTOS);
        return photos == null ? new ArrayList<String>() : photos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ArrayList<String> selected = savedInstanceState != null ? savedInstanceState.getStringArrayList(EXTRA_SELECTED_PHOTOS)
                : getIntent().getStringArrayListExtra(EXTRA_SELECTED_PHOTOS);
        if (selected != null) {
            mSelected = new ArrayList<>(selected);
        }
        mMaxChooseCount = Math.max(getIntent().getIntExtra(EXTRA_MAX_CHOOSE_COUNT, 1), 1);
        super.onCreate(savedInstanceState);
        mChooseTv = barText("");
        mChooseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCurrent();
            }
        });
        mTopBar.addView(mChooseTv);
        mSubmitTv = barText("");
        mSubmitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateResult(RESULT_OK);
                finish();
            }
        });
        mTopBar.addView(mSubmitTv);
        onPhotoShown(mViewPager.getCurrentItem());
        updateResult(RESULT_CANCELED);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(EXTRA_SELECTED_PHOTOS, mSelected);
    }

    @Override
    protected void onPhotoShown(int position) {
        super.onPhotoShown(position);
        if (mChooseTv == null || mPreviewPhotos.isEmpty()) {
            return;
        }
        boolean selected = mSelected.contains(mPreviewPhotos.get(position));
        mChooseTv.setText(selected ? "✓ 已选" : "选择");
        mChooseTv.setTextColor(selected ? Color.parseColor("#1AAD19") : Color.WHITE);
        // 完成 can always be tapped, and with nothing chosen it reads 完成(0/max) and returns
        // RESULT_OK with an empty list. The library's preview disables its submit button while the
        // selection is empty.
        mSubmitTv.setText("完成(" + mSelected.size() + "/" + mMaxChooseCount + ")");
    }

    private void toggleCurrent() {
        if (mPreviewPhotos.isEmpty()) {
            return;
        }
        String path = mPreviewPhotos.get(mViewPager.getCurrentItem());
        if (!mSelected.remove(path)) {
            if (mMaxChooseCount == 1) {
                mSelected.clear();
            } else if (mSelected.size() >= mMaxChooseCount) {
                Toast.makeText(this, "您最多只能选择" + mMaxChooseCount + "张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            mSelected.add(path);
        }
        onPhotoShown(mViewPager.getCurrentItem());
        updateResult(RESULT_CANCELED);
    }

    private void updateResult(int resultCode) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_SELECTED_PHOTOS, mSelected);
        setResult(resultCode, data);
    }
}
