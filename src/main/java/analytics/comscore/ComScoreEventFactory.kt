/*
 * Builds ComScore events for live programmes and on-demand assets from video metadata, the playout
 * response and the injected ComScore configuration. Both public methods start from a shared
 * builder that holds the fields common to both kinds of asset. They then add their own fields and
 * build. The inherited custom properties are read each time a builder is created, so they must be
 * assigned before an event is requested.
 */
package analytics.comscore

import app.metadata.model.ProgrammeMetadata
import app.metadata.model.VideoMetadata
import app.metadata.model.VodMetadata
import app.playout.PlayoutResponse
import com.sky.core.player.sdk.addon.comScore.ComScoreConfiguration
import com.sky.core.player.sdk.common.ovp.PlaybackType

internal class ComScoreEventFactory(
    private val configuration: ComScoreConfiguration
) : BaseComScoreEvent() {

    companion object

    private fun createBuilder(assetMetadata: VideoMetadata): ComScoreEvent.Builder {
        // A missing distribution model falls back to "to", and the TV airdate is set only when the
        // metadata has one.
        return ComScoreEvent.Builder(customProperties)
            .setPublisherBrand("Acme Media")
            .setContentGenre(assetMetadata.subGenre)
            .setSeasonNumber(assetMetadata.seriesMetadata?.seasonNumber)
            .setEpisodeNumber(assetMetadata.seriesMetadata?.episodeNumber)
            .setEpisodeTitle(assetMetadata.identifier)
            .setAudienceMeasurementProject(configuration.audienceMeasurementProject)
            .setBroadcasterPlatform(configuration.broadcasterPlatform)
            .setApplicationName(configuration.applicationName)
            .setContentDistributionModel(
                assetMetadata.contentDistributionModel ?: "to"
            ).apply {
                assetMetadata.tvAirdate?.let { this.setTvAirdate(it) }
            }
    }

    override fun createLiveEvent(assetMetadata: ProgrammeMetadata, playoutResponse: PlayoutResponse): ComScoreEvent {
        // For live events, the programme title, content id and on-demand type are sent as the
        // literal "*null". The channel id comes from the playout service key.
        return createBuilder(assetMetadata)
            .setProgramTitle("*null")
            .setContentId("*null")
            .setStationTitle(assetMetadata.channelName)
            .setChannelId(playoutResponse.serviceKey)
            .setIsLive(1)
            .setOnDemandType("*null")
            .apply {
                assetMetadata.programmeStarted?.let { this.setDigitalAirdate(it) }
            }
            .build()
    }

    override fun createVodEvent(assetMetadata: VodMetadata, playoutResponse: PlayoutResponse): ComScoreEvent {
        // The programme title prefers the series name over the identifier. The content id falls
        // back to "*null" and the media type falls back to "fc".
        return createBuilder(assetMetadata)
            .setProgramTitle(assetMetadata.seriesMetadata?.seriesName ?: assetMetadata.identifier)
            .setContentId(assetMetadata.programmeId ?: "*null")
            .setStationTitle(assetMetadata.providerName)
            .setChannelId(assetMetadata.providerId)
            .setIsLive(0)
            .setContentMediaType(
                assetMetadata.contentMediaType ?: "fc"
            )
            .setOnDemandType(
                playoutResponse.playbackType.let {
                    // FullEventReplay maps to "catch_up", and every other playback type maps to
                    // "vod".
                    if (it == PlaybackType.FullEventReplay) "catch_up" else "vod"
                }
            )
            .setAssetLength(assetMetadata.durationInMilliseconds)
            .apply {
                assetMetadata.availableSince?.let { this.setDigitalAirdate(it) }
            }
            .build()
    }
}
