/*
 * An AddonError with the fixed code COULD_NOT_INIT_ADDON; the addon name becomes its message, and
 * the exception's message becomes its cause, null when there is no exception.
 */
package com.sky.core.player.addon.common.error

data class AddonLoadingError(
    val addonLoadingName: String,
    val exception: Throwable? = null
) : AddonError(
    code = "COULD_NOT_INIT_ADDON", message = addonLoadingName, cause = exception?.message
)
