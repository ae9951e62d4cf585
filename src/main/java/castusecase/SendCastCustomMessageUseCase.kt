package castusecase

import app.cast.model.CastActionMessage
import core.usecase.SuspendUseCaseWithParams

/** Sends a message to the cast receiver over the cast session. */
interface SendCastCustomMessageUseCase : SuspendUseCaseWithParams<Unit, SendCastCustomMessageUseCase.Params> {
    data class Params(val message: CastActionMessage)
}
