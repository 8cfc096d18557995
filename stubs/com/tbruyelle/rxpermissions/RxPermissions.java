// Stand-in for com.tbruyelle.rxpermissions.RxPermissions (RxJava 1 line, not served on Maven Central):
// on subscription, asks Android for the permissions through a headless fragment and emits once
// whether all of them are granted, then completes. Must be subscribed on the main thread.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            if (allGranted(permissions)) {
                return Observable.just(true);
            }
            PermissionsFragment fragment = fragment();
            PublishSubject<Boolean> result = PublishSubject.create();
            fragment.pending.add(result);
            // Every given permission is requested again, granted ones included, while the library
            // asks only for those not yet granted.
            fragment.requestPermissions(permissions, REQUEST_CODE);
            return result;
        });
    }

    private boolean allGranted(String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private PermissionsFragment fragment() {
        FragmentManager fm = activity.getFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /** Headless fragment that receives the permission result. */
    public static class PermissionsFragment extends Fragment {
        final List<PublishSubject<Boolean>> pending = new ArrayList<>();

        public PermissionsFragment() {
            setRetainInstance(true);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || pending.isEmpty()) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            // The oldest pending request takes this result, whatever permissions it covers, while
            // the library keys its subjects by permission name.
            PublishSubject<Boolean> subject = pending.remove(0);
            subject.onNext(granted);
            subject.onCompleted();
        }
    }
}
