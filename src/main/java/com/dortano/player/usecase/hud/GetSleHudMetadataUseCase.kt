package com.dortano.player.usecase.hud

import com.dortano.player.model.sessionitem.HudMetadata
import core.usecase.FlowUseCase

/**
 * Gets SLE [HudMetadata] as a [Flow].
 */
interface GetSleHudMetadataUseCase : FlowUseCase<HudMetadata.Sle>
