/*
 * Holds a fully qualified class name in a public, reassignable static field.
 */
package com.dortano.feature.auth.ui.nopassword;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class NoPasswordLookupClass
{
    public static String className = "com.dortano.feature.auth.ui.nopassword.k";
}
