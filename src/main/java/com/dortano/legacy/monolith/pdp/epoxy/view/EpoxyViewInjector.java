/*
 * One-method injection contract for PdpEpoxyBackgroundImageView; PdpEpoxyModelBase casts its
 * provider's component to this type.
 */
package com.dortano.legacy.monolith.pdp.epoxy.view;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface EpoxyViewInjector  {
    void inject(PdpEpoxyBackgroundImageView asset);
}
