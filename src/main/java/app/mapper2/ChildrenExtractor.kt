/*
 * Collects the child assets linked from an episode or programme DTO through its relationship
 * lists. collectChildren returns every match, and findFirstChild returns one. Both pass each
 * related entry through selectChild, which takes the first item of a relationship that depends on
 * the entry's type.
 */
package app.mapper2

import dto.AssetDto
import dto.AssetTypesDto
import dto.EpisodeDto
import dto.LinearChannelEventDto
import dto.ProgrammeDto
import dto.SeriesDto
import dto.ShortFormDto
import dto.SingleLiveEventDto

fun collectChildren(parent: AssetDto): List<AssetDto> {
    val children = mutableListOf<AssetDto>()
    if (parent is EpisodeDto) {
        // The next episode, when present, goes ahead of any children derived from shortforms.
        parent.relationships?.next?.data?.firstOrNull()?.let(children::add)
    }

    val source = when (parent) {
        is EpisodeDto -> parent.relationships?.parentsShortforms?.data
        is ProgrammeDto -> parent.relationships?.tRecs?.data
        else -> null
    }

    // Entries that are not AssetTypesDto, or whose selectChild gives null, are skipped without
    // error.
    source?.forEach { assetTypesDto ->
        (assetTypesDto as? AssetTypesDto)?.selectChild()?.let(children::add)
    }
    return children
}

fun findFirstChild(parent: AssetDto): AssetDto? {
    if (parent is EpisodeDto) {
        parent.relationships?.next?.data?.firstOrNull()?.let { return it }
        // Only the first shortform entry is tried: if its selectChild is null, the result is null
        // even when later entries would match.
        return (parent.relationships?.parentsShortforms?.data?.firstOrNull() as? AssetTypesDto)?.selectChild()
    }

    return if (parent is ProgrammeDto) {
        parent.relationships?.tRecs?.data?.firstOrNull()?.selectChild()
    } else {
        null
    }
}

/**
 * The when has no else branch, so every AssetTypesDto subtype must appear here for the expression
 * to compile.
 */
private fun AssetTypesDto.selectChild(): AssetDto? = when (this) {
    is EpisodeDto -> relationships?.collections?.data?.firstOrNull()
    is LinearChannelEventDto -> relationships?.parentsShortforms?.data?.firstOrNull()
    is ProgrammeDto -> relationships?.parentsShortforms?.data?.firstOrNull()
    is SeriesDto -> relationships?.parentsShortforms?.data?.firstOrNull()
    is ShortFormDto -> metadata?.parentsShortforms?.data?.firstOrNull()
    is SingleLiveEventDto -> relationships?.parentsShortforms?.data?.firstOrNull()
}
