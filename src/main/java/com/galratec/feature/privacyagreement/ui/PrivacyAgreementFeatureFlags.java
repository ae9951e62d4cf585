/*
 * Reports the privacy agreement feature as on: isEnabled unconditionally returns true.
 */
package com.galratec.feature.privacyagreement.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class PrivacyAgreementFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
