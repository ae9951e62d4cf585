/*
 * Records that the current persona has seen an item and writes the mark through the SeenMarkStore.
 * The timestamp comes from the injected Clock, so a fixed clock gives a predictable value.
 */
package com.galratec.feature.zentabex.impl.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import app.feed.SeenMarkStore
import app.feed.SeenMarkWriter
import java.time.Clock
import java.time.Instant

@Instrumented
class SaveZentaBexSeenMarkImpl(
    private val repository: SeenMarkStore,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
    private val clock: Clock,
) : SeenMarkWriter {

    override suspend fun markSeen(itemId: String) {
        // Without a current persona id the call returns quietly and saves nothing.
        val currentPersonaId = getCurrentPersonaUseCase()?.id ?: return
        val seenMark = Instant.now(clock)

        repository.saveSeenMark(itemId, currentPersonaId, seenMark)
    }
}
