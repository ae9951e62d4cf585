package com.dortano.feature.browse.livechannels

import app.badging.ChannelItem
import badging.ChannelLogo
import app.badging.LinearChannelScheduleItem
import app.badging.ScheduleItemData
import app.badging.VodChannelScheduleItem
import app.catalog.model.AirType
import app.catalog.model.Branding
import app.catalog.model.CatalogueItemType
import app.catalog.model.Content
import catalog.Image
import catalog.LinearChannel
import app.catalog.model.RefreshPolicy
import app.catalog.model.TileOverlay
import catalog.VodChannel
import com.dortano.feature.account.ContentSegmentMatcher
import java.time.Clock
import mapping.associateByAtomId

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
fun ChannelItem.LinearChannel.toLinearCardData(clock: Clock): LinearChannel.CardData? {
    // Null only when findCurrentEvent yields null; an empty schedule throws rather than returning
    // null.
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
fun ChannelItem.VodChannel.toBroadcastCardData(clock: Clock): VodChannel.CardData? {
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
        id = Content.Id(data.id),
        atomId = Content.AtomId(data.serviceKey),
        attributes = Content.Attributes(
            RefreshPolicy(emptyList(), null, null),
            null,
            TileOverlay(
                watchlist = null,
                callToActionSet = data.ctas ?: emptyMap()
            ),
            null,
            null,
            ContentSegmentMatcher.matchesContentSegments(
                itemContentSegments = currentItem.data.contentSegments,
                userContentSegments = userContentSegments
            ),
            null,
        ),
        type = CatalogueItemType.LinearSlot,
        sectionNavigation = data.sectionNavigation,
        serviceKey = data.serviceKey,
        cardData = currentItem.buildBroadcastCardData(channelLogo = data.logo?.toChannelLogo()),
        tracking = Content.TrackingMetadata(
            boundId = data.boundId,
            unboundId = data.unboundId,
            channelType = data.channelType,
            channelId = data.id,
            null,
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
        id = Content.Id(data.id),
        atomId = Content.AtomId(data.serviceKey),
        attributes = Content.Attributes(
            RefreshPolicy(emptyList(), null, null),
            null,
            TileOverlay(
                watchlist = null,
                callToActionSet = data.ctas ?: emptyMap()
            ),
            null,
            null,
            ContentSegmentMatcher.matchesContentSegments(
                itemContentSegments = data.contentSegments,
                userContentSegments = userContentSegments
            ),
            null,
        ),
        type = CatalogueItemType.LinearSlot,
        sectionNavigation = data.sectionNavigation,
        serviceKey = data.serviceKey,
        cardData = currentEvent.buildLinearCardData(
            channelLogo = data.logo?.toChannelLogo(),
            channelName = data.name
        ),
        tracking = Content.TrackingMetadata(
            boundId = data.boundId,
            unboundId = data.unboundId,
            channelType = data.channelType,
            channelId = data.id,
            null,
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
    channelName: String
) = LinearChannel.CardData(
    contentId = this.name,
    name = channelName,
    title = this.data.title,
    episodeNumber = this.data.episodeNumber,
    seasonNumber = this.data.seasonNumber,
    channelLogo = channelLogo,
    ageRating = this.data.ageRating?.display,
    deepLink = this.data.deepLink,
    airType = this.data.broadcastType?.toLiveState(),
    imageUrl = this.data.imageUrl,
    startTime = this.startTime,
    endTime = this.startTime + this.duration,
    images = LinearChannel.CardData.Images(
        this.data.images?.landscape,
        this.data.images?.portrait,
        this.data.images?.square,
        this.data.images?.background,
        this.data.images?.titleArt,
        this.data.images?.hero,
        this.data.images?.scene,
        this.data.images?.cover,
    ),
    placementImages = this.data.placementImages?.map { it.toTag() }?.let { associateByAtomId(it) } ?: emptyMap(),
)

@Suppress("ReturnCount")
private fun VodChannelScheduleItem.buildBroadcastCardData(
    channelLogo: Branding.ChannelLogo?
) = VodChannel.CardData(
    contentId = this.name,
    title = this.data.title,
    seriesName = this.data.seriesName,
    episodeNumber = this.data.episodeNumber,
    seasonNumber = this.data.seasonNumber,
    channelLogo = channelLogo,
    ageRating = this.data.ageRating?.display,
    deepLink = this.data.deepLink,
    airType = this.data.broadcastType?.toLiveState(),
    imageUrl = this.data.imageUrl,
    channelName = this.data.channel?.name,
    images = VodChannel.CardData.Images(
        this@buildBroadcastCardData.data.images?.landscape,
        this@buildBroadcastCardData.data.images?.portrait,
        this@buildBroadcastCardData.data.images?.square,
        this@buildBroadcastCardData.data.images?.background,
        this@buildBroadcastCardData.data.images?.titleArt,
        this@buildBroadcastCardData.data.images?.hero,
    ),
    placementImages = this@buildBroadcastCardData.data.placementImages?.map { it.toTag() }
        ?.let { associateByAtomId(it) } ?: emptyMap(),
)

private fun ScheduleItemData.BroadcastType.toLiveState() = when (this) {
    ScheduleItemData.BroadcastType.Live -> AirType.Live
    ScheduleItemData.BroadcastType.Repeat -> AirType.Repeat
    ScheduleItemData.BroadcastType.New -> AirType.New
    ScheduleItemData.BroadcastType.Taped -> AirType.Taped
}

/**
 * Converts [badging.ChannelLogo] to
 * [app.catalog.model.Branding.ChannelLogo].
 */
private fun ChannelLogo.toChannelLogo() = Branding.ChannelLogo(
    light = this.light,
    dark = this.dark
)

/**
 * Picks the event whose half-open window [start, start + duration) holds the clock's current
 * instant; when none does, falls back to the last schedule entry rather than null. That fallback
 * throws NoSuchElementException on an empty schedule, so callers get null only if the schedule is
 * non-empty and last() itself yields null.
 */
private fun ChannelItem.LinearChannel.findCurrentEvent(clock: Clock): LinearChannelScheduleItem? {
    val data = this
    val scheduleItem = data.schedule.firstOrNull { event ->
        val start = event.startTime
        val end = event.startTime + event.duration
        (start..<end).contains(clock.instant())
    } ?: data.schedule.last()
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
    data.schedule.firstOrNull { item ->
        (item.startTime..<(item.startTime + item.duration)).contains(clock.instant())
    }?.let { return it }
    // if there is no currently scheduled event then return the next scheduled event if there is one
    data.schedule.forEach { item ->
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
private fun badging.Image.toTag(): Image {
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
