package com.dortano.player.usecase

/**
 * Uses [CoreExperienceBuilder.stop] to stop the [CoreExperienceBuilder].
 */
fun interface ClearCoreExperienceUseCase {
    /**
     * Stops the builder synchronously; returns nothing to the caller.
     */
    operator fun invoke()
}
