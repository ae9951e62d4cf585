/*
 * Holds the strings, flags and nested model objects that describe one hero item for display. It
 * has no behaviour beyond what a Kotlin data class generates: equality, hashing, copy and
 * toString. Only title and description lack defaults, so every construction must pass them, though
 * either may be null.
 */
package app.hero

import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.node.entity.Campaign
import com.selnelix.domain.node.entity.common.AlternativeDate
import com.selnelix.domain.node.entity.common.Badging
import com.selnelix.domain.node.entity.common.Facts
import com.selnelix.domain.node.entity.common.Rating
import com.dortano.feature.contentratings.model.Advisory
import com.dortano.feature.contentratings.model.DynamicContentRating
import com.dortano.feature.contentratings.model.TargetAudience
import playback3.EventStatus
import playback3.ProgramStatus

/**
 * Counts, percentages and the release year are kept as preformatted strings rather than numbers,
 * except availableSeasonCount, which is an Int. marketingMessage alone defaults to an empty string
 * instead of null, so a null check does not catch an absent message. No code ties isSle or isEpg
 * to sleStages or epgStages.
 */
@Instrumented
data class HeroMetadata(
    val title: String?,
    val titleLogoUrl: String? = null,
    val description: String?,
    val yearOfRelease: String? = null,
    val duration: String? = null,
    val seasons: String? = null,
    val criticRatingPercentage: String? = null,
    val criticRatingIconUrl: String? = null,
    val criticRatingIconType: Rating.IconType? = null,
    val fanTomatoRatingPercentage: String? = null,
    val fanRatingIconUrl: String? = null,
    val genre: String? = null,
    val numberOfSeasons: String? = null,
    val availability: String? = null,
    val airDate: String? = null,
    val isSle: Boolean = false,
    val isEpg: Boolean = false,
    val sleStages: ProgramStatus? = null,
    val epgStages: EventStatus? = null,
    val hasSleLiveStarted: Boolean? = null,
    val channelLogoUrl: String? = null,
    val parentalRating: String? = null,
    val starringList: String? = null,
    val audioDescription: Boolean = false,
    val dynamicContentRatings: List<DynamicContentRating>? = null,
    val advisory: List<Advisory>? = null,
    val targetAudience: TargetAudience? = null,
    val badging: Badging? = null,
    val showBadgeRow: Boolean = false,
    val isGeoBlocked: Boolean = false,
    val upcoming: Boolean = false,
    val alternativeDate: List<AlternativeDate>? = null,
    val marketingMessage: String? = "",
    val availableSeasonCount: Int? = null,
    val assetCampaign: Campaign? = null,
    val closedCaptioned: Boolean = false,
    val subtitled: Boolean = false,
    val facts: Facts? = null,
)
