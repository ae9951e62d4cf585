/*
 * Saves a seen mark as tile progress for the current persona, using the page id as the playlist id
 * and the timestamp as the watched time.
 */
package com.dortano.feature.browse.usecase

import com.dortano.feature.browse.repository.PlaylistRepository
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import java.time.Instant

internal class SaveVerticalVideoSeenMarkImpl(
    private val repository: PlaylistRepository,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase
) : SaveVerticalVideoSeenMark {
    override suspend fun invoke(pageId: String, tileId: String, timestamp: Instant) {
        // With no current persona, nothing is saved and the call simply returns.
        val persona = getCurrentPersonaUseCase.invoke() ?: return

        repository.saveTileProgress(
            playlistId = pageId,
            tileId = tileId,
            personaId = persona.id,
            watchedAt = timestamp
        )
    }
}
