/*
 * Answers the enabled check by delegating to the repository's profile-availability query, with no
 * logic of its own.
 */
package com.dortano.feature.abtesting.usecase

import com.dortano.feature.abtesting.repository.BelnoVanRepository

internal class IsBelnoVanEnabledImpl(private val belnoVanRepository: BelnoVanRepository) : IsBelnoVanEnabled {

    override suspend fun isEnabled(): Boolean = belnoVanRepository.isProfileAvailable()
}
