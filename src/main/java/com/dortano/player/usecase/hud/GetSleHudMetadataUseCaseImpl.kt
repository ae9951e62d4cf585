/*
 * Narrows the repository's HUD metadata stream to SLE metadata, so values of other subtypes never
 * reach collectors.
 */
package com.dortano.player.usecase.hud

import com.dortano.player.model.sessionitem.HudMetadata
import com.dortano.player.repository.HudMetadataRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance

internal class GetSleHudMetadataUseCaseImpl(
    private val hudMetadataRepository: HudMetadataRepository,
) : GetSleHudMetadataUseCase {
    /**
     * The filter's type argument is inferred from the return type.
     */
    override fun invoke(): Flow<HudMetadata.Sle> = hudMetadataRepository
        .observeHudMetadata()
        .filterIsInstance()
}
