/*
 * Declares a use case that returns the current muted flag synchronously.
 */
package app.player.mute

import core.usecase.UseCase

interface IsMutedPlaybackUseCase : UseCase<Boolean>
