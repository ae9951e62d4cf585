/*
 * Interface with one method that injects a PdpCollectionsFragment; PdpFragmentBase.injectFragment
 * calls it once.
 */
package com.dortano.legacy.monolith.pdp;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface PdpDetailComponent {

    void inject(PdpCollectionsFragment fragment);
}
