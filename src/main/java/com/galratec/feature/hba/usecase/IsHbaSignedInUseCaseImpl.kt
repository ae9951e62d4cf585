package com.galratec.feature.hba.usecase

import com.galratec.feature.hba.repository.HbaRepository

/**
 * Implementation of [IsHbaSignedInUseCase]
 *
 * @param repository Storing state
 */
internal class IsHbaSignedInUseCaseImpl(
    private val repository: HbaRepository,
) : IsHbaSignedInUseCase {
    /**
     * Returns whether the stored HBA state is active
     */
    override operator fun invoke(): Boolean =
        repository.isHbaActive()
}
