/*
 * Declares a suspending use case that updates one persona's playback presets, returning Unit or a
 * Throwable failure.
 */
package profile.ops

import app.profile.settings.PersonaKey
import common.result.Result
import core.usecase.SuspendUseCaseWithParams

/**
 * Updates the playback presets for a profile.
 */
fun interface UpdatePlaybackPreferences : SuspendUseCaseWithParams<Result<Unit, Throwable>, UpdatePlaybackPreferences.PlaybackPreferencesParams> {
    /**
     * The autoplay flags default to null, but oneTimeCode has no default and must always be
     * passed, even as null.
     */
    data class PlaybackPreferencesParams(
        val persona: PersonaKey,
        val autoplayPreviews: Boolean? = null,
        val autoplayVideo: Boolean? = null,
        val oneTimeCode: String?,
    )
}
