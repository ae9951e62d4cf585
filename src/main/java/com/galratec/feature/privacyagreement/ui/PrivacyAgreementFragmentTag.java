/*
 * Holds the fragment tag as a mutable public static string, equal in text to the class name field.
 */
package com.galratec.feature.privacyagreement.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class PrivacyAgreementFragmentTag {
    public static String fragmentTag = "com.galratec.feature.privacyagreement.ui.k";
}
