/*
 * Parameterless suspending use case whose String result may be null.
 */
package app.playback.actions

import core.usecase.SuspendUseCase

interface SubtitleSource : SuspendUseCase<String?>
