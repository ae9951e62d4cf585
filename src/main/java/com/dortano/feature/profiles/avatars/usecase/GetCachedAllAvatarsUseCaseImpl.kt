/*
 * Resolves the "avatarsList" endpoint and hands back the repository's avatar flow read in
 * CachedFetch(false) mode, so callers collect its emissions themselves. A failed lookup becomes a
 * one-item flow holding a Failure with the same error, so the return type stays a Flow either way.
 */
package com.dortano.feature.profiles.avatars.usecase

import com.dortano.feature.profiles.persona.PersonaUrlProvider
import avatars.Avatar
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import profile.avatars.AvatarsRepository
import datastore.FetchMode
import common.result.Result

class GetCachedAllAvatarsUseCaseImpl(
    private val avatarRepository: AvatarsRepository,
    private val personaUrlProvider: PersonaUrlProvider
) : GetCachedAllAvatarsUseCase {

    override suspend fun invoke(): Flow<Result<List<Avatar>, Throwable>> {
        return when (val avatarsEndpointURL = personaUrlProvider.getGenericUrl("avatarsList")) {
            is Result.Success -> avatarRepository.fetchAvatars(
                avatarsEndpointURL.value,
                FetchMode.CachedFetch(false)
            )
            is Result.Failure -> flowOf(Result.Failure(avatarsEndpointURL.error))
        }
    }
}
