/*
 * Holds a fully qualified class name from this same package in a public static field, not final.
 */
package com.dortano.feature.chromecast.ui.drawermenu.disconnect;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class DisconnectTargetNameOne {
    public static String targetClassName = "com.dortano.feature.chromecast.ui.drawermenu.disconnect.q";
}
