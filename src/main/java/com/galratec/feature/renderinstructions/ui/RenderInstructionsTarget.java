/*
 * Holds the same class name string as RenderInstructionsFallbackTarget, in a field that can be
 * reassigned.
 */
package com.galratec.feature.renderinstructions.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class RenderInstructionsTarget {
    public static String className = "com.galratec.feature.renderinstructions.ui.k";
}
