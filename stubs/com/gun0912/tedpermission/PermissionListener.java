// Stand-in for TedPermission 2.x (ParkSangGwon, com.gun0912.tedpermission): the result of a check.
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
