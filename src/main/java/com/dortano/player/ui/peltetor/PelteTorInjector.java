/*
 * Contract that BasePelteTor.inject casts its component to in order to fill a LegacyPelteTor.
 */
package com.dortano.player.ui.peltetor;

import com.newrelic.agent.android.instrumentation.Instrumented;

// Injector for com.dortano.player.ui.peltetor.LegacyPelteTor
@Instrumented
public interface PelteTorInjector {
    void inject(LegacyPelteTor legacyPelteTor);
}
