/*
 * Interface with one method that injects a PdpListFragment; PdpSecondFragmentBase.injectFragment
 * calls it once.
 */
package com.dortano.legacy.monolith.pdp;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface PdpListComponent {


    void inject(PdpListFragment fragment);
}
