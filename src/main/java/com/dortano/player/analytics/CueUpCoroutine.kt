/*
 * Writes analytics context for a cue-up prompt. After the shared and tracker values it sets the
 * event state, link, origin and timer fields, and finally a cue-up links field describing the
 * asset from bingeAsset.
 */
package com.dortano.player.analytics

import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataBuilder

internal class CueUpCoroutine(
    private val globalValues: Map<AnalyticsField, String?>,
    private val playerTracker: PlayerTracker,
    private val event: PlaybackAnalyticsEvent.CueUp,
    private val assetType: String,
    private val bingeTitle: String,
    private val interaction: String,
    private val bingeAsset: PlaybackAnalyticsEvent.CueUp.BingeAssetInfo,
) {
    operator fun invoke(builder: ContextDataBuilder) {
        builder.let { data ->
            data.addValues(globalValues)
            data.addValues(playerTracker.globalValuesOf(event))
            data[AnalyticsField.PlayerEvent] = event.state.id
            // With assetType "episode" the prefix becomes "episode-cue-up", which the origin and
            // links fields below reuse.
            data[AnalyticsField.LinkDetails] = "$assetType-cue-up|player||$bingeTitle|$interaction"
            data[AnalyticsField.PlayOrigin] = "player:$assetType-cue-up"
            data[AnalyticsField.Timer] = "time to dismiss cueup: ${event.timeToDismissCueUpInSeconds}"
            // ProgramType is written only when both assetGroupVariables and genre are non-null,
            // and it is lowercased so "Drama" becomes "drama".
            event.assetGroupVariables?.genre?.let { data[AnalyticsField.ProgramType] = it.lowercase() }
            data[AnalyticsField.SeriesId] = event.seriesId
            data[AnalyticsField.PersonaId] = event.personaId

            // The tracker formats season and episode before they are joined into the
            // pipe-separated links value.
            val season = playerTracker.positiveIntOrEmptyOf(bingeAsset.season)
            val episode = playerTracker.positiveIntOrEmptyOf(bingeAsset.episode)
            val contentId = bingeAsset.contentId
            data[AnalyticsField.CueUpLinks] = "$assetType-cue-up|$bingeTitle|$season|$episode|$contentId"
        }
    }
}
