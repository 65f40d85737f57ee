/*
 * Filters the requested permissions down to those not yet granted. If any remain, a headless
 * PermissionFragment is added to the activity; it asks the system in onResume, reports through
 * OnPermission and then removes itself. When none remain, the callback runs synchronously inside
 * request.
 */
package com.zalnovio.sdk.util.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission request: XXPermissions.with(activity).permission(p).request(callback).
 * Permissions already held are answered at once; the others are asked for through the
 * activity's own requestPermissions, by a headless fragment that receives the result.
 */
public class XXPermissions {

    private static final String FRAGMENT_TAG = "aw_permission_fragment";
    /**
     * Shared by every request and raised on each one, so a fragment can ignore results that carry
     * another request's code.
     */
    private static int nextRequestCode = 1000;

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String permission) {
        permissions.add(permission);
        return this;
    }

    public void request(OnPermission callback) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            // Passes a copy of the full list, so the caller cannot change this builder's list
            // through it.
            callback.hasPermission(new ArrayList<>(permissions), true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = denied.toArray(new String[0]);
        fragment.requestCode = nextRequestCode++;
        fragment.callback = callback;
        // Commits even after the activity has saved its state; every fragment uses the same tag.
        activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * Asks once when attached, reports the result, then removes itself.
     */
    public static class PermissionFragment extends Fragment {

        String[] permissions;
        int requestCode;
        OnPermission callback;
        private boolean requested;

        @Override
        public void onResume() {
            super.onResume();
            // requested stops a second ask when the fragment resumes after the system dialog
            // closes. permissions is null in a fragment the framework recreated, since these
            // fields are not saved.
            if (requested || permissions == null) return;
            requested = true;
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int code, String[] perms, int[] grantResults) {
            if (code != requestCode || callback == null) return;
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean never = false;
            for (int i = 0; i < perms.length; i++) {
                // A missing grant result counts as denied.
                if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(perms[i]);
                } else {
                    denied.add(perms[i]);
                    // No rationale for a denied permission is read as "never ask again".
                    if (!getActivity().shouldShowRequestPermissionRationale(perms[i])) {
                        never = true;
                    }
                }
            }
            OnPermission result = callback;
            // Clearing the callback first means a repeated result is dropped at the check above.
            callback = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty()) {
                // granted holds only the permissions that were asked here, not those already held
                // before request.
                result.hasPermission(granted, true);
            } else {
                result.noPermission(denied, never);
            }
        }
    }
}
