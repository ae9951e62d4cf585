/*
 * Narrows the repository's HUD metadata stream to preview metadata, dropping every other subtype.
 */
package com.dortano.player.usecase.hud

import com.dortano.player.model.sessionitem.HudMetadata
import com.dortano.player.repository.HudMetadataRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance

internal class GetPreviewHudMetadataUseCaseImpl(
    private val hudMetadataRepository: HudMetadataRepository,
) : GetPreviewHudMetadataUseCase {

    /**
     * filterIsInstance infers its type from the declared return type, so changing one changes what
     * passes.
     */
    override fun invoke(): Flow<HudMetadata.Preview> = hudMetadataRepository
        .observeHudMetadata()
        .filterIsInstance()
}
