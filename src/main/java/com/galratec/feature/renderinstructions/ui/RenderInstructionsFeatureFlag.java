/*
 * isEnabled takes no input and always returns the constant true.
 */
package com.galratec.feature.renderinstructions.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class RenderInstructionsFeatureFlag {
    public static boolean isEnabled() {
        return true;
    }
}
