/*
 * Emits the current persona's vertical-video seen marks, looking up the persona once per
 * collection and then relaying the repository stream for that persona's id.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.VerticalVideoSeenMark
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.browse.repository.PlaylistRepository
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

@Instrumented
internal class GetAllVerticalVideoPlaylistSeenMarksImpl(
    private val repository: PlaylistRepository,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
) : RailsFlowUseCase {
    override fun invoke(): Flow<List<VerticalVideoSeenMark>> =
        flow {
            val persona = getCurrentPersonaUseCase()
            // Without a persona the flow emits one empty list and completes, so collectors still
            // receive a value.
            if (persona == null) {
                emit(emptyList())
            } else {
                repository.observePersonaItems(persona.id).collect { emit(it) }
            }
        }
}
