package com.dortano.player.usecase.hud

import playback.mode.PlaybackMode
import core.usecase.FlowUseCase

/**
 * Get the type of HUD that should be displayed.
 */
public interface GetHudTypeUseCase : FlowUseCase<PlaybackMode>
