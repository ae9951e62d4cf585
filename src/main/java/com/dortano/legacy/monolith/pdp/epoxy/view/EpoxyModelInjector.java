/*
 * One-method injection contract for PdpEpoxyRestartPlayerView; PdpEpoxyControllerBase casts its
 * provider's component to this type.
 */
package com.dortano.legacy.monolith.pdp.epoxy.view;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface EpoxyModelInjector  {
    void inject(PdpEpoxyRestartPlayerView asset);
}
