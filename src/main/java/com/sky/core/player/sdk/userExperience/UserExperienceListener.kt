package com.sky.core.player.sdk.userExperience

import app.player.errors.PlayerError

/**
 * Notified of the prefetch decision once the user experience starts, and of the error that ends it.
 */
interface UserExperienceListener {
    fun onPrefetchResult(prefetchAllowed: Boolean)
    fun onError(error: PlayerError)
}
