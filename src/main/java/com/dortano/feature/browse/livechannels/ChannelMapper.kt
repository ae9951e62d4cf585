package com.dortano.feature.browse.livechannels

import app.badging.ChannelBroadcast
import app.badging.ChannelItem
import app.badging.ChannelLogo
import app.badging.LinearChannelScheduleItem
import app.badging.VodChannelScheduleItem
import app.catalog.model.AirType
import app.catalog.model.Branding
import app.catalog.model.CatalogueItemType
import app.catalog.model.Content
import app.catalog.model.Image
import app.catalog.model.LinearChannel
import app.catalog.model.RefreshPolicy
import app.catalog.model.TileOverlay
import app.catalog.model.VodChannel
import com.dortano.feature.account.matchesContentSegments
import java.time.Clock
import app.browse.mapping.associateByAtomId

/**
 * Mapping functions for converting channel data to card display data.
 */

/**
 * Converts a [ChannelItem.LinearChannel] to [LinearChannel.CardData] for display in linear channel list view.
 * Selects the current event based on the current time from [clock], falling back to the last scheduled event.
 *
 * @receiver The channel item to convert
 * @param clock The clock to determine the current time
 * @return Simplified card data optimized for linear channel list display
 */
fun ChannelItem.LinearChannel.toLinearCardData(clock: Clock): LinearChannel.ScheduleItem? {
    // Null only when findCurrentEvent yields null, e.g. for an empty schedule.
    val currentEvent = this.findCurrentEvent(clock) ?: return null
    val logo = this.logo?.toChannelLogo()
    return currentEvent.buildLinearCardData(channelLogo = logo, channelName = this.name)
}

/**
 * Converts a [ChannelItem.VodChannel] to [VodChannel.CardData] for display in linear channel list view.
 * Selects the item airing at the current time from [clock], or else the next upcoming one.
 *
 * @receiver The channel item to convert
 * @param clock The clock to determine the current time
 * @return Simplified card data optimized for sequential broadcast channel display, or null if no current or
 * upcoming item is available
 */
fun ChannelItem.VodChannel.toBroadcastCardData(clock: Clock): VodChannel.ScheduleItem? {
    val currentItem = this.findCurrentItem(clock) ?: return null

    val logo = this.logo?.toChannelLogo()
    return currentItem.buildBroadcastCardData(channelLogo = logo)
}

/**
 * Converts a [ChannelItem] to a content card for display in liveChannels section .
 *
 * @receiver The channel item to convert (can be LinearChannel or VodChannel)
 * @param userContentSegments User's content segments for filtering
 * @param clock The clock to determine the current time
 *
 * @return A content card representing the channel, or null if no schedule item could be selected.
 */
fun ChannelItem.toChannelItem(
    userContentSegments: List<String>,
    clock: Clock
): Branding? {
    return when (this) {
        is ChannelItem.VodChannel -> this.toBroadcastItem(userContentSegments, clock)
        is ChannelItem.LinearChannel -> this.toLinearChannelItem(userContentSegments, clock)
    }
}

/**
 * Returns null when the channel has no current or upcoming item, so it can be dropped from the
 * section.
 */
private fun ChannelItem.VodChannel.toBroadcastItem(
    userContentSegments: List<String>,
    clock: Clock
): VodChannel? {
    val data = this
    val currentItem = data.findCurrentItem(clock) ?: return null

    return VodChannel(
        id = Content.Id(data.id.value),
        atomId = Content.AtomId(data.serviceKey),
        metadata = Content.Metadata(
            RefreshPolicy(emptyList(), null, null),
            null,
            TileOverlay(
                streamPosition = null,
                ctaSets = data.ctas ?: emptyMap()
            ),
            null,
            null,
            matchesContentSegments(
                assetContentSegments = currentItem.data.contentSegments,
                userContentSegments = userContentSegments
            ),
            null,
        ),
        type = CatalogueItemType.LinearSlot,
        sectionNavigation = data.sectionNavigation,
        serviceKey = data.serviceKey,
        scheduleItem = currentItem.buildBroadcastCardData(channelLogo = data.logo?.toChannelLogo()),
        trackingMetadata = Content.TrackingMetadata(
            boundId = data.boundId,
            unboundId = data.unboundId,
            tileType = data.channelType,
            editorialId = data.id.value,
            styleMap = null,
        ),
        badging = data.badging?.upsellBadging?.enabled?.let { upsell ->
            Branding.Badging(upsellBadging = Branding.UpsellBadging(enabled = upsell))
        },
        contentSegments = currentItem.data.contentSegments,
    )
}

private fun ChannelItem.LinearChannel.toLinearChannelItem(
    userContentSegments: List<String>,
    clock: Clock
): LinearChannel? {
    val data = this
    val currentEvent = data.findCurrentEvent(clock) ?: return null

    return LinearChannel(
        id = Content.Id(data.id.value),
        atomId = Content.AtomId(data.serviceKey),
        metadata = Content.Metadata(
            RefreshPolicy(emptyList(), null, null),
            null,
            TileOverlay(
                streamPosition = null,
                ctaSets = data.ctas ?: emptyMap()
            ),
            null,
            null,
            matchesContentSegments(
                assetContentSegments = data.contentSegments,
                userContentSegments = userContentSegments
            ),
            null,
        ),
        type = CatalogueItemType.LinearSlot,
        sectionNavigation = data.sectionNavigation,
        serviceKey = data.serviceKey,
        scheduleItem = currentEvent.buildLinearCardData(
            channelLogo = data.logo?.toChannelLogo(),
            channelName = data.name
        ),
        trackingMetadata = Content.TrackingMetadata(
            boundId = data.boundId,
            unboundId = data.unboundId,
            tileType = data.channelType,
            editorialId = data.id.value,
            styleMap = null,
        ),
        badging = if (data.badging?.upsellBadging?.enabled != null) {
            // Reads the nullable chain again instead of reusing the checked value; the result
            // matches the let form in toBroadcastItem.
            Branding.Badging(upsellBadging = Branding.UpsellBadging(enabled = data.badging?.upsellBadging?.enabled))
        } else {
            null
        },
        contentSegments = data.contentSegments,
    )
}

