/*
 * Holds the same class-name string as PdpClassNames.targetClassName, in a separate mutable field.
 */
package com.dortano.feature.pdp.ui.presentation;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class PdpClassNamesAlt {

    public static String targetClassNameAlt = "com.dortano.feature.pdp.ui.presentation.n";
}
