/*
 * Suspendable action that refreshes the user experience prefetch without any playback trigger.
 */
package com.sky.core.player.sdk.userExperience

import com.sky.core.player.sdk.prefetch.PrefetchingControllerInternal

private class RefreshPrefetchCachesAction(
    private val prefetchController: PrefetchingControllerInternal
) {
    suspend operator fun invoke() {
        // Null here means no trigger is passed.
        prefetchController.refreshUserExperiencePrefetch(null)
    }
}
