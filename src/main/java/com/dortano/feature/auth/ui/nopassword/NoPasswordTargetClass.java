/*
 * Holds the same class name as NoPasswordLookupClass, in a reassignable field.
 */
package com.dortano.feature.auth.ui.nopassword;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class NoPasswordTargetClass
{
    public static String className = "com.dortano.feature.auth.ui.nopassword.k";
}
