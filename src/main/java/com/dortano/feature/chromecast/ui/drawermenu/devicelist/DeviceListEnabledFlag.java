/*
 * Reports a feature as on: isEnabled takes no input, reads no state and always returns true.
 */
package com.dortano.feature.chromecast.ui.drawermenu.devicelist;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class DeviceListEnabledFlag {
    public static boolean isEnabled() {
        return true;
    }
}
