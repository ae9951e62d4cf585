/*
 * Contract for injecting a RenderInstructionsFragment; the base fragment casts its component to
 * this type.
 */
package com.galratec.feature.renderinstructions.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface RenderInstructionsInjector {
    void inject(RenderInstructionsFragment fragment);
}
