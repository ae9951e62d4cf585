/*
 * Declares a precondition that produces either a no-access roadblock destination or null, along
 * with a factory that fixes the downloads flag for each task it creates.
 */
package com.dortano.feature.postauthentication.preconditions

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.initializers.syncprecondition.Precondition
import deeplink.destination.DeeplinkDestination

@Instrumented
interface ShowNoAccessRoadblockTask : Precondition<DeeplinkDestination?> {

    @Instrumented
    interface ShowNoAccessRoadblockTaskFactory {
        fun create(shouldGoToDownloads: Boolean): ShowNoAccessRoadblockTask
    }
}
