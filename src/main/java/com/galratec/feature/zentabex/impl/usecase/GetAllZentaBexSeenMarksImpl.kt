/*
 * Supplies the seen marks for whichever persona is current by first asking the persona use case
 * and then reading that persona's marks from the SeenMarkStore.
 */
package com.galratec.feature.zentabex.impl.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import app.feed.ZentaBexSeenMark as SeenMark
import app.feed.SeenMarkSource
import app.feed.SeenMarkStore

@Instrumented
class GetAllZentaBexSeenMarksImpl(
    private val repository: SeenMarkStore,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase
) : SeenMarkSource {

    override suspend fun fetchSeenMarks(): List<SeenMark> {
        // When no persona id is available, this returns an empty list and never queries the store.
        val currentPersonaId = getCurrentPersonaUseCase()?.id
            ?: return emptyList()
        return repository.loadSeenMarks(currentPersonaId)
    }
}
