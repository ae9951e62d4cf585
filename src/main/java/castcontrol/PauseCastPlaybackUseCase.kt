package castcontrol

import core.usecase.SuspendUseCase

/**
 * Pauses playback on the cast receiver.
 */
interface PauseCastPlaybackUseCase : SuspendUseCase<Unit>
