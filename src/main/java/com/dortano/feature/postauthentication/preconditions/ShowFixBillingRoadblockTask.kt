/*
 * Declares the fix-billing roadblock precondition producing a deeplink destination; its factory's
 * create() takes no arguments.
 */
package com.dortano.feature.postauthentication.preconditions

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.initializers.syncprecondition.Precondition
import deeplink.destination.DeeplinkDestination

@Instrumented
public interface ShowFixBillingRoadblockTask : Precondition<DeeplinkDestination> {
    @Instrumented
    public interface Factory {
        public fun create(): ShowFixBillingRoadblockTask
    }
}
