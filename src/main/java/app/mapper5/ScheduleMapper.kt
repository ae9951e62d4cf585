/*
 * Converts a main title info DTO into a MainTitleInfo; toSchedule hands formats to mapSourceRef,
 * which hands the HD entry to mapSourceLink, and maps each linked episode through mapScheduleItem.
 * Missing content segments and linked episodes become empty lists.
 */
package app.mapper5

import app.catalog2.MainTitleInfo
import app.catalog2.MainTitleInfoFormats
import app.catalog2.MainTitleInfoFormatsHd
import app.catalog2.MainTitleInfoLinkedEpisodes
import dto.MainTitleInfoDto
import dto.MainTitleInfoFormatsDto
import dto.MainTitleInfoFormatsHDDto
import dto.MainTitleInfoLinkedEpisodesDto

fun MainTitleInfoDto.toSchedule(): MainTitleInfo {
    return MainTitleInfo(
        contentSegments = this.contentSegments ?: emptyList(),
        formats = this.formats?.mapSourceRef() ?: MainTitleInfoFormats(MainTitleInfoFormatsHd(null)),
        linkedEpisodes = this.linkedEpisodes?.map { it.mapScheduleItem() } ?: emptyList(),
        nodeId = this.nodeId,
        programmeUuid = this.programmeUuid,
        providerSeriesId = this.providerSeriesId,
        providerVariantId = this.providerVariantId,
        seriesUuid = this.seriesUuid,
        type = this.type
    )
}

/**
 * A present formats DTO without an HD entry gives hd = null, whereas a missing formats DTO gives
 * an HD object whose content id is null.
 */
private fun MainTitleInfoFormatsDto.mapSourceRef(): MainTitleInfoFormats {
    return MainTitleInfoFormats(
        hd = this.hd?.mapSourceLink()
    )
}

private fun MainTitleInfoFormatsHDDto.mapSourceLink(): MainTitleInfoFormatsHd {
    return MainTitleInfoFormatsHd(
        contentId = this.contentId
    )
}

private fun MainTitleInfoLinkedEpisodesDto.mapScheduleItem(): MainTitleInfoLinkedEpisodes {
    return MainTitleInfoLinkedEpisodes(
        contentId = this.contentId,
        format = this.format,
        nodeId = this.nodeId,
        providerVariantId = this.providerVariantId
    )
}
