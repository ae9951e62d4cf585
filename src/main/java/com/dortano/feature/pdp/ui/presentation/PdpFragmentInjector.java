/*
 * Called once by PdpHiltFragment, which casts itself to PdpScreen first.
 */
package com.dortano.feature.pdp.ui.presentation;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface PdpFragmentInjector {
    void inject(PdpScreen screen);
}
