package coresession

import com.dortano.player.legacy.model.session.CoreSessionItem
import core.usecase.SuspendUseCaseWithParams

/** Whether a session item may start for the current profile. */
interface IsCoreSessionItemPlayableUseCase : SuspendUseCaseWithParams<Boolean, IsCoreSessionItemPlayableUseCase.Params> {
    data class Params(val coreSessionItem: CoreSessionItem)
}
