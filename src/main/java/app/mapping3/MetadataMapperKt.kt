/*
 * Converts a main title info DTO into the catalog MainTitleInfo model, including its nested
 * formats and linked episodes. The public toMetadataModel delegates to three private helpers: one
 * for the formats container, one for its HD entry and one for each linked episode.
 */
package app.mapping3

import app.catalog2.MainTitleInfo
import app.catalog2.MainTitleInfoFormats
import app.catalog2.MainTitleInfoFormatsHd
import app.catalog2.MainTitleInfoLinkedEpisodes
import app.shortform.MainTitleInfoFormatsDto
import app.shortform.MainTitleInfo as MainTitleInfoDto
import app.shortform.MainTitleInfoFormatsHDDto
import app.shortform.MainTitleInfoLinkedEpisodesDto

/**
 * formats and linkedEpisodes are converted without safe calls, while a null hd entry inside
 * formats stays null.
 */
fun MainTitleInfoDto.toMetadataModel(): MainTitleInfo = MainTitleInfo(
    contentSegments = this.contentSegments,
    formats = this.formats.toContainerModel(),
    linkedEpisodes = this.linkedEpisodes.map { it.toTaggedValueModel() },
    nodeId = this.nodeId,
    programmeUuid = this.programmeUuid,
    providerSeriesId = this.providerSeriesId,
    providerVariantId = this.providerVariantId,
    seriesUuid = this.seriesUuid,
    type = this.type
)

private fun MainTitleInfoFormatsDto.toContainerModel(): MainTitleInfoFormats = MainTitleInfoFormats(
    hd = this.hd?.toValueModel()
)

private fun MainTitleInfoFormatsHDDto.toValueModel(): MainTitleInfoFormatsHd = MainTitleInfoFormatsHd(
    contentId = this.contentId
)

private fun MainTitleInfoLinkedEpisodesDto.toTaggedValueModel(): MainTitleInfoLinkedEpisodes = MainTitleInfoLinkedEpisodes(
    contentId = this.contentId,
    format = this.format,
    nodeId = this.nodeId,
    providerVariantId = this.providerVariantId
)
