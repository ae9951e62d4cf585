/*
 * Lists the languages for a persona in two steps: it first resolves that persona's language-list
 * URL, then fetches from that URL through the repository with a fresh fetch. A failed URL lookup
 * is passed on as a failure without calling the repository.
 */
package com.dortano.feature.profiles.languages.usecase

import app.language2.Language
import common.result.Result
import datastore.FetchMode
import profiles.languages.repository.LanguageRepository
import com.dortano.feature.profiles.persona.PersonaUrlProvider

internal class GetAllLanguagesUseCaseImpl(
    private val languageRepository: LanguageRepository,
    private val personaUrlProvider: PersonaUrlProvider,
) : GetAllLanguagesUseCase {

    override suspend operator fun invoke(params: GetAllLanguagesUseCase.Params): Result<List<Language>, Throwable> {
        // The "listLanguages" key selects which persona-specific URL is resolved.
        val result = personaUrlProvider.getPersonaSpecificUrl(
            personaId = params.personaId,
            urlId = "listLanguages",
        )

        return when (result) {
            is Result.Success -> languageRepository.fetchLanguages(
                url = result.value,
                storeReadStrategy = FetchMode.FreshFetch(),
            )

            is Result.Failure -> Result.Failure(result.error)
        }
    }
}
