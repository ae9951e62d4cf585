package com.dortano.player.usecase.hud

import com.dortano.player.model.sessionitem.HudMetadata
import core.usecase.FlowUseCase

/**
 * Get metadata about the currently playing playlist video.
 */
public interface GetPlaylistHudMetadataUseCase : FlowUseCase<HudMetadata.Playlist>
