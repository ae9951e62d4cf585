/*
 * Holds the same class name string as DeviceListTargetNameOne, in a public static field that is
 * not final.
 */
package com.dortano.feature.chromecast.ui.drawermenu.devicelist;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class DeviceListTargetNameTwo {
    public static String targetClassName = "com.dortano.feature.chromecast.ui.drawermenu.devicelist.n";
}
