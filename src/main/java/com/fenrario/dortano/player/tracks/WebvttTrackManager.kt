/*
 * Keeps a chosen WebVTT subtitle track in force as the player engine item reports new track lists.
 * The cached choice comes from onTextTrackSet, from the selected forced WebVTT track of a list, or
 * is cleared by onSubtitlesDisabled. On each track change, a cached forced choice can be accepted
 * once when the selected track is in the preferred language. Otherwise the choice is re-applied by
 * selecting a track with the same language, forced flag and format. If neither happens, the
 * selected forced WebVTT track, when there is one, becomes the cache.
 */
package com.fenrario.dortano.player.tracks

import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.CaptionFormat
import com.sky.core.player.sdk.common.TextTrackMetaData
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItem
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemListener

import java.util.Locale
import java.util.MissingResourceException

internal class WebvttTrackManager(private val playerEngineItem: PlayerEngineItem) : PlayerEngineItemListener {

    /**
     * Null until the first onTracksChanged, and while it is null every id lookup returns null.
     */
    private var currentSubtitleTracks: List<TextTrackMetaData>? = null
    private var currentSelectedWebvttSubtitleTrack: TextTrackMetaData? = null
    var preferredTextLanguage: String? = null
    /**
     * Lets the preferred-language match skip re-selection only once for each instance.
     */
    private var isFirstPreferredSubtitleTrackSelection = true

    companion object {
        const val TAG = "WebvttTrackManager"
    }

    override fun onTracksChanged(audioTracks: List<AudioTrackMetaData>, subtitleTracks: List<TextTrackMetaData>) {
        currentSubtitleTracks = subtitleTracks

        currentSelectedWebvttSubtitleTrack?.let { cachedTrack ->

            val selectedTrackMatch = subtitleTracks.firstOrNull {
                // This test depends only on the cached track, so a cached track that is not forced
                // never matches here.
                cachedTrack.forced
                        && it.isSelected
                        && it.format == CaptionFormat.WebVTT
                        && isSameLanguage(it.language, preferredTextLanguage)
            }
            if (isFirstPreferredSubtitleTrackSelection && selectedTrackMatch != null) {
                currentSelectedWebvttSubtitleTrack = selectedTrackMatch
                isFirstPreferredSubtitleTrackSelection = false
                return
            } else {
                // Matching is by language, forced flag and format rather than by id; the cache
                // keeps the old track object.
                subtitleTracks.firstOrNull { track ->
                    track.language == cachedTrack.language
                            && track.forced == cachedTrack.forced
                            && track.format == cachedTrack.format
                }?.let { trackToSelect ->
                    trackToSelect.toString()
                    // Returns without updating the cache or checking the default track.
                    playerEngineItem.selectSubtitle(trackToSelect.id)
                    return
                }
            }

        }


        val defaultWebvttTrack = subtitleTracks.firstOrNull {
            it.isSelected
                    && it.forced
                    && it.format == CaptionFormat.WebVTT
        }
        // Nothing was kept or switched to, so store the selected forced WebVTT track, if any:
        defaultWebvttTrack?.let {
            currentSelectedWebvttSubtitleTrack = it
        }
    }

    /**
     * An id that is missing from the last list, or that is not WebVTT, clears the cache.
     */
    fun onTextTrackSet(trackId:Int) {
        currentSelectedWebvttSubtitleTrack = findWebvttTextTrackById(trackId)
    }

    fun onSubtitlesDisabled() {
        currentSelectedWebvttSubtitleTrack = null
    }


    private fun findWebvttTextTrackById(id: Int): TextTrackMetaData? {
        return currentSubtitleTracks?.firstOrNull {
            it.id == id && it.format == CaptionFormat.WebVTT
        }
    }

    /**
     * For example, "en-GB" gives country "en" and languageCode2 "GB", so "en-gb" matches on the
     * first check and "eng-GB" matches on the second. A null preferredLanguage never matches.
     */
    private fun isSameLanguage(language: String, preferredLanguage: String?) =
        Locale.forLanguageTag(language).let {
            val languageCode2 = it.country
            val country = it.language

            var language3: String
            try {
                language3 = it.isO3Language
            } catch (e: MissingResourceException) {
                // When no three-letter code exists, the two-letter subtag is used, so the
                // three-letter checks repeat the two-letter ones.
                language3 = it.language
            }
            // Language codes can be either 2 or 3 characters long
            "$country-$languageCode2".equals(preferredLanguage, ignoreCase = true)
                || "$language3-$languageCode2".equals(preferredLanguage, ignoreCase = true)
                || language.equals(preferredLanguage, ignoreCase = true)
                || country.equals(preferredLanguage, ignoreCase = true)
                || language3.equals(preferredLanguage, ignoreCase = true)

        }

}
