// Stand-in for the comScore Analytics SDK (com.comscore:android-analytics), not served: only the members the app calls.
package com.comscore;

import android.content.Context;

public final class Analytics {
    private static final Configuration configuration = new Configuration();
    private static boolean started;

    private Analytics() {}

    public static Configuration getConfiguration() {
        return configuration;
    }

    public static void start(Context context) {
        if (context == null) throw new IllegalArgumentException("context");
        started = true;
    }
}
