package com.dortano.player.legacy.usecase

import com.dortano.player.model.sessionitem.HudMetadata
import com.dortano.player.usecase.GetHudMetadataUseCase
import app.accessibility.AccessibilityLabels
import playback.subtitles.TvShowSubtitle

/**
 * Formats metadata labels for the player HUD. For TV-show episodes it builds the label and
 * the accessibility label from the title and the season/episode numbers; for all other
 * metadata types it returns two empty strings.
 */
internal class HudMetadataFormatUseCaseImpl(
    private val seriesFormatter: AccessibilityLabels
) : GetHudMetadataUseCase {
    override fun invoke(params: HudMetadata): TvShowSubtitle {
        // Only TvShowVod builds labels, and both labels use the same title, season and episode.
        // Any other subtype gets empty strings.
        return when (params) {
            is HudMetadata.TvShowVod -> TvShowSubtitle(
                playerLabel = seriesFormatter.seriesLabel(
                    seriesName = params.title,
                    seasonNumber = params.seasonNumber,
                    episodeNumber = params.episodeNumber
                ),
                accessibilityLabel = seriesFormatter.accessibilityLabel(
                    title = params.title,
                    seasonNumber = params.seasonNumber,
                    episodeNumber = params.episodeNumber
                )
            )
            else -> defaultMetadataTitles()
        }
    }

    private fun defaultMetadataTitles(): TvShowSubtitle {
        // Both the title and the accessibility label are empty, so callers see blank text rather
        // than null.
        return TvShowSubtitle("", "")
    }
}
