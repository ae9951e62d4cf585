/*
 * Static setter that writes the PdpAction navigator into PdpScreen's navigator field, with no null
 * check.
 */
package com.dortano.feature.pdp.ui.presentation;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class PdpFragmentMembers {
    public static void setViewModelProvider(final PdpScreen screen, final NavigationHandler<PdpAction> navigator) {
        screen.navigator = navigator;
    }
}
