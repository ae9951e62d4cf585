/*
 * Wraps a controller as a no-argument function that reads its entry-point metadata token, possibly
 * null, at each call.
 */
package com.sky.core.player.sdk.userExperience

internal class EntryPointMetadataTokenGetter(private val controller: UserExperienceControllerImpl) :
    () -> String? {
    override fun invoke(): String? {
        return controller.entryPointMetadataToken
    }
}
