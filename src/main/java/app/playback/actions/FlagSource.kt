/*
 * Parameterless use case that exposes a Boolean through FlowUseCase.
 */
package app.playback.actions

import core.usecase.FlowUseCase

interface FlagSource : FlowUseCase<Boolean>
