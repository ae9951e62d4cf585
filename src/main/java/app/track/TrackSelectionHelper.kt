package app.track

import com.newrelic.agent.android.instrumentation.Instrumented

import androidx.media3.exoplayer.trackselection.DefaultTrackSelector

import androidx.media3.common.TrackSelectionOverride

/**
 * Helper wrapper for TrackSelector that make it easier to deal with instances of [TrackInfo]
 */
@Instrumented
data class TrackSelectionHelper(private val selector: DefaultTrackSelector) {
    /**
     * Selects a track by updating the selector parameters for its track type
     */
    fun selectTrack(track: TrackInfo) {
        // Each call builds on the current parameters, so earlier settings stay in place.
        selector.setParameters(
            selector
                .buildUponParameters()
                .apply {
                    // Applied to the track's type code; the specific track index is not used here.
                    G(track.trackData.group.c)
                },
        )
    }

    /**
     * Enables or disables selection of captions through the text track type (3)
     */
    fun setTextDisabled(isDisabled: Boolean) {
        selector.setParameters(
            selector
                .buildUponParameters()
                .apply {
                    G(3)
                    // Call order matches selectTrackOverride: G first, then T for text type 3.
                    T(3, isDisabled)
                },
        )
    }

    /**
     * Sets a track override for the selected track's type so that only that track can be selected.
     */
    fun selectTrackOverride(track: TrackInfo) {
        val trackData = track.trackData
        selector.setParameters(
            selector.buildUponParameters().apply {
                // Enables the type first so the override that follows can take effect.
                T(trackData.group.c, false)
                G(trackData.group.c)
                // Restricts the selection to the single index in the track's group.
                x0(
                    TrackSelectionOverride(
                        trackData.group,
                        listOf(trackData.trackIndex),
                    ),
                )
            },
        )
    }

    /**
     * Sets the maximum audio channels
     */
    fun setMaxAudioChannels(maxAudioChannelCount: Int) {
        selector.setParameters(
            selector.buildUponParameters().apply {
                // Takes the given count as is; no range check is done here.
                u0(maxAudioChannelCount)
            },
        )
    }

    /**
     * Sets the preferred languages
     */
    fun setPreferredLanguages(languages: List<String>) {
        selector.setParameters(
            selector.buildUponParameters().y0(*languages.toTypedArray()).build(),
        )
    }

    /**
     * Sets the preferred text language
     */
    fun setPreferredTextLanguage(language: String?) {
        selector.setParameters(
            selector.buildUponParameters().apply {
                // Null is passed straight on to the selector.
                z0(language)
            },
        )
    }
}
