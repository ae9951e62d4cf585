/*
 * Holds a fully qualified class name in a public, mutable static field.
 */
package com.dortano.feature.rsn.ui.zipcode;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ZipCodeFragmentClassNameHolder {
    public static String className = "com.dortano.feature.rsn.ui.zipcode.p";
}
