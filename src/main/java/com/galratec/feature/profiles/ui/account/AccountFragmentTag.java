/*
 * Supplies a public, non-final static tag string, the same text as AccountFragmentClassName holds.
 */
package com.galratec.feature.profiles.ui.account;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class AccountFragmentTag {
    public static String fragmentTag = "com.galratec.feature.profiles.ui.account.g0";
}
