/*
 * Static, stateless provider of the Braze in-app message manager, which is fetched from
 * BrazeInAppMessageManagerProvider on each call.
 */
package com.dortano.framework.brazekit;

import com.braze.ui.inappmessage.BrazeInAppMessageManager;
import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Preconditions;

import zm0.c_2;

@Instrumented
public final class BrazeInAppMessageModule implements c_2<BrazeInAppMessageManager> {
    /**
     * Takes no arguments; the manager comes from BrazeInAppMessageManagerProvider and passes
     * through Preconditions.checkNotNullFromProvides.
     */
    public static BrazeInAppMessageManager provideInAppMessageManager() {
        // A null from provideManager makes checkNotNullFromProvides throw NullPointerException, so
        // the object being injected never gets a null manager.
        return Preconditions.checkNotNullFromProvides(BrazeInAppMessageManagerProvider.INSTANCE.provideManager());
    }
}
