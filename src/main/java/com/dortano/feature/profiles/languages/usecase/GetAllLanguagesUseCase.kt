package com.dortano.feature.profiles.languages.usecase

import app.language2.Language
import common.result.Result
import core.usecase.SuspendUseCaseWithParams

/**
 * List languages use case.
 */
public interface GetAllLanguagesUseCase :
    SuspendUseCaseWithParams<Result<List<Language>, Throwable>, GetAllLanguagesUseCase.Params> {

    /**
     * Params for [GetAllLanguagesUseCase].
     *
     * @property personaId Persona ID.
     */
    public data class Params(val personaId: String)
}
