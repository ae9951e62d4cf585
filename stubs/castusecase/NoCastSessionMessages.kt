// Stands in for the Cast SDK's session channel behind the project's SendCastCustomMessageUseCase
// (the Cast framework is not served, and no receiver can be reached here): there is no cast
// session, so a message has no receiver and is not sent.
package castusecase

class NoCastSessionMessages : SendCastCustomMessageUseCase {
    override suspend fun invoke(params: SendCastCustomMessageUseCase.Params) = Unit
}
