package com.dortano.player.usecase.hud

import com.dortano.player.model.sessionitem.HudMetadata
import core.usecase.FlowUseCase

/**
 * Gets [HudMetadata.VodChannel] as a [Flow].
 */
internal interface GetVodChannelHudMetadataUseCase : FlowUseCase<HudMetadata.VodChannel>
