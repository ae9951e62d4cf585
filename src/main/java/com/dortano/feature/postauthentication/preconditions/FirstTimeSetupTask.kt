/*
 * Declares a precondition whose result is a deeplink destination, plus a factory that builds one
 * from a navigation, a kids-playable-content flag and a flag for aborting on failover.
 */
package com.dortano.feature.postauthentication.preconditions

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.core.initializers.syncprecondition.Precondition
import deeplink.destination.DeeplinkDestination

@Instrumented
public interface FirstTimeSetupTask : Precondition<DeeplinkDestination> {
    @Instrumented
    public interface Factory {

        public fun create(
            deeplinkNavigation: DeeplinkNavigation,
            isKidsPlayableContent: Boolean,
            abortIfFailover: Boolean,
        ): FirstTimeSetupTask
    }
}
