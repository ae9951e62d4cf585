/*
 * Narrows the repository's HUD metadata stream to VOD channel metadata, skipping other subtypes
 * rather than failing on them.
 */
package com.dortano.player.usecase.hud

import com.dortano.player.model.sessionitem.HudMetadata
import com.dortano.player.repository.HudMetadataRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance

internal class GetVodChannelHudMetadataUseCaseImpl(
    private val hudMetadataRepository: HudMetadataRepository,
) : GetVodChannelHudMetadataUseCase {
    /**
     * The filter's type follows the declared return type.
     */
    override fun invoke(): Flow<HudMetadata.VodChannel> = hudMetadataRepository
        .observeHudMetadata()
        .filterIsInstance()
}
