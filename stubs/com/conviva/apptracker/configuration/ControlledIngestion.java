// Stand-in for the Conviva app tracker SDK's ControlledIngestion (SDK not served). Without the SDK's
// sampling rules no device is selected for sampling.
package com.conviva.apptracker.configuration;

import android.content.Context;

public class ControlledIngestion {
    private final boolean enabledForSampling;

    public ControlledIngestion(boolean enabledForSampling) {
        this.enabledForSampling = enabledForSampling;
    }

    public static ControlledIngestion getControlledIngestionForSampling() {
        return new ControlledIngestion(false);
    }

    public boolean isDeviceEnabledForSampling(Context context) {
        return enabledForSampling;
    }
}
