/*
 * Interface with one method that injects a PdpFragment; PdpThirdFragmentBase.injectFragment calls
 * it once.
 */
package com.dortano.legacy.monolith.pdp;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface PdpFragmentComponent {

    void inject(PdpFragment fragment);
}
