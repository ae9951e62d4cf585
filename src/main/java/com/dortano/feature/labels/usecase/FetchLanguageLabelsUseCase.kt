package com.dortano.feature.labels.usecase

import core.usecase.SuspendUseCaseWithParams

/**
 * Fetches the labels of one language into the label cache.
 */
interface FetchLanguageLabelsUseCase : SuspendUseCaseWithParams<Unit, FetchLanguageLabelsUseCase.Params> {
    /**
     * @property languageTag The BCP 47 tag of the language whose labels are fetched.
     */
    data class Params(val languageTag: String)
}
