/*
 * Holds the fragment class name as a public static string that is not final, so any code may
 * reassign it.
 */
package com.galratec.feature.privacyagreement.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class PrivacyAgreementFragmentClassName {
    public static String fragmentClassName = "com.galratec.feature.privacyagreement.ui.k";
}
