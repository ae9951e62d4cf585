package com.dortano.player.usecase.hud

import com.dortano.player.model.sessionitem.HudMetadata
import core.usecase.SuspendUseCaseWithParams

/**
 * Sets HUD metadata.
 */
interface SetHudMetadataUseCase : SuspendUseCaseWithParams<Unit, SetHudMetadataUseCase.Params> {

    /**
     * Represents the parameters for setting HUD metadata.
     *
     * @param hudMetadata The HUDMetadata instance to be set for the HUD.
     */
    data class Params(val hudMetadata: HudMetadata)
}
