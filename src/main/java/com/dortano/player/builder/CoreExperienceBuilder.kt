package com.dortano.player.builder

import com.sky.core.player.sdk.userExperience.UxSessionReleasable
import kotlinx.coroutines.flow.StateFlow

/**
 * Gives access to the core SDK user experience session and to whether prefetching is currently
 * allowed.
 */
interface CoreExperienceBuilder {

    /**
     * Access StateFlow to determine when Prefetch is allowed
     *
     * @return StateFlow of Boolean (true if Prefetch allowed else false)
     */
    val prefetchAllowedFlow: StateFlow<Boolean>

    /**
     * call core sdk to get a user experience.
     *
     * @return the user experience, or null when none is created
     */
    suspend fun getUserExperience(userExperienceType: String?): UxSessionReleasable?

    /**
     * release the current user experience
     */
    fun stop()
}
