/*
 * Sets the fragment's navigator field to the given ZentaBexNavigation handler, replacing any
 * earlier value without checks.
 */
package com.galratec.feature.zentabex.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class ZentaBexViewModelSetter {
    public static void setViewModel(ZentaBexFragment fragment,NavigationHandler<ZentaBexNavigation> navigator) {
        fragment.navigator = navigator;
    }
}
