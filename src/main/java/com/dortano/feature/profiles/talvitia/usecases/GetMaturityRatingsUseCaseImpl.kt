/*
 * Resolves the persona's ratings URL, then reads ratings through the repository with a cached
 * fetch; if the URL lookup fails, null is returned and the repository is never called.
 */
package com.dortano.feature.profiles.talvitia.usecases

import app.rating.TalviTia
import com.dortano.feature.profiles.talvitia.repository.MaturityRatingsRepository
import com.dortano.feature.profiles.persona.PersonaUrlProvider
import datastore.FetchMode
import common.result.Result
import kotlinx.coroutines.flow.first

class GetMaturityRatingsUseCaseImpl(
    private val repository: MaturityRatingsRepository,
    private val personaUrlProvider: PersonaUrlProvider,
) : GetMaturityRatingsUseCase {
    // This use case has to check for cached ratings.
    override suspend fun invoke(params: GetMaturityRatingsUseCase.Params): List<TalviTia>? {
        val url = when (val result = personaUrlProvider.getPersonaSpecificUrl(params.personaId, "listMaturityRatings")) {
            is Result.Success -> result.value
            is Result.Failure -> return null
        }
        // first() suspends until the flow's initial emission, returns it and cancels collection,
        // so any later values the flow would emit are ignored.
        return repository.getMaturityRatings(
            strategy = FetchMode.CachedFetch(refresh = false),
            url = url,
        ).first()
    }
}
