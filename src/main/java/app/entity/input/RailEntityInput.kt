/*
 * Groups one RailEntity with its related rows, and nests each sponsor with its images through
 * RailSponsorEntityInput.
 */
package app.entity.input

import browse.db.entity.RailAssetCampaignImageEntity
import browse.db.entity.RailContentSegmentEntity
import browse.db.entity.RailEntity
import browse.db.entity.RailImageEntity
import browse.db.entity.RailPrivacyRestrictionEntity
import browse.db.entity.RailRefreshPolicyEventEntity

/**
 * Only images and tiles are non-null lists; every other collection is nullable. Tiles holds plain
 * strings rather than entity rows.
 */
data class RailEntityInput(
    val rail: RailEntity,
    val refreshPolicyEvents: List<RailRefreshPolicyEventEntity>?,
    val contentSegments: List<RailContentSegmentEntity>?,
    val images: List<RailImageEntity>,
    val tiles: List<String>,
    val privacyRestrictions: List<RailPrivacyRestrictionEntity>?,
    val campaigns: List<RailSponsorEntityInput>?,
    val assetCampaignImages: List<RailAssetCampaignImageEntity>?,
)
