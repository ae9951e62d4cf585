/*
 * Passes new HUD metadata to the repository whose observeHudMetadata stream the subtype-specific
 * getter use cases filter.
 */
package com.dortano.player.usecase.hud

import com.dortano.player.repository.HudMetadataRepository

internal class SetHudMetadataUseCaseImpl(
    private val hudMetadataRepository: HudMetadataRepository,
) : SetHudMetadataUseCase {

    override suspend operator fun invoke(params: SetHudMetadataUseCase.Params): Unit = hudMetadataRepository.setHudMetadata(params.hudMetadata)
}
