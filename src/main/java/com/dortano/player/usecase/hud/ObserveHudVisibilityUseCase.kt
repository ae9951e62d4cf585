package com.dortano.player.usecase.hud

import core.usecase.StateFlowUseCase

/**
 * Observes HUD visibility state as a [StateFlow].
 */
interface ObserveHudVisibilityUseCase : StateFlowUseCase<Boolean>
