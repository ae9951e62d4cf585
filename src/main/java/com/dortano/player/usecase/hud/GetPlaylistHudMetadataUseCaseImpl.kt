package com.dortano.player.usecase.hud

import com.dortano.player.model.sessionitem.HudMetadata
import com.dortano.player.repository.HudMetadataRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance

/**
 * Default implementation of [GetPlaylistHudMetadataUseCase].
 */
public class GetPlaylistHudMetadataUseCaseImpl(
    private val hudMetadataRepository: HudMetadataRepository
) : GetPlaylistHudMetadataUseCase {

    /**
     * Get metadata about the currently playing playlist video.
     */
    override fun invoke(): Flow<HudMetadata.Playlist> = hudMetadataRepository.observeHudMetadata()
        .filterIsInstance<HudMetadata.Playlist>()
}
