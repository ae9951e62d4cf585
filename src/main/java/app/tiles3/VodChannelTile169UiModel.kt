/*
 * Immutable tile state implementing TileUiModel and ServiceKeyHolder, using TileUiModel's
 * BackgroundImageUrl type for its images.
 */
package app.tiles3

import com.newrelic.agent.android.instrumentation.Instrumented
import ui.common.AgeRatingUiModel

/**
 * Only id, trackingMetadata, backgroundImageUrl, serviceKey and showPremiumBadge are required;
 * every descriptive field is nullable.
 */
@Instrumented
data class VodChannelTile169UiModel(
    override val id: TrackableItem.Id,
    override val trackingMetadata: TrackableItem.TrackingMetadata,
    override val backgroundImageUrl: TileUiModel.BackgroundImageUrl,
    override val serviceKey: String,
    val scheduleItemId: String?,
    val title: String?,
    val seriesName: String?,
    val seasonNumber: Int?,
    val episodeNumber: Int?,
    val showPremiumBadge: Boolean,
    val channelLogoUrl: String?,
    val channelName: String?,
    val ageRating: AgeRatingUiModel?,
) : TileUiModel, ServiceKeyHolder
