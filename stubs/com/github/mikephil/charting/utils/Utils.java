// Stand-in for MPAndroidChart (PhilJay, com.github.mikephil.charting): number and size helpers.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.os.Build;

public final class Utils {
    private Utils() {
    }

    public static float convertDpToPixel(float dp) {
        // Reads the system display density at once, while the library's Utils returns dp unchanged
        // until init(Context) has been called.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Rounds to digitCount decimals; groups thousands with '.' when separateThousands, and writes
     * the decimals after ','. For example 12345.6 with 0 digits gives "12.346".
     */
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        boolean negative = number < 0;
        double scale = Math.pow(10, digitCount);
        long scaled = Math.round(Math.abs(number) * scale);
        long whole = (long) (scaled / scale);
        StringBuilder out = new StringBuilder();
        if (digitCount > 0) {
            String decimals = String.valueOf(scaled - (long) (whole * scale));
            while (decimals.length() < digitCount) {
                decimals = "0" + decimals;
            }
            out.append(',').append(decimals);
        }
        String digits = String.valueOf(whole);
        for (int i = digits.length(); i > 0; i -= 3) {
            out.insert(0, digits.substring(Math.max(0, i - 3), i));
            if (separateThousands && i > 3) {
                out.insert(0, '.');
            }
        }
        return negative ? "-" + out : out.toString();
    }

    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }
}
