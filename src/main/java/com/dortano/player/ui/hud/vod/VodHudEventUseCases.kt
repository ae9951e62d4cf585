package com.dortano.player.ui.hud.vod

import core.usecase.FlowUseCase
import hud.HudEvent
import playeraction.PlayerAction

/** The user's current action on the binge prompt. */
interface ObservePlayerActionUseCase : FlowUseCase<PlayerAction>

/** Sends an event to the HUD. */
interface DispatchHudEventUseCase {
    operator fun invoke(event: HudEvent)
}

/** The position (ms) where the asset's credits start. */
interface ObserveCreditsPositionUseCase : FlowUseCase<Long>

/** The playback position (ms). */
interface ObservePlaybackPositionUseCase : FlowUseCase<Long>
