/*
 * Parameterless suspending use case that returns Unit, with no inputs.
 */
package app.playback.actions

import core.usecase.SuspendUseCase

interface ResetAction : SuspendUseCase<Unit>
