/*
 * Maps channel and schedule data into guide UI models and folds them into a LorbeRioState.
 * applyChannelsState is the main path. It builds sub-navigation from header items and finds each
 * section's first channel index. It then converts the selected channel through toChannelDetails,
 * which maps schedule items via toProgrammeState and toProgramme and picks a type with
 * resolveChannelKind. toChannelDetailsFromChannel is a separate path from a bare ChannelItem, with
 * no CTA and the live flag taken from each broadcast's type.
 */
package com.dortano.feature.channels.ui.legacy

import app.badging.ChannelBroadcast
import channeldata.ChannelItem
import app.badging.VodChannelScheduleItem
import com.dortano.core.common.extensions.formatTimeRange
import collections.cta.CollectionsCtaSetUiModel
import com.dortano.feature.channels.ui.SelectedChannel
import com.dortano.feature.channels.ui.components.lorberio.LorbeRioState
import com.dortano.feature.channels.ui.components.channelsections.SectionItem
import app.guide.ChannelUiModel
import app.guide.ProgramUiModel
import app.guide.SubNavItemUiModel

private fun SelectedChannel.toChannelDetails(): ChannelUiModel {
    // Content segments come straight from a linear channel, or are merged across every schedule
    // item of a VOD channel; toSet drops duplicates.
    val segments = when (channel) {
        is ChannelItem.LinearChannel -> channel.contentSegments
        is ChannelItem.VodChannel -> channel.scheduleItems.flatMap { it.data.contentSegments }
    }.toSet()

    val details = ChannelUiModel(
        id = channel.id,
        name = channel.name ?: "",
        logo = channel.logo?.dark ?: channel.logo?.defaultLogo ?: channel.logo?.light ?: "",
        serviceKey = channel.serviceKey,
        programs = scheduleItems.map { it.toProgrammeState() },
        type = resolveChannelKind(),
        cta = cta,
        contentSegments = segments,
        upsellBadging = channel.badging?.upsellBadging?.enabled,
    )
    // Premium channels keep only their first programme; this expects at least one programme, since
    // subList(0, 1) on an empty list throws IndexOutOfBoundsException.
    if (details.type.isPremium) {
        return details.copy(
            programs = details.programs.subList(0, 1)
        )
    }
    return details
}

fun ChannelItem.toChannelDetailsFromChannel(): ChannelUiModel {
    val logoUrl = logo?.dark ?: logo?.defaultLogo ?: logo?.light ?: ""
    val details = scheduleItems.map { scheduleItem ->
        scheduleItem.toProgramme()
    }
    val type = this.resolveKind()
    return ChannelUiModel(
        id = id,
        name = name ?: "",
        logo = logoUrl,
        serviceKey = serviceKey,
        programs = details,
        type = type,
        cta = null,
        upsellBadging = badging?.upsellBadging?.enabled
    )
}


private fun SelectedChannel.ScheduleItem.toProgrammeState() = scheduleItem.toProgramme(
    isLive = isLive,
)

private fun ChannelBroadcast.toProgramme(
    isLive: Boolean = data.broadcastType == ChannelBroadcast.BroadcastType.Live,
): ProgramUiModel {
    val id = name
    val timeSlot = this.startTime.formatTimeRange(duration)
    // VOD items prefer the series name over the title, while linear items use only the title.
    val title = if (this is VodChannelScheduleItem) {
        data.seriesName ?: data.title ?: ""
    } else {
        data.title ?: ""
    }
    val description = data.description.orEmpty()
    val rating = data.ageRating?.toRating() ?: ProgramUiModel.Rating()
    val subtitle = data.hasSubtitles == true
    // ratings holds zero or one entry: a missing age rating gives a default Rating, and any rating
    // whose value is empty is dropped.
    val ratings = listOf(rating).filter { it.value.isNotEmpty() }
    val seasonNumber = data.seasonNumber
    val episodeNumber = data.episodeNumber
    // The link action prefers the deep link and falls back to the image URL.
    val linkAction = data.deepLink ?: data.imageUrl
    return ProgramUiModel(
        id = id,
        timeSlot = timeSlot,
        title = title,
        description = description,
        isLive = isLive,
        subtitle = subtitle,
        ratings = ratings,
        season = seasonNumber,
        episode = episodeNumber,
        linkAction = linkAction,
    )
}

private fun ChannelBroadcast.AgeRating.toRating() =
    ProgramUiModel.Rating(
        value = display.orEmpty(),
    )

private fun SelectedChannel.resolveChannelKind() =
    when {
        // The Premium CTA is checked first, so it outranks the channel's own linear or VOD kind.
        cta?.type is CollectionsCtaSetUiModel.Type.Premium -> ChannelUiModel.ChannelType.Premium
        channel is ChannelItem.LinearChannel -> ChannelUiModel.ChannelType.Linear
        channel is ChannelItem.VodChannel -> ChannelUiModel.ChannelType.Vod
        else -> ChannelUiModel.ChannelType.Linear
    }

private fun ChannelItem.resolveKind(): ChannelUiModel.ChannelType = when (this) {
    is ChannelItem.LinearChannel -> ChannelUiModel.ChannelType.Linear
    is ChannelItem.VodChannel -> ChannelUiModel.ChannelType.Vod
}

fun LorbeRioState.applyChannelsState(
    channelsState: ChannelsState,
    items: List<SectionItem>,
    hideCurrentProgrammeChannelsDelay: Long,
): LorbeRioState {
    // Build subnav from headers
    val subNav = items.filterIsInstance<SectionItem.HeaderItem>().map {
        SubNavItemUiModel(id = it.sectionId, title = it.title)
    }
    // Index of the first channel item of each section
    val sectionOffsets = subNav
        .mapNotNull { section ->
            val offset = items.indexOfFirst {
                it is SectionItem.ChannelItem && it.sectionId == section.id
            }
            // Sections with no channel items are left out of the map. Example: items [Header A,
            // Channel A, Header B] give {A=1}, and B has no entry.
            if (offset != -1) section.id to offset else null
        }
        .toMap()

    val selected = channelsState.selectedChannel
    val channel = selected?.toChannelDetails()
    val program = selected?.selectedItem?.toProgrammeState()
    // Auto-dismiss is on only when a channel is selected and it is not premium; with no selection
    // it is false.
    val autoDismissEnabled = channel?.type?.isPremium?.not() ?: false
    return copy(
            programBarState = programBarState.copy(
                channel = channel,
                selectedProgram = program,
                autoDismissEnabled = autoDismissEnabled,
                hideCurrentProgrammeChannelsDelay = hideCurrentProgrammeChannelsDelay
            ),
            subNavState = subNavState.copy(sections = subNav, sectionOffsets = sectionOffsets),
            channelSectionsState = channelSectionsState.copy(items),
        )
}
