/*
 * Holds one fully qualified class name in a public static field that any code can reassign.
 */
package com.galratec.feature.renderinstructions.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class RenderInstructionsFallbackTarget {
    public static String className = "com.galratec.feature.renderinstructions.ui.k";
}
