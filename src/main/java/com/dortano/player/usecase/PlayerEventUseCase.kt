/*
 * Declares a public FlowUseCase whose values are PlaybackState.
 */
package com.dortano.player.usecase

import core.usecase.FlowUseCase
import playback.session2.PlaybackState

interface PlayerEventUseCase : FlowUseCase<PlaybackState>
