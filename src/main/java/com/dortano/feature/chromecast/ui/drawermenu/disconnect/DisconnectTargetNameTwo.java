/*
 * Holds the same class name string as DisconnectTargetNameOne, in a public static field that is
 * not final.
 */
package com.dortano.feature.chromecast.ui.drawermenu.disconnect;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class DisconnectTargetNameTwo {
    public static String targetClassName = "com.dortano.feature.chromecast.ui.drawermenu.disconnect.q";
}
