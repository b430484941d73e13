// Stand-in for Facebook Audience Network's AdSettings (5.x API): test devices have no effect
// without the network.
package com.facebook.ads;

import java.util.Collection;

public final class AdSettings {

    private AdSettings() {
    }

    public static void addTestDevices(Collection<String> deviceIds) {
    }
}
