/*
 * One static setter that copies a PdpContainerFactory into a PdpActivity field as given.
 */
package com.dortano.legacy.monolith.pdp;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class PdpActivityMembersInjector {

    /**
     * Stores the container factory in getPdpContainer.
     */
    public static void injectNavigator(PdpActivity instance, PdpContainerFactory navigator) {
        instance.getPdpContainer = navigator;
    }
}
