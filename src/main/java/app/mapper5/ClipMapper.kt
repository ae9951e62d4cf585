package app.mapper5

import app.catalog2.BroadcastState
import app.catalog2.ContentType2
import app.catalog2.Duration2
import app.catalog2.Genre
import app.catalog2.LinearAsset
import app.catalog2.SectionType
import app.schedule.model.ChannelType
import dto.LinearChannelEventDto

/**
 * Maps a linear channel event DTO to a LinearAsset. Content type is Linear, the type the DTO's
 * serial name ("ASSET/LINEAR") stands for. Missing image and genreList collections become empty
 * lists, but genres, formats and relationship lists stay null when absent. Only the first
 * classification, the first advisory and the first campaign are kept, and hideOfferEnd defaults
 * to false. Fields the DTO does not carry are set to null.
 */
fun LinearChannelEventDto.toClip(): LinearAsset {
    // Duration2 is always built as well; each unit is converted independently, so when the DTO
    // lacks a unit that field is null rather than derived from another unit.
    return LinearAsset(
        id = this.id,
        slug = null,
        type = ContentType2.Linear,
        title = this.attributes.title,
        sectionNavigation = this.attributes.sectionNavigation,
        classification = this.attributes.classification?.firstOrNull(),
        genres = this.attributes.genres?.map { Genre(it, it) },
        genreList = this.attributes.genreList?.map { ArtworkMapper.map(it) } ?: emptyList(),
        formats = this.attributes.formats?.let { ImageSetMapper2.mergeImages(it) },
        images = this.attributes.images?.map { LabelMapper.map(it) } ?: emptyList(),
        ottCertificate = this.attributes.ottCertificate,
        synopsis = this.attributes.synopsis,
        channel = this.attributes.channel?.toTheme(),
        closedCaptioned = this.attributes.closedCaptioned,
        subtitled = this.attributes.hasSubtitles,
        description = null,
        duration = Duration2(
            durationMilliseconds = this.attributes.durationMilliseconds?.toMillis(),
            durationMinutes = this.attributes.durationMinutes?.toMinutes(),
            durationSeconds = this.attributes.durationSeconds?.seconds
        ),
        serviceKey = this.attributes.serviceKey,
        editorialWarningText = null,
        elapsedSeconds = null,
        startTimeEpoch = this.attributes.startTimeEpoch,
        programmeUuid = this.attributes.programmeUuid,
        seriesUuid = null,
        audioDescription = this.attributes.hasAudioDescription,
        eventId = this.attributes.eventId,
        renderHint = null,
        ratingPercentage = null,
        seasonUuid = this.attributes.seasonUuid,
        episodeNumber = this.attributes.episodeNumber,
        seasonNumber = this.attributes.seasonNumber,
        placementTags = null,
        contentSegments = this.attributes.contentSegments,
        playbackMethod = null,
        advisory = this.attributes.advisory?.firstOrNull()?.toSection(),
        streamPosition = null,
        badging = this.attributes.badging?.toCollection(),
        channelType = this.attributes.channelType?.let { ChannelType.lookup(it) },
        airingType = this.attributes.airingType?.let { BroadcastState.fromName(it) },
        collectionPdp = this.attributes.collectionPdp?.let { SectionType.fromValue(it) },

        // Relationships
        collections = this.relationships?.collections?.data?.map { GroupMapper.map(it) },
        trailers = this.relationships?.trailers?.data?.map { it.toShortform() },
        recommendations = this.relationships?.recs?.data?.map { it.toAtom() },
        assetCampaign = this.relationships?.campaigns?.data?.firstOrNull()?.toAssetSponsor(),

        ctaSets = null,
        ctasBucket = null,
        hideOfferEnd = this.attributes.hideOfferEnd ?: false
    )
}
