package app.track

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * An interface defining an entity which is responsible for providing the ability to mutate
 * the current track selection as well as the current [TrackCollection]
 * representing metadata related to a content item
 */
@Instrumented
interface TrackSelectionController {
    /**
     * The collection of available tracks
     */
    val trackCollection: TrackCollection

    /**
     * Informs the track selection facility to select a specific [Track]
     */
    fun selectTrack(track: Track)

    /**
     * Informs the track selection facility to select a specific [Track] through an override
     */

    fun selectTrackOverride(track: Track)

    /**
     * Informs the audio track selection facility of preferred languages
     */
    fun setPreferredLanguages(languages: List<String>)

    /**
     * Informs the audio track selection facility of the maximum audio channel count
     */
    fun setMaxAudioChannels(maxAudioChannelCount: Int)

    /**
     * Disables the text track renderer to guarantee no captions are active
     */
    fun setTextDisabled(isDisabled: Boolean)

    /**
     * Informs the text track selection facility of preferred language
     */
    fun setPreferredTextLanguage(language: String)
}
