/*
 * Searches the first cached avatars emission for the given id.
 */
package com.dortano.feature.profiles.avatars.usecase

import avatars.Avatar
import kotlinx.coroutines.flow.firstOrNull

class GetCachedAvatarByIdImpl(
    private val getCachedAvatarsUseCase: GetCachedAllAvatarsUseCase
) : GetCachedAvatarById {
    override suspend fun invoke(avatarId: String): Avatar? {
        // An empty flow, a null getOrNull, or no match all give null; with duplicate ids the first
        // one wins.
        return getCachedAvatarsUseCase
            .invoke()
            .firstOrNull()
            ?.getOrNull()
            ?.find { avatar -> avatar.id == avatarId }
    }
}
