package com.dortano.player.usecase

import kotlinx.coroutines.flow.StateFlow

/**
 * Uses [CoreExperienceBuilder.prefetchAllowedFlow] to observe
 * if the [CoreExperienceBuilder] is allowed to prefetch
 */
interface ObserveCoreExperienceUseCase {
    /**
     * Returns a StateFlow, so collectors get the current prefetch permission at once.
     */
    operator fun invoke(): StateFlow<Boolean>
}
