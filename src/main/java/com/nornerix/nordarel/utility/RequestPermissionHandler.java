/*
 * Runs a permission request and reports one combined answer to a listener. When every permission
 * is already held, the listener hears at once. Otherwise a headless fragment is added to the
 * activity to call requestPermissions and receive the result; it is given the listener,
 * permissions and request code in plain fields.
 */
package com.nornerix.nordarel.utility;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Asks for permissions and tells the listener the answer. The screens don't forward
 * onRequestPermissionsResult, so a headless fragment asks and receives it.
 */
public class RequestPermissionHandler {

    public interface RequestPermissionListener {
        void onSuccess();

        void onFailed();
    }

    public void requestPermission(FragmentActivity activity, String[] permissions, int requestCode,
                                  RequestPermissionListener listener) {
        // onSuccess then runs synchronously, before requestPermission returns, and no fragment is
        // added.
        if (allGranted(activity, permissions)) {
            listener.onSuccess();
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.listener = listener;
        fragment.permissions = permissions;
        fragment.requestCode = requestCode;
        // commit() is asynchronous, so the request is only made once the fragment manager runs the
        // transaction and the fragment's onCreate fires.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "permission" + requestCode).commit();
    }

    private static boolean allGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static class PermissionFragment extends Fragment {
        RequestPermissionListener listener;
        String[] permissions;
        int requestCode;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (listener == null) {
                // Recreated by the system without its listener: nobody waits for the answer.
                getFragmentManager().beginTransaction().remove(this).commit();
            } else {
                requestPermissions(permissions, requestCode);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Removing itself first means each fragment serves exactly one request.
            getFragmentManager().beginTransaction().remove(this).commit();
            // The array must be non-empty and every entry granted; an empty array, as when the
            // request is interrupted, counts as refusal. For results {0, -1, 0}, granted ends
            // false and onFailed runs.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                listener.onSuccess();
            } else {
                listener.onFailed();
            }
        }
    }
}
