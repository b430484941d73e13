// Stand-in for TedPermission 2.x (ParkSangGwon, com.gun0912.tedpermission): checks runtime
// permissions through Android, asks for the missing ones, and tells the listener.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

public abstract class PermissionBuilder<T extends PermissionBuilder> {
    private static final int REQUEST_CODE = 0x7ED;
    private final Context context;
    private PermissionListener listener;
    private String[] permissions;
    private CharSequence deniedMessage;

    protected PermissionBuilder(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public T setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setPermissions(String... permissions) {
        this.permissions = permissions;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setDeniedMessage(CharSequence deniedMessage) {
        this.deniedMessage = deniedMessage;
        return (T) this;
    }

    /** Grants at once when nothing is missing; otherwise asks the user from the activity. */
    protected void checkPermissions() {
        if (listener == null) {
            throw new IllegalArgumentException("You must setPermissionListener() on TedPermission");
        }
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("You must setPermissions() on TedPermission");
        }
        ArrayList<String> missing = missing(permissions);
        if (missing.isEmpty()) {
            listener.onPermissionGranted();
        } else if (context instanceof Activity && Build.VERSION.SDK_INT >= 23) {
            FragmentManager manager = ((Activity) context).getFragmentManager();
            RequestFragment fragment = new RequestFragment();
            fragment.builder = this;
            fragment.requested = missing.toArray(new String[0]);
            manager.beginTransaction().add(fragment, "TedPermission").commitAllowingStateLoss();
        } else {
            // A context that is not an Activity, or Android below 6.0, reaches this denial in the
            // stub; TedPermission instead opens its own activity from any context and reports
            // everything granted below 6.0.
            denied(missing);
        }
    }

    private ArrayList<String> missing(String[] wanted) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : wanted) {
            if (context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    private void denied(ArrayList<String> deniedPermissions) {
        if (deniedMessage == null || !(context instanceof Activity)) {
            listener.onPermissionDenied(deniedPermissions);
            return;
        }
        // The stub's dialog has only an OK button; TedPermission's denied dialog also offers, by
        // default, a button that opens the app's settings screen.
        new AlertDialog.Builder(context)
                .setMessage(deniedMessage)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onPermissionDenied(deniedPermissions))
                .show();
    }

    /** Asks for the missing permissions and hands the answer back to its builder. */
    public static final class RequestFragment extends Fragment {
        PermissionBuilder<?> builder;
        String[] requested;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (builder == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(requested, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            ArrayList<String> deniedPermissions = builder.missing(requested);
            if (deniedPermissions.isEmpty()) {
                builder.listener.onPermissionGranted();
            } else {
                builder.denied(deniedPermissions);
            }
        }
    }
}
