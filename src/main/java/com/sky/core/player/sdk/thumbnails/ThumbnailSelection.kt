/*
 * Picks which thumbnail entries the player uses. Entries are grouped by l(), and one group is
 * chosen according to the configuration. A separate check tests a single entry against optional
 * custom bounds.
 */
package com.sky.core.player.sdk.thumbnails

import com.comcast.helio.subscription.ThumbnailData

internal fun List<ThumbnailData>?.filterThumbnails(configuration: ThumbnailConfiguration): List<ThumbnailData> =
    selectThumbnailGroup(configuration)

internal fun ThumbnailData.matchesConfiguration(configuration: ThumbnailConfiguration): Boolean =
    fitsDimensions(configuration)

private fun List<ThumbnailData>?.selectThumbnailGroup(
    configuration: ThumbnailConfiguration,
): List<ThumbnailData> {
    val grouped = groupByWidth()
    val selected = when {
        // Custom bounds always take the group with the largest l() and ignore quality; for
        // example, groups 160 and 320 yield the 320 group.
        configuration.customThumbnailSize != null -> grouped.entries.maxByOrNull { it.key }
        else -> when (configuration.quality) {
            ThumbnailConfiguration.Quality.Highest -> grouped.entries.maxByOrNull { it.key }
            ThumbnailConfiguration.Quality.Lowest -> grouped.entries.minByOrNull { it.key }
        }
    }
    // Null or empty input produces no groups, so the result is an empty list.
    return selected?.value ?: emptyList()
}

private fun List<ThumbnailData>?.groupByWidth(): Map<Int, List<ThumbnailData>> =
    this?.groupBy { it.l() } ?: emptyMap()

/**
 * Without custom bounds, every entry matches.
 */
private fun ThumbnailData.fitsDimensions(configuration: ThumbnailConfiguration): Boolean {
    // l() is checked against the width bounds, j() against the height bounds
    return configuration.customThumbnailSize?.let { dimensions ->
        l() in dimensions.minWidth..dimensions.maxWidth &&
            j() in dimensions.minHeight..dimensions.maxHeight
    } ?: true
}
