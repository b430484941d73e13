// Stand-in for the framgia android-emulator-detector library (not served): a small working
// replacement that looks at the build properties, the telephony operator and the packages installed.
package com.framgia.android.emulator;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class EmulatorDetector {

    public interface OnEmulatorDetectorListener {
        void onResult(boolean isEmulator);
    }

    private final Context context;
    private final List<String> packageNames = new ArrayList<>();
    private boolean checkTelephony;
    private boolean debug;

    private EmulatorDetector(Context context) {
        this.context = context;
        packageNames.add("com.google.android.launcher.layouts.genymotion");
        packageNames.add("com.bignox.app");
    }

    public static EmulatorDetector with(Context context) {
        return new EmulatorDetector(context);
    }

    public EmulatorDetector setCheckTelephony(boolean checkTelephony) {
        this.checkTelephony = checkTelephony;
        return this;
    }

    public EmulatorDetector addPackageName(String packageName) {
        packageNames.add(packageName);
        return this;
    }

    public EmulatorDetector setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public void detect(OnEmulatorDetectorListener listener) {
        // Checks run synchronously and the listener is called on the caller's thread, whereas the
        // library detects on a new background thread and calls the listener from there.
        boolean result = checkBuild() || checkPackages() || (checkTelephony && checkOperator());
        if (debug) {
            Log.d("EmulatorDetector", "emulator: " + result);
        }
        listener.onResult(result);
    }

    private boolean checkBuild() {
        return Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for x86")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")
                || Build.PRODUCT.equals("sdk") || Build.MANUFACTURER.contains("Genymotion");
    }

    private boolean checkPackages() {
        PackageManager pm = context.getPackageManager();
        for (String name : packageNames) {
            try {
                pm.getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }

    private boolean checkOperator() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && "android".equalsIgnoreCase(tm.getNetworkOperatorName());
    }
}
