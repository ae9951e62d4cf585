/*
 * Declares a use case that exposes the muted flag as a flow.
 */
package app.player.mute

import core.usecase.FlowUseCase

interface ObserveMutedPlaybackUseCase : FlowUseCase<Boolean>
