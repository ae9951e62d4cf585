/*
 * Looks up a single avatar by id, returning null when absent.
 */
package com.dortano.feature.profiles.avatars.usecase

import avatars.Avatar

interface GetCachedAvatarById {
    suspend operator fun invoke(avatarId: String): Avatar?
}
