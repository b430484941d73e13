/*
 * Empty final class whose do-nothing constructor can be called only from inside this package.
 */
package com.brivodex.waterreminder.notification;

public final class NotificationUtils {

    NotificationUtils() {
        // Do nothing
    }
}
