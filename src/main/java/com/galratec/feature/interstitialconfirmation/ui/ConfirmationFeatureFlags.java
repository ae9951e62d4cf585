/*
 * Marks interstitial confirmation as on; isEnabled returns true on every call.
 */
package com.galratec.feature.interstitialconfirmation.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ConfirmationFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
