/*
 * Always reports the feature as enabled; nothing is checked before returning true.
 */
package com.dortano.feature.myaccount.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class MyAccountFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
