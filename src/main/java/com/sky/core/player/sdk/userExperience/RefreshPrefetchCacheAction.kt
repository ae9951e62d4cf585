/*
 * Wraps one user experience prefetch refresh, bound to a playback trigger, as a suspendable action
 * called like a function.
 */
package com.sky.core.player.sdk.userExperience

import com.sky.core.player.sdk.common.PlaybackTrigger
import com.sky.core.player.sdk.prefetch.PrefetchingControllerInternal

private class RefreshPrefetchCacheAction(
    private val prefetchController: PrefetchingControllerInternal,
    private val journeyContext: PlaybackTrigger
) {
    suspend operator fun invoke() {
        // The stored trigger is non-null, so the refresh always carries a trigger.
        prefetchController.refreshUserExperiencePrefetch(journeyContext)
    }
}
