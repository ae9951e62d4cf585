/*
 * Exposes a public, non-final static string naming a fragment class in this package.
 */
package com.galratec.feature.profiles.ui.account;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class AccountFragmentClassName {
    public static String fragmentClassName = "com.galratec.feature.profiles.ui.account.g0";
}
