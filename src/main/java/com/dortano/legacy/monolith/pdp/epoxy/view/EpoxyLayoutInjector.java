/*
 * One-method injection contract for PdpEpoxyPlayerView; PdpEpoxyLayoutBase casts its component to
 * this type to call it.
 */
package com.dortano.legacy.monolith.pdp.epoxy.view;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface EpoxyLayoutInjector  {
    void inject(PdpEpoxyPlayerView asset);
}
