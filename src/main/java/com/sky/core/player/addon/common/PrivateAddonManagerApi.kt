package com.sky.core.player.addon.common

/**
 * Annotation that marks declarations as part of the private [AddonManager] API.
 */
@RequiresOptIn(
    level = RequiresOptIn.Level.ERROR,
    message = "Private API: this API is not intended for public use."
)
/**
 * Binary retention keeps the marker in compiled output, so opt-in checks still apply to callers in
 * other modules.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
annotation class PrivateAddonManagerApi
