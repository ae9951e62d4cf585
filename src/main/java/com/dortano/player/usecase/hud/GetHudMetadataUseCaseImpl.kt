package com.dortano.player.usecase.hud

import com.dortano.player.model.sessionitem.HudMetadata
import com.dortano.player.repository.HudMetadataRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance

/**
 * Default implementation of [GetHudMetadataUseCase].
 */
public class GetHudMetadataUseCaseImpl(
    private val hudMetadataRepository: HudMetadataRepository
) : GetHudMetadataUseCase {

    /**
     * Get metadata about the currently playing video.
     */
    override fun invoke(): Flow<HudMetadata> = hudMetadataRepository.observeHudMetadata()
        .filterIsInstance<HudMetadata>()
}
