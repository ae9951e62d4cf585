package app.fetchable

import browse.db.entity.ActionData
import browse.db.entity.AvailabilityItemData
import browse.db.entity.ChannelListEntry
import browse.db.entity.GenreTag
import browse.db.entity.TileAdvisoryEntity
import browse.db.entity.TileAlternativeDateEntity
import browse.db.entity.TileAssetCampaignImageEntity
import browse.db.entity.TileBadgingAudioTrackEntity
import browse.db.entity.TileBadgingVideoFormat
import browse.db.entity.TileContentSegmentEntity
import browse.db.entity.TileEntity
import browse.db.entity.TileFanCriticRatingEntity
import browse.db.entity.TileHdFormatAudioTrackEntity
import browse.db.entity.TileImageEntity
import browse.db.entity.TileDrareLiaEntity
import browse.db.entity.TilePlacementTagEntity
import browse.db.entity.TilePrivacyRestrictionEntity
import browse.db.entity.TileRefreshPolicyEventEntity
import browse.db.entity.TileSdFormatAudioTrackEntity
import app.flags.TileContentPermissionsView

/**
 * A [TileEntity] together with its related data.
 * */
data class TileFetchableEntity(
    val tile: TileEntity,
    val drareLia: TileDrareLiaEntity?,
    val channelAdvisory: List<ChannelListEntry>,
    val channelLogos: List<ActionData>,
    val advisory: List<TileAdvisoryEntity>,
    val badgingAudioTracks: List<TileBadgingAudioTrackEntity>,
    val badgingVideoFormats: List<TileBadgingVideoFormat>,
    val sdFormatAudioTracks: List<TileSdFormatAudioTrackEntity>,
    val hdFormatAudioTracks: List<TileHdFormatAudioTrackEntity>,
    val unknownFormatAudioTracks: List<AvailabilityItemData>,
    val fanCriticRating: List<TileFanCriticRatingEntity>,
    val images: List<TileImageEntity>,
    val ctaSets: List<GenreTag>,
    val refreshPolicyEvents: List<TileRefreshPolicyEventEntity>,
    val placementTags: List<TilePlacementTagEntity>,
    val contentSegments: List<TileContentSegmentEntity>,
    val privacyRestrictions: List<TilePrivacyRestrictionEntity>,
    val alternativeDates: List<TileAlternativeDateEntity>,
    val assetCampaignImages: List<TileAssetCampaignImageEntity>,
    val sponsors: List<TileSponsorsFetchableEntity>,
    private val contentPermissions: TileContentPermissionsView?
) {
    /**
     * Whether the content is permitted; false when no permissions are present.
     */
    val isContentPermitted: Boolean
        get() = contentPermissions?.hasContentPermission ?: false
}
