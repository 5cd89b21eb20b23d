/*
 * Replacement for RxPermissions 2 (com.tbruyelle.rxpermissions2.RxPermissionsFragment), not served
 * by any registry here: own code written from this app's callers. A headless androidx Fragment that
 * RxPermissions adds to the activity: it calls requestPermissions and hands the answer from
 * onRequestPermissionsResult to the waiting callback.
 */
package com.tbruyelle.rxpermissions2;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public class RxPermissionsFragment extends Fragment {

    interface ResultCallback {
        void onResult(String[] permissions, int[] grantResults);
    }

    private final SparseArray<ResultCallback> mPending = new SparseArray<>();
    private int mNextRequestCode = 1;

    public RxPermissionsFragment() {
    }

    void request(String[] permissions, ResultCallback callback) {
        int requestCode = mNextRequestCode;
        // Fragment request codes must fit in the lower 16 bits.
        mNextRequestCode = mNextRequestCode >= 0xff ? 1 : mNextRequestCode + 1;
        mPending.put(requestCode, callback);
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ResultCallback callback = mPending.get(requestCode);
        if (callback != null) {
            mPending.remove(requestCode);
            callback.onResult(permissions, grantResults);
        }
    }
}
