package com.dortano.legacy.monolith.pdp;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class PdpActivityMembersInjector {

    /**
     * Stores the container factory in pdpContainer.
     */
    public static void injectNavigator(PdpActivity instance, PdpContainerFactory navigator) {
        instance.pdpContainer = navigator;
    }
}
