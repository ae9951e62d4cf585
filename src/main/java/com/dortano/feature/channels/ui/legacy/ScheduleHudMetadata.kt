/*
 * Builds player HUD metadata for linear and VOD channel schedule items. Private helpers turn lists
 * of rating advisories into content ratings, advisories and terms. The linear builder takes its
 * advisories from the channel, while the VOD builder takes them from the schedule item's own data.
 */
package com.dortano.feature.channels.ui.legacy

import app.badging.ChannelItem
import app.badging.ChannelsRatingsAdvisory
import app.badging.ChannelsRatingsTerms
import app.badging.ContentType
import app.badging.LinearChannelScheduleItem
import app.badging.VodChannelScheduleItem
import com.dortano.feature.contentratings.model.Advisory
import com.dortano.feature.contentratings.model.DynamicContentRating
import com.dortano.feature.contentratings.model.Terms
import com.dortano.player.model.sessionitem.HudMetadata
import java.time.Instant

fun toLinearHudMetadata(channel: ChannelItem.LinearChannel, scheduleItem: LinearChannelScheduleItem): HudMetadata {
    return HudMetadata.Linear(
        title = scheduleItem.data.title ?: "",
        posterUrl = scheduleItem.data.imageUrl,
        synopsis = scheduleItem.data.description,
        rating = scheduleItem.data.ageRating?.display,
        contentRatings = channel.advisory.toContentRatings(),
        advisories = channel.advisory.toAdvisories(),
        channelName = channel.name,
        startTime = scheduleItem.startTime.takeUnless { it == Instant.MIN } ?: Instant.ofEpochSecond(0L),
        runtime = scheduleItem.duration,
        channelLogoUrl = channel.logo?.light,
        channelLogoBackgroundColour = channel.logo?.dark,
        episodeName = if (scheduleItem.data.type == ContentType.Episode) scheduleItem.data.title else null,
        episodeNumber = scheduleItem.data.episodeNumber,
        seasonNumber = scheduleItem.data.seasonNumber,
    )
}

fun toVodHudMetadata(
    channel: ChannelItem.VodChannel,
    scheduleItem: VodChannelScheduleItem,
    hasNextItem: Boolean,
    hasPreviousItem: Boolean
): HudMetadata {
    return HudMetadata.VodChannel(
        title = if (scheduleItem.data.type ==  ContentType.Episode) scheduleItem.data.seriesName.orEmpty() else scheduleItem.data.title.orEmpty(),
        posterUrl = scheduleItem.data.imageUrl,
        synopsis = scheduleItem.data.description,
        rating = scheduleItem.data.ageRating?.display,
        contentRatings = scheduleItem.data.advisory.toContentRatings(),
        advisories = scheduleItem.data.advisory.toAdvisories(),
        channelName = scheduleItem.data.channel?.name,
        channelLogoUrl = channel.logo?.dark,
        channelLogoBackgroundColour = scheduleItem.data.channel?.logo?.dark,
        hasNextItem = hasNextItem,
        hasPreviousItem = hasPreviousItem,
        showName = scheduleItem.data.seriesName,
        episodeNumber = scheduleItem.data.episodeNumber,
        seasonNumber = scheduleItem.data.seasonNumber,
        duration = scheduleItem.duration.toMillis(),
        startTime = scheduleItem.startTime.toEpochMilli(),
    )
}


/* Helpers */

private fun List<ChannelsRatingsAdvisory>.toContentRatings() = map {
    // Each advisory yields one rating from its first term only; an advisory with no terms gives a
    // rating whose description and abbreviation are null.
    val firstTerm = it.terms.getOrNull(0)
    DynamicContentRating(
        description = firstTerm?.description,
        abbreviation = firstTerm?.abbreviation,
    )
}

private fun List<ChannelsRatingsAdvisory>.toAdvisories() = map { advisory ->
    Advisory(
        id = advisory.id,
        pictogram = advisory.pictogram.orEmpty(),
        terms = advisory.terms.toTerms(),
        group = advisory.group,
    )
}

private fun List<ChannelsRatingsTerms>.toTerms() = map { term ->
    Terms(
        abbreviation = term.abbreviation.orEmpty(),
        description = term.description,
    )
}
