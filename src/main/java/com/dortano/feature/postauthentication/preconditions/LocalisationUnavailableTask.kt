/*
 * Declares the localisation-unavailable precondition, which yields a deeplink destination, with a
 * factory taking one flag for arriving from a service-unavailable state.
 */
package com.dortano.feature.postauthentication.preconditions

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.initializers.syncprecondition.Precondition
import deeplink.destination.DeeplinkDestination

@Instrumented
public interface LocalisationUnavailableTask : Precondition<DeeplinkDestination> {
    @Instrumented
    public interface Factory {
        public fun create(isComingFromServiceUnavailable: Boolean): LocalisationUnavailableTask
    }
}
