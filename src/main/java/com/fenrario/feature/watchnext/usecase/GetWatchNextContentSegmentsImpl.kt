/*
 * Reads the user details once and returns segment names for watch-next requests: discovery segment
 * names when there are any, otherwise content segment names, otherwise an empty list.
 */
package com.fenrario.feature.watchnext.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.feature.account.usecase.ObserveUserDetailsUseCase
import kotlinx.coroutines.flow.first

@Instrumented
internal class GetWatchNextContentSegmentsImpl(
    private val observeUserDetailsUseCase: ObserveUserDetailsUseCase
) : GetWatchNextContentSegments {

    override suspend fun invoke(): List<String> {
        // first takes only the current value and stops collecting, so later changes to the user
        // details are not seen by this call.
        val userDetails = observeUserDetailsUseCase().first()
        // An empty discovery list is treated the same as a missing one.
        val contentSegments = userDetails
            ?.segmentation
            ?.discovery
            ?.map { it.name }
            ?: emptyList()

        // Falls back to the content segments when there are no discovery segments
        return contentSegments.takeIf { it.isNotNullOrEmpty() }
            ?: userDetails?.segmentation
                ?.content
                ?.map { it.name }
            ?: emptyList()
    }
}
