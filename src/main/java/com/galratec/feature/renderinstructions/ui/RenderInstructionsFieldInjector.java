/*
 * Stores the given NavigationHandler in the fragment's navigator field and replaces any earlier
 * handler.
 */
package com.galratec.feature.renderinstructions.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class RenderInstructionsFieldInjector {
    public static void injectNavigator(RenderInstructionsFragment fragment, NavigationHandler<RenderInstructionsDestination> navigator) {
        fragment.navigator = navigator;
    }
}
