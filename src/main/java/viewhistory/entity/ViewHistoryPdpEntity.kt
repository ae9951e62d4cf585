/*
 * Holds view-history state for one atom node: resume position, label keys, the episode to play and
 * the last update time.
 */
package viewhistory.entity

import java.time.Duration
import java.time.Instant

data class ViewHistoryPdpEntity(
    val atomNodeId: String,
    val streamPosition: Duration?,
    val labelKey: String?,
    val accessibilityLabelKey: String?,
    val episodeToPlay: ViewHistoryEpisodeToPlayEntity?,
    val updatedAt: Instant?
)
