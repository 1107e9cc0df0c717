// Stand-in for the Fabric SDK, which no registry serves: only the members this app calls.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static volatile boolean initialized;

    /** Starts the given kits; from then on isInitialized() is true. */
    public static void with(Context context, Object... kits) {
        // Kits are ignored, unlike Fabric, which starts each one.
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
