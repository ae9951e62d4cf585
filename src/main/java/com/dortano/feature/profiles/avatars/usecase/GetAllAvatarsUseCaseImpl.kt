/*
 * Resolves the "avatarsList" endpoint, then returns the first result of the repository's
 * FreshFetch avatar flow; a failed lookup is returned as a Failure with the same error.
 */
package com.dortano.feature.profiles.avatars.usecase

import com.dortano.feature.profiles.persona.PersonaUrlProvider
import avatars.Avatar
import kotlinx.coroutines.flow.first
import profile.avatars.AvatarsRepository
import datastore.FetchMode
import common.result.Result

class GetAllAvatarsUseCaseImpl(
    private val avatarRepository: AvatarsRepository,
    private val personaUrlProvider: PersonaUrlProvider
) : GetAllAvatarsUseCase {

    override suspend fun invoke(): Result<List<Avatar>, Throwable> {
        // first() waits for one emission and throws if the flow completes without any.
        return when (val avatarsEndpointURL = personaUrlProvider.getGenericUrl("avatarsList")) {
            is Result.Success -> avatarRepository.fetchAvatars(
                url = avatarsEndpointURL.value,
                storeReadStrategy = FetchMode.FreshFetch()
            ).first()
            is Result.Failure -> Result.Failure(avatarsEndpointURL.error)
        }
    }
}
