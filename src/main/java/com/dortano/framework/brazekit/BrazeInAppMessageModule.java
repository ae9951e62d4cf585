package com.dortano.framework.brazekit;

import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.newrelic.agent.android.instrumentation.Instrumented;

import zm0.c_2;

@Instrumented
public final class BrazeInAppMessageModule implements c_2<BrazeInAppMessageManager> {
    /**
     * Takes no arguments; the manager comes from BrazeInAppMessageManagerProvider and passes
     * through f_2.d.
     */
    public static BrazeInAppMessageManager provideInAppMessageManager() {
        return zm0.f_2.d(BrazeInAppMessageManagerProvider.INSTANCE.provideManager());
    }
}
