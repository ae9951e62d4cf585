package com.dortano.player.usecase.hud

import com.dortano.player.model.sessionitem.HudMetadata
import com.dortano.player.repository.HudMetadataRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance

/**
 * Default implementation of [GetLinearHudMetadataUseCase].
 */
public class GetLinearHudMetadataUseCaseImpl(
    private val hudMetadataRepository: HudMetadataRepository
) : GetLinearHudMetadataUseCase {

    /**
     * Get metadata about the currently playing linear video.
     */
    override fun invoke(): Flow<HudMetadata.Linear> = hudMetadataRepository.observeHudMetadata()
        .filterIsInstance<HudMetadata.Linear>()
}
