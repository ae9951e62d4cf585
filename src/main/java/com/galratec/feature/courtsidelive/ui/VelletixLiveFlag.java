/*
 * Supplies an on/off check; isEnabled always returns true, whatever the state.
 */
package com.galratec.feature.courtsidelive.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class VelletixLiveFlag {
    public static boolean isEnabled() {
        return true;
    }
}
