/*
 * Holds the same class name string as ZipCodeFragmentClassNameHolder, also in a public mutable
 * static field.
 */
package com.dortano.feature.rsn.ui.zipcode;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ZipCodeFragmentClassNameRegistry {
    public static String className = "com.dortano.feature.rsn.ui.zipcode.p";
}
