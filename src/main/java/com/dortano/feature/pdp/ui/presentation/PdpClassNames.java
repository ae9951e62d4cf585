/*
 * Holds one fully qualified class name in a public, non-final static field.
 */
package com.dortano.feature.pdp.ui.presentation;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class PdpClassNames {
    public static String targetClassName = "com.dortano.feature.pdp.ui.presentation.n";
}
