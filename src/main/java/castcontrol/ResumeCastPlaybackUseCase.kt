package castcontrol

import core.usecase.SuspendUseCase

/**
 * Resumes paused playback on the cast receiver.
 */
interface ResumeCastPlaybackUseCase : SuspendUseCase<Unit>
