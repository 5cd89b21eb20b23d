/*
 * Replacement for RxPermissions 2 (com.tbruyelle.rxpermissions2.RxPermissions), not served by any
 * registry here: own code written from this app's callers. It runs on the served RxJava 2.2.21:
 * requestEach checks each permission with ContextCompat.checkSelfPermission; when some are missing
 * it asks for them through a headless RxPermissionsFragment added to the activity, and emits one
 * Permission(name, granted) per requested name, in the order given, then completes.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxPermissions {

    private static final String TAG = "RxPermissions";
    static final String FRAGMENT_TAG = "RxPermissionsFragment";

    private final FragmentActivity mActivity;

    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
    }

    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(final ObservableEmitter<Permission> emitter) {
                final List<String> missing = new ArrayList<>();
                for (String p : permissions) {
                    if (!isGranted(p)) {
                        missing.add(p);
                    }
                }
                if (missing.isEmpty()) {
                    emitAll(emitter, permissions, null, null);
                    return;
                }
                RxPermissionsFragment fragment = getFragment();
                if (fragment == null) {
                    // The activity can no longer host the request: report the missing ones as refused.
                    emitAll(emitter, permissions, missing.toArray(new String[0]), new int[missing.size()]);
                    return;
                }
                final String[] asked = missing.toArray(new String[0]);
                fragment.request(asked, new RxPermissionsFragment.ResultCallback() {
                    @Override
                    public void onResult(String[] answered, int[] grantResults) {
                        // grantResults follow the order asked; an empty answer (request cut short)
                        // counts as refused.
                        emitAll(emitter, permissions, asked, grantResults);
                    }
                });
            }
        });
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Emits a result for every requested name, in request order. A name that was asked for takes the
     * answer from grantResults (a missing answer counts as refused); the others were granted already.
     */
    private void emitAll(ObservableEmitter<Permission> emitter, String[] permissions, String[] asked, int[] grantResults) {
        for (String p : permissions) {
            boolean granted = true;
            if (asked != null) {
                for (int i = 0; i < asked.length; i++) {
                    if (asked[i].equals(p)) {
                        granted = grantResults != null && i < grantResults.length
                                && grantResults[i] == PackageManager.PERMISSION_GRANTED
                                || isGranted(p);
                        break;
                    }
                }
            }
            if (emitter.isDisposed()) {
                return;
            }
            emitter.onNext(new Permission(p, granted));
        }
        emitter.onComplete();
    }

    private RxPermissionsFragment getFragment() {
        try {
            FragmentManager fm = mActivity.getSupportFragmentManager();
            RxPermissionsFragment fragment = (RxPermissionsFragment) fm.findFragmentByTag(FRAGMENT_TAG);
            if (fragment == null) {
                fragment = new RxPermissionsFragment();
                fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
            }
            return fragment;
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot add the permission fragment: " + e.getMessage());
            return null;
        }
    }
}
