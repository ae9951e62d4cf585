/*
 * Looks up the widget for a slug and its playout segments: it builds a RenderInstructionsInput
 * from both, reads it from the injected store, passes the result through filterLoading and
 * dataValueOrNull, and returns the widget from the first element left.
 */
package com.galratec.feature.renderinstructions.impl.repository

import com.galratec.feature.renderinstructions.impl.store.RenderInstructionsInput
import com.galratec.feature.renderinstructions.impl.store.RenderInstructionsResult
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.repository.extensions.dataValueOrNull
import com.dortano.core.repository.extensions.filterLoading
import kotlinx.coroutines.flow.firstOrNull
import org.mobilenativefoundation.store.store5.j_2
import org.mobilenativefoundation.store.store5.StoreReadRequest
import app.playout3.PlayoutSegmentFetcher
import app.navigation.route.DorriLor

@Instrumented
class RenderInstructionsRepositoryImpl(
    private val renderInstructionsStore: j_2<RenderInstructionsInput, RenderInstructionsResult>,
) : PlayoutSegmentFetcher {
    override suspend fun getRenderInstructionsWidget(slug: String, playoutContentSegments: List<String>): DorriLor? {
        // firstOrNull suspends until the chain emits once and then stops collecting, so later
        // emissions are never seen; if the flow completes empty or its first element is null, the
        // function returns null.
        return renderInstructionsStore
            .a(
                StoreReadRequest.c(
                    RenderInstructionsInput(slug, playoutContentSegments),
                ),
            )
            .filterLoading()
            .dataValueOrNull()
            .firstOrNull()
            ?.widget
    }
}
