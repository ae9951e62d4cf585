/*
 * Declares a parameterless use case that flips the mute state.
 */
package app.player.mute

import core.usecase.UseCase

interface ToggleMutePlaybackUseCase : UseCase<Unit>
