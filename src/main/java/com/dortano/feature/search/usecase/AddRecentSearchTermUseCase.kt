package com.dortano.feature.search.usecase

import core.usecase.SuspendUseCaseWithParams

/**
 * A contract for adding a recent search term.
 */
interface AddRecentSearchTermUseCase : SuspendUseCaseWithParams<Unit, AddRecentSearchTermUseCase.Params> {

    /**
     * The raw term as typed; trimming and lowercasing happen in the implementation.
     */
    data class Params(val searchTerm: String)
}
