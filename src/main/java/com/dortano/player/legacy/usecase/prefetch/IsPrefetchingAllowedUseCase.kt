package com.dortano.player.legacy.usecase.prefetch

import com.dortano.player.legacy.model.session.CoreSessionItem

/**
 * Whether the given session item may be prefetched now.
 */
interface IsPrefetchingAllowedUseCase {
    suspend fun execute(params: AvailabilityInfo): Boolean

    suspend operator fun invoke(params: AvailabilityInfo): Boolean = execute(params)

    data class AvailabilityInfo(val item: CoreSessionItem)
}
