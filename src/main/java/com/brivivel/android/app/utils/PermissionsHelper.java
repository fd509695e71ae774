/*
 * Runtime permissions asked for from anywhere that has the activity (a view holder, a helper):
 * permissions already held answer at once; otherwise a fragment without a view is added to the
 * activity, asks the user, hands the answer to the listener and removes itself.
 */
package com.brivivel.android.app.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

public final class PermissionsHelper {

    private static final String FRAGMENT_TAG = "PermissionsHelper.request";

    private PermissionsHelper() {
    }

    public interface PermissionListener {

        void onPermissionsGranted();

        void onPermissionsRejected();
    }

    /**
     * The listener hears once: granted when the user allows every permission, rejected otherwise
     * (also when the activity cannot host the request).
     */
    public static void requestPermissions(Activity activity, String[] permissions, PermissionListener listener) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onPermissionsGranted();
        } else if (activity instanceof FragmentActivity) {
            final RequestFragment fragment = new RequestFragment();
            final Bundle args = new Bundle();
            args.putStringArray(RequestFragment.ARG_PERMISSIONS, permissions);
            fragment.setArguments(args);
            fragment.listener = listener;
            ((FragmentActivity) activity).getSupportFragmentManager()
                    .beginTransaction()
                    .add(fragment, FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        } else {
            listener.onPermissionsRejected();
        }
    }

    /**
     * Asks once it is created. A request that outlives its activity (the answer comes to a
     * recreated fragment without a listener) is dropped.
     */
    public static class RequestFragment extends Fragment {

        static final String ARG_PERMISSIONS = "permissions";
        private static final int REQUEST_CODE = 1;

        PermissionListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                requestPermissions(getArguments().getStringArray(ARG_PERMISSIONS), REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (listener != null) {
                if (granted) {
                    listener.onPermissionsGranted();
                } else {
                    listener.onPermissionsRejected();
                }
            }
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
