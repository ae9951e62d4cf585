package app.mapper5

import app.catalog2.Advisory2
import app.catalog2.BroadcastState
import app.catalog2.ChannelType
import app.catalog2.ContentType2
import app.catalog2.Duration2
import app.catalog2.Genre
import app.catalog2.LinearAsset
import app.catalog2.SectionType
import dto.AssetComponentDto07

/**
 * Maps a clip DTO to a LinearAsset. Content type comes from ContentType2.fromAsset, so it depends
 * on the DTO rather than being fixed. Missing image and genreList collections become empty lists,
 * but genres, formats and relationship lists stay null when absent. Only the first classification
 * and the first campaign are kept, and hideOfferEnd defaults to false. Advisory2 is always built,
 * even when assetCampaign is null, so advisory is never null but its id and rating may be.
 */
fun AssetComponentDto07.toClip(): LinearAsset {
    // Duration2 is always built as well; each unit is converted independently, so when the DTO
    // lacks a unit that field is null rather than derived from another unit.
    return LinearAsset(
        id = this.id,
        metadata = null,
        contentType = ContentType2.fromAsset(this),
        title = this.asset.title,
        sectionNavigation = this.asset.sectionNavigation,
        classification = this.asset.classification?.firstOrNull(),
        channel = this.asset.channel?.toTheme(),
        formats = this.asset.formats?.merge(),
        subtitled = this.asset.subtitled,
        closedCaptioned = this.asset.closedCaptioned,
        descriptiveAudio = null,
        duration = Duration2(
            milliseconds = this.asset.durationMilliseconds?.toMillis(),
            minutes = this.asset.durationMinutes?.toMinutes(),
            seconds = this.asset.durationSeconds?.seconds
        ),
        images = this.asset.images?.map { it.toImage() } ?: emptyList(),
        ottCertificate = this.asset.ottCertificate,
        genreList = this.asset.genreList?.map { it.toGenreEntry() } ?: emptyList(),
        genres = this.asset.genres?.map { Genre(it, it) },
        synopsis = this.asset.synopsis,
        isKidsContent = null,
        attributes = null,
        serviceKey = this.asset.serviceKey,
        scheduleUpdateDate = this.asset.scheduleUpdateDate,
        programmeUuid = this.asset.programmeUuid,
        variantUuid = null,
        ratingPercentage = null,
        playhead = null,
        facts = null,
        track = null,
        year = null,
        badging = this.asset.badging?.toCollection(),
        airingType = this.asset.airingType?.let { BroadcastState.lookup(it) },
        segments = this.asset.contentSegments,
        collectionPdp = this.asset.collectionPdp?.let { SectionType.lookup(it) },
        hideOfferEnd = this.asset.hideOfferEnd ?: false,
        eventId = this.asset.eventId,
        rights = this.asset.rights,
        seasonUuid = this.asset.seasonUuid,
        episodeNumberWithinSeason = this.asset.episodeNumber,
        seasonNumber = this.asset.seasonNumber,
        channelType = this.asset.channelType?.let { ChannelType.lookup(it) },
        
        // Relationships
        collections = this.relationships?.collections?.data?.map { it.toCollectionEntry() },
        trailers = this.relationships?.trailers?.data?.map { it.toShortform() },
        recs = this.relationships?.recs?.data?.map { it.toAtom() },
        campaigns = this.relationships?.campaigns?.data?.firstOrNull()?.toSection(),
        associations = null,
        
        advisory = Advisory2(
            id = this.asset.assetCampaign?.id,
            eventWarnings = null,
            systemdRating = this.asset.assetCampaign?.pictogram,
            sponsored = null,
            peggy = null
        ),
        linkInfo = null
    )
}
