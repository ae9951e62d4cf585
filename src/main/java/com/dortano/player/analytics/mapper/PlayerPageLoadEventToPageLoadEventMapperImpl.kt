/*
 * Builds a PageLoad analytics event from a session item, its media tracks and its playback
 * position, choosing fields by the item's concrete type. OVP items carry the first entry of their
 * classification, download items carry none, and any other type yields no event. Subtitle flags
 * come from the track list, where a null list counts as having no subtitles. Progress and duration
 * pass through unchanged.
 */
package com.dortano.player.analytics.mapper

import com.dortano.player.analytics.CoreSessionItemToAssetGroupVariablesMapper
import com.dortano.player.analytics.PlaybackAnalyticsEvent
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.model.session.PlaybackOrigin
import logging.Log2
import app.audio.Track
import app.report.ErrorReport

private const val IRRELEVANT_TYPE = "PageLoad event not sent, irrelevant CoreSessionItem type."

/**
 * Maps a [CoreSessionItem] and its playback state to a [PlaybackAnalyticsEvent.PageLoad].
 *
 * @property coreSessionItemToAssetGroupVariablesMapper A mapper for converting [CoreSessionItem] to its asset group variables.
 */
class PlayerPageLoadEventToPageLoadEventMapperImpl(
    private val coreSessionItemToAssetGroupVariablesMapper: CoreSessionItemToAssetGroupVariablesMapper
) : CueUpEventMapper {
    override suspend fun map(
        coreSessionItem: CoreSessionItem?,
        mediaTracks: List<Track>?,
        currentProgressInSeconds: Long?,
        assetDurationInSeconds: Long?,
    ): PlaybackAnalyticsEvent.PageLoad? {
        return when (coreSessionItem) {
            is CoreSessionItem.CoreOvpSessionItem -> {
                // Only the first classification entry is used, so an empty classification gives a
                // null classification.
                val isStreamingStart = coreSessionItem.classification.firstOrNull()
                val subtitleAvailable = mediaTracks?.any { it is Track.Subtitle } == true
                // The "== true" checks treat a null list or a null isSelected as false, so tracks
                // [Subtitle(isSelected = null)] give available true and enabled false.
                val subtitleEnabled =
                    mediaTracks?.any { it is Track.Subtitle && it.isSelected == true } == true
                // Asset group variables come from the injected mapper, the only suspending
                // dependency this method uses.
                val assetGroupVariables = coreSessionItemToAssetGroupVariablesMapper.map(coreSessionItem)

                PlaybackAnalyticsEvent.PageLoad(
                    classification = isStreamingStart,
                    subtitleAvailable = subtitleAvailable,
                    subtitleEnabled = subtitleEnabled,
                    assetGroupVariables = assetGroupVariables,
                    currentProgressInSeconds = currentProgressInSeconds,
                    assetDurationInSeconds = assetDurationInSeconds,
                )
            }

            is CoreSessionItem.CoreDownloadSessionItem -> {
                val subtitleAvailable = mediaTracks?.any { it is Track.Subtitle } == true
                val subtitleEnabled =
                    mediaTracks?.any { it is Track.Subtitle && it.isSelected == true } == true
                val assetGroupVariables = coreSessionItemToAssetGroupVariablesMapper.map(coreSessionItem)
                // Download sessions always report a null classification, while their subtitle and
                // asset fields are built the same way as for OVP.
                PlaybackAnalyticsEvent.PageLoad(
                    classification = null,
                    subtitleAvailable = subtitleAvailable,
                    subtitleEnabled = subtitleEnabled,
                    assetGroupVariables = assetGroupVariables,
                    currentProgressInSeconds = currentProgressInSeconds,
                    assetDurationInSeconds = assetDurationInSeconds,
                )
            }

            else -> {
                // A null item also reaches this branch, and its null origin is not Immersive, so
                // null input logs a warning while Immersive items are dropped silently.
                if (coreSessionItem?.playbackOrigin != PlaybackOrigin.Immersive) {
                    Log2.warn(
                        marker = ErrorReport(),
                        throwable = IllegalArgumentException("PlayerPageLoadEventToPageLoadEvent mapping failed, irrelevant CoreSessionItem type."),
                        message = { IRRELEVANT_TYPE }
                    )
                }
                // Returning null means no PageLoad event is produced for this item.
                null
            }
        }
    }
}
