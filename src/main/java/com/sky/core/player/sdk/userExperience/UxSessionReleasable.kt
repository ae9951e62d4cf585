/*
 * Declares a single release operation, and each implementer decides what calling it frees.
 */
package com.sky.core.player.sdk.userExperience

interface UxSessionReleasable {
    fun release()
}
