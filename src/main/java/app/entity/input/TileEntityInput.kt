/*
 * Bundles one TileEntity with each collection of related rows it carries, and nests sponsors as
 * TileSponsorEntityInput so each sponsor travels with its own images.
 */
package app.entity.input

import browse.db.entity.AvailabilityItemData
import browse.db.entity.ActionData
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

/**
 * Only tile is required, and every other property is nullable. A null list and an empty list are
 * different values, so advisory = null and advisory = emptyList() make two inputs unequal.
 * drareLia is the one property that holds a single entity rather than a list. assetSponsors holds
 * nested sponsor inputs rather than bare sponsor rows. As a data class, its equals, hashCode and
 * copy cover all twenty properties.
 */
data class TileEntityInput(
    val tile: TileEntity,
    val channelAdvisory: List<ChannelListEntry>?,
    val channelLogos: List<ActionData>?,
    val advisory: List<TileAdvisoryEntity>?,
    val badgingAudioTracks: List<TileBadgingAudioTrackEntity>?,
    val badgingVideoFormats: List<TileBadgingVideoFormat>?,
    val sdFormatAudioTracks: List<TileSdFormatAudioTrackEntity>?,
    val hdFormatAudioTracks: List<TileHdFormatAudioTrackEntity>?,
    val unknownFormatAudioTracks: List<AvailabilityItemData>?,
    val fanCriticRating: List<TileFanCriticRatingEntity>?,
    val images: List<TileImageEntity>?,
    val ctaSets: List<GenreTag>?,
    val refreshPolicyEvents: List<TileRefreshPolicyEventEntity>?,
    val placementTags: List<TilePlacementTagEntity>?,
    val contentSegments: List<TileContentSegmentEntity>?,
    val privacyRestrictions: List<TilePrivacyRestrictionEntity>?,
    val alternativeDates: List<TileAlternativeDateEntity>?,
    val assetCampaignImages: List<TileAssetCampaignImageEntity>?,
    val assetSponsors: List<TileSponsorEntityInput>?,
    val drareLia: TileDrareLiaEntity?,
)
