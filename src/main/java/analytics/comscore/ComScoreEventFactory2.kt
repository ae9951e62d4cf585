/*
 * Turns programme or VOD metadata and a playout response into a ComScoreEvent for the configured
 * proposition. Each create method first calls buildBaseEvent for the fields shared by all
 * propositions. It then adds fields for either the OneApp branch or the shared branch of the other
 * four propositions, and sets the airdates last before calling build. When stacked tagging is
 * enabled, the publisher id is also added as the Ca2 label.
 */
package analytics.comscore

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.factory.AppConfiguration
import com.sky.core.player.sdk.addon.comScore.ComScoreConfiguration
import app.metadata.model.ChannelProgrammeMetadata
import app.metadata.model.ProgrammeMetadata
import app.metadata.model.VideoMetadata
import app.metadata.model.VodMetadata
import app.playout.PlayoutResponse

@Instrumented
internal class ComScoreEventFactory2(
    private val deviceContext: DeviceContext,
    private val proposition: AppConfiguration.Proposition,
    private val comScoreConfiguration: ComScoreConfiguration
) : BaseComScoreEvent() {

    /**
     * Read once when the factory is created and used by both override helpers.
     */
    private val stackedTaggingEnabled: Boolean = comScoreConfiguration.isStackedTaggingEnabled

    /**
     * Both branches set C6 to defaultC6Value. A null value is ignored by the setter, so C6 keeps
     * its earlier value, which starts as "*null".
     */
    private fun applyVmxOverrides(builder: ComScoreEvent.Builder, defaultC6Value: String?) {
        if (stackedTaggingEnabled) {
            // Overrides are read but not applied
            comScoreConfiguration.vmxOverrides
            builder.setVideoMetrixDictC6(defaultC6Value)
            comScoreConfiguration.vmxOverrides
            return
        }
        builder.setVideoMetrixDictC6(defaultC6Value)
    }

    private fun buildBaseEvent(assetMetadata: VideoMetadata): ComScoreEvent.Builder {
        val builder = ComScoreEvent.Builder(customProperties)
        // The flag is true only for programme or VOD metadata when advertisingEnabled is exactly
        // false. A null advertisingEnabled gives false.
        val adLoadFlag = (assetMetadata is ProgrammeMetadata || assetMetadata is VodMetadata) &&
                advertisingEnabled == false
        builder
            .setPublisherBrand(assetMetadata.networkName)
            .setContentGenre(assetMetadata.subGenre)
            .setCompleteEpisodeFlag(assetMetadata.isFullEpisode)
            .setAssetLength(assetMetadata.durationInMilliseconds)
            .setProgramId(assetMetadata.seriesMetadata?.seriesId)
            .setSeasonNumber(assetMetadata.seriesMetadata?.seasonNumber)
            .setEpisodeNumber(assetMetadata.seriesMetadata?.episodeNumber)
            .setFeedType(feedType)
            .setAdvertisementLoadFlag(adLoadFlag)

        // Chooses the proposition-specific fields. The four non-OneApp propositions share one
        // branch and all get the same "peacock-" prefix on C3.
        when (proposition) {
            AppConfiguration.Proposition.OneApp -> {
                applyPublisherFields(builder, assetMetadata)
            }
            AppConfiguration.Proposition.Peacock,
            AppConfiguration.Proposition.Nowtv,
            AppConfiguration.Proposition.SkyShowtime,
            AppConfiguration.Proposition.ShowMax -> {
                builder
                    .setVideoMetrixDictC3("peacock-$accountSegments")
                    .setVideoMetrixDictC4(platformName())
                    .setStationTitle(assetMetadata.networkName)
                    .setEpisodeTitle(assetMetadata.identifier)
            }
        }
        return builder
    }

    /**
     * Only these two exact platform names are mapped. Any other gives null, which the C4 setter
     * ignores, so C4 stays "*null".
     */
    private fun platformName(): String? = when (deviceContext.platformName) {
        "AndroidTV" -> "Android TV"
        "FireTV" -> "Amazon Fire TV"
        else -> null
    }

    private fun applyPublisherFields(builder: ComScoreEvent.Builder, assetMetadata: VideoMetadata) {
        val publisherBrand = assetMetadata.networkName
        // The station title comes from the base class property, not from the metadata, while C3
        // uses the metadata's network name.
        builder.setStationTitle(station)
        builder.setEpisodeTitle(assetMetadata.seriesMetadata?.episodeTitle)
        if (stackedTaggingEnabled) {
            // Overrides are read but not applied
            builder.setVideoMetrixDictCa2(comScoreConfiguration.stackedPublisherId)
            comScoreConfiguration.vmxOverrides
            builder.setVideoMetrixDictC3(publisherBrand)
            comScoreConfiguration.vmxOverrides
            builder.setVideoMetrixDictC4(platformName())
            comScoreConfiguration.vmxOverrides
            comScoreConfiguration.vmxOverrides
        } else {
            builder
                .setVideoMetrixDictC3(publisherBrand)
                .setVideoMetrixDictC4(platformName())
        }
    }

    private fun applyContentFields(
        builder: ComScoreEvent.Builder,
        assetMetadata: ProgrammeMetadata,
        playoutResponse: PlayoutResponse
    ) {
        // Uses "0" when there is no FreeWheel content id, which matches the builder's default.
        val contentId = playoutResponse.thirdPartyData?.freewheel?.contentId ?: "0"
        builder.setContentId(contentId)

        val programTitle = assetMetadata.programmeName
        builder.setProgramTitle(programTitle)

        // On this path C6 is set to the programme name, or left at "*null" when that name is null.
        applyVmxOverrides(builder, programTitle)
    }

    private fun applyAdFields(
        builder: ComScoreEvent.Builder,
        assetMetadata: VodMetadata,
        playoutResponse: PlayoutResponse
    ) {
        val contentId = playoutResponse.thirdPartyData?.freewheel?.contentId ?: "0"
        builder.setContentId(contentId)

        // Falls back to the identifier when there is no series name, and the result becomes C6.
        val programTitle = assetMetadata.seriesMetadata?.seriesName
            ?: assetMetadata.identifier
        applyVmxOverrides(builder, programTitle)
    }

    override fun createLiveEvent(
        assetMetadata: ProgrammeMetadata,
        playoutResponse: PlayoutResponse
    ): ComScoreEvent {
        val builder = buildBaseEvent(assetMetadata)
        // Channel programmes take the content id straight from the playout response, while other
        // programmes use the ComScore third-party id. Only the shared non-OneApp branch uses this
        // value.
        val contentId = if (assetMetadata is ChannelProgrammeMetadata) {
            playoutResponse.contentId
        } else {
            playoutResponse.thirdPartyData?.comscore?.contentId
        }

        when (proposition) {
            AppConfiguration.Proposition.OneApp -> {
                // applyContentFields sets the title and content id again and then sets C6, so the
                // values it writes are the ones that end up in the event.
                builder.setProgramTitle(assetMetadata.programmeName)
                val contentId = playoutResponse.thirdPartyData?.freewheel?.contentId ?: "0"
                builder.setContentId(contentId)
                applyContentFields(builder, assetMetadata, playoutResponse)
            }
            AppConfiguration.Proposition.Peacock,
            AppConfiguration.Proposition.Nowtv,
            AppConfiguration.Proposition.SkyShowtime,
            AppConfiguration.Proposition.ShowMax -> {
                // The program title is replaced by the channel name on this path. A null contentId
                // keeps the default "0".
                builder.setCompositeC6(
                    contentOriginator = assetMetadata.networkName,
                    programTitle = assetMetadata.identifier,
                    programGenre = assetMetadata.subGenre
                )
                    .setProgramTitle(assetMetadata.channelName)
                    .setContentId(contentId)
            }
        }
        // Airdates are set after the proposition branch. A null date leaves that label at "*null".
        assetMetadata.programmeStarted?.let { builder.setDigitalAirdate(it) }
        assetMetadata.tvAirdate?.let { builder.setTvAirdate(it) }
        return builder.build()
    }

    override fun createVodEvent(
        assetMetadata: VodMetadata,
        playoutResponse: PlayoutResponse
    ): ComScoreEvent {
        val builder = buildBaseEvent(assetMetadata)
        // Uses the series name when there is one, otherwise the identifier. The OneApp path
        // computes this same value again as its C6.
        val programTitle = assetMetadata.seriesMetadata?.seriesName
            ?: assetMetadata.identifier
        builder.setProgramTitle(programTitle)

        when (proposition) {
            AppConfiguration.Proposition.OneApp -> {
                // Sets content id and C6 only, because the program title was already set above.
                applyAdFields(builder, assetMetadata, playoutResponse)
            }
            AppConfiguration.Proposition.Peacock,
            AppConfiguration.Proposition.Nowtv,
            AppConfiguration.Proposition.SkyShowtime,
            AppConfiguration.Proposition.ShowMax -> {
                val programmeTitle = assetMetadata.seriesMetadata?.seriesName
                    ?: assetMetadata.identifier
                // For example, network "Net", series "Show" and genres ["Drama"] give C6
                // "Net_Show_Drama". A null playout contentId keeps "0".
                builder.setCompositeC6(
                    contentOriginator = assetMetadata.networkName,
                    programTitle = programmeTitle,
                    programGenre = assetMetadata.subGenre
                )
                    .setContentId(playoutResponse.contentId)
            }
        }

        // availableSince fills the digital airdate for VOD, in place of programmeStarted for live.
        assetMetadata.availableSince?.let { builder.setDigitalAirdate(it) }
        assetMetadata.tvAirdate?.let { builder.setTvAirdate(it) }

        return builder.build()
    }
}
