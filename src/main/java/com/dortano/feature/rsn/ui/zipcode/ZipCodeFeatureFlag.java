/*
 * Reports the zip code feature as on; isEnabled always returns true.
 */
package com.dortano.feature.rsn.ui.zipcode;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ZipCodeFeatureFlag {
    public static boolean isEnabled() {
        return true;
    }
}
