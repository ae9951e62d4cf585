/*
 * Parameterless non-suspending use case that returns Unit, with no inputs.
 */
package app.playback.actions

import core.usecase.UseCase

interface StopAction : UseCase<Unit>