/**
 * The end time is derived as start plus duration, e.g. a 20:00 start with a 30-minute duration
 * ends at 20:30, the same boundary findCurrentEvent excludes.
 */
private fun LinearChannelScheduleItem.buildLinearCardData(
    channelLogo: Branding.ChannelLogo?,
    channelName: String?
) = LinearChannel.ScheduleItem(
    id = this.name.value,
    title = this.data.title,
    episodeNumber = this.data.episodeNumber,
    seasonNumber = this.data.seasonNumber,
    channelLogo = channelLogo,
    ageRating = this.data.ageRating?.display,
    programmeUuid = this.data.deepLink,
    airingType = this.data.broadcastType?.toLiveState(),
    seriesUuid = this.data.imageUrl,
    startTime = this.startTime,
    endTime = this.startTime + this.duration,
    channelName = channelName,
    images = LinearChannel.ScheduleItem.Images(
        this.data.images?.sixteenByNine,
        this.data.images?.sixteenByNineSeries,
        this.data.images?.sixteenByNineSeason,
        this.data.images?.linearThreeByFour,
        this.data.images?.linearThreeByFourSeason,
        this.data.images?.titleTreatment,
        this.data.images?.titleTreatmentSeries,
        this.data.images?.assetLandTreatment4K,
    ),
    placementImages = this.data.placementImages?.map { it.toTag() }?.associateByAtomId() ?: emptyMap(),
)

@Suppress("ReturnCount")
private fun VodChannelScheduleItem.buildBroadcastCardData(
    channelLogo: Branding.ChannelLogo?
) = VodChannel.ScheduleItem(
    id = this.name.value,
    title = this.data.title,
    seriesName = this.data.seriesName,
    episodeNumber = this.data.episodeNumber,
    seasonNumber = this.data.seasonNumber,
    channelLogo = channelLogo,
    ageRating = this.data.ageRating?.display,
    programmeUuid = this.data.deepLink,
    airingType = this.data.broadcastType?.toLiveState(),
    seriesUuid = this.data.imageUrl,
    channelName = this.data.channel?.name,
    images = VodChannel.ScheduleItem.Images(
        this@buildBroadcastCardData.data.images?.landscape,
        this@buildBroadcastCardData.data.images?.portrait,
        this@buildBroadcastCardData.data.images?.midsize,
        this@buildBroadcastCardData.data.images?.scene169,
        this@buildBroadcastCardData.data.images?.scene34,
        this@buildBroadcastCardData.data.images?.titleLogo,
    ),
    placementImages = this@buildBroadcastCardData.data.placementImages?.map { it.toTag() }
        ?.associateByAtomId() ?: emptyMap(),
)

private fun ChannelBroadcast.BroadcastType.toLiveState() = when (this) {
    ChannelBroadcast.BroadcastType.Live -> AirType.Live
    ChannelBroadcast.BroadcastType.Repeat -> AirType.Repeat
    ChannelBroadcast.BroadcastType.New -> AirType.New
    ChannelBroadcast.BroadcastType.Taped -> AirType.Taped
}

/**
 * Converts [app.badging.ChannelLogo] to
 * [app.catalog.model.Branding.ChannelLogo].
 */
private fun ChannelLogo.toChannelLogo() = Branding.ChannelLogo(
    urlLight = this.light,
    urlDark = this.dark
)

/**
 * Picks the event whose half-open window [start, start + duration) holds the clock's current
 * instant; when none does, falls back to the last schedule entry rather than null. An empty
 * schedule gives null.
 */
private fun ChannelItem.LinearChannel.findCurrentEvent(clock: Clock): LinearChannelScheduleItem? {
    val data = this
    val scheduleItem = data.scheduleItems.firstOrNull { event ->
        val start = event.startTime
        val end = event.startTime + event.duration
        (start..<end).contains(clock.instant())
    } ?: data.scheduleItems.lastOrNull()
    return scheduleItem
}

/**
 * Unlike the linear lookup, this returns the item airing now, else the first item starting
 * strictly after now, else null. It never falls back to a past item, so a schedule that has fully
 * ended yields no card.
 */
@Suppress("NestedBlockDepth")
private fun ChannelItem.VodChannel.findCurrentItem(clock: Clock): VodChannelScheduleItem? {
    val data = this
    data.scheduleItems.firstOrNull { item ->
        (item.startTime..<(item.startTime + item.duration)).contains(clock.instant())
    }?.let { return it }
    // if there is no currently scheduled event then return the next scheduled event if there is one
    data.scheduleItems.forEach { item ->
        if (item.startTime > clock.instant()) {
            return item
        }
    }

    return null
}

/**
 * A missing url becomes an empty string and a missing area stays null; the type is always
 * converted through fromValue.
 */
private fun app.badging.Image.toTag(): Image {
    val data = this
    return Image(
        type = Image.ImageType.fromValue(data.type.value),
        url = data.url ?: "",
        area = data.area?.let { Image.ImageArea.fromValue(it.value) },
        null,
        null,
        null,
    )
}
