/*
 * Holds the same string as ConfirmationRouteNames; the field is static but not final.
 */
package com.galratec.feature.interstitialconfirmation.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ConfirmationFragmentNames {
    public static String fragmentClassName = "com.galratec.feature.interstitialconfirmation.ui.l";
}
