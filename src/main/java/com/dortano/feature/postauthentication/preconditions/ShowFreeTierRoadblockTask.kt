/*
 * Declares the free-tier roadblock precondition yielding a deeplink destination, with a factory
 * that takes the deeplink navigation to carry, unlike the fix-billing factory's argument-free
 * create().
 */
package com.dortano.feature.postauthentication.preconditions

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.core.initializers.syncprecondition.Precondition
import deeplink.destination.DeeplinkDestination

@Instrumented
public interface ShowFreeTierRoadblockTask : Precondition<DeeplinkDestination> {
    @Instrumented
    public interface Factory {
        public fun create(deeplinkNavigation: DeeplinkNavigation): ShowFreeTierRoadblockTask
    }
}
