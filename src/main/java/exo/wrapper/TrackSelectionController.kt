/*
 * Implements TrackController by logging each preference and selection call at debug level and
 * forwarding it to TrackSelectionHelper, and it exposes the track collection it was constructed
 * with. Track arguments are accepted only when they are TrackInfo instances; any other Track is
 * logged as a warning and dropped without reaching the helper.
 */
package exo.wrapper

import app.logging.LogTag
import app.player3.LogLevel
import app.track.Track
import app.track.TrackCollection
import app.track.TrackController
import app.track.TrackInfo
import app.track.TrackInfoContainer
import app.track.TrackSelectionHelper

internal class TrackSelectionController(
    private val trackProvider: TrackCollection,
    private val trackInfoContainer: TrackInfoContainer,
    private val trackSelectionHelper: TrackSelectionHelper
) : TrackController {

    private val logTag by lazy { LogTag[this] }

    /**
     * Returns the same collection object passed to the constructor on every read.
     */
    override val trackCollection: TrackCollection
        get() = trackProvider

    override fun setTextDisabled(isDisabled: Boolean) {
        logTag.log(LogLevel.DEBUG) { "Is disabling subtitle: $isDisabled" }
        trackSelectionHelper.setTextDisabled(isDisabled)
    }

    override fun setPreferredTextLanguage(language: String?) {
        logTag.log(LogLevel.DEBUG) {
            // A null language is logged as removing the preference and is still passed through to
            // the helper as null.
            language?.let { "Setting preferred text language: $it" } ?: "Removing text language preference"
        }
        trackSelectionHelper.setPreferredTextLanguage(language)
    }

    override fun setPreferredLanguages(languages: List<String>) {
        logTag.log(LogLevel.DEBUG) { "Setting preferred audio languages: $languages" }
        trackSelectionHelper.setPreferredLanguages(languages)
    }

    override fun setMaxAudioChannels(maxAudioChannelCount: Int) {
        logTag.log(LogLevel.DEBUG) {"Setting max audio channels to: $maxAudioChannelCount"}
        trackSelectionHelper.setMaxAudioChannels(maxAudioChannelCount)
    }

    override fun selectTrackOverride(track: Track) {
        // The safe cast turns a non-TrackInfo track into null, which takes the warning branch
        // instead of throwing.
        when(val infoTrack = track as? TrackInfo) {
            null -> logTag.log(LogLevel.WARN) {
                "Unable to select track, unrecognized track: $track"
            }
            else -> {
                logTag.log(LogLevel.DEBUG) { "Selecting track: $infoTrack" }
                trackSelectionHelper.selectTrackOverride(infoTrack)
            }
        }
    }

    override fun selectTrack(track: Track) {
        // Same cast guard as selectTrackOverride, so only TrackInfo tracks reach
        // trackSelectionHelper.selectTrack.
        when(val infoTrack = track as? TrackInfo) {
            null -> logTag.log(LogLevel.WARN) {
                "Unable to clear track, unrecognized track: $track"
            }
            else -> {
                logTag.log(LogLevel.DEBUG) { "Clearing selection for track: $infoTrack" }
                trackSelectionHelper.selectTrack(infoTrack)
            }
        }
    }
}
