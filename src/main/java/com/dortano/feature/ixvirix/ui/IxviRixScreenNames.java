/*
 * Holds one fully qualified class name in a public, mutable static string.
 */
package com.dortano.feature.ixvirix.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class IxviRixScreenNames {
    public static String targetClassName = "com.dortano.feature.ixvirix.ui.o";
}
