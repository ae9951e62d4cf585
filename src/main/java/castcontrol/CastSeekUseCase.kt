package castcontrol

import core.usecase.SuspendUseCaseWithParams
import kotlin.time.Duration

/**
 * Seeks playback on the cast receiver to [Params.position].
 */
interface CastSeekUseCase : SuspendUseCaseWithParams<Unit, CastSeekUseCase.Params> {
    data class Params(val position: Duration)
}
