/*
 * Builds an AssetListResponse from an audio item, always typed as Link, with nested DTOs mapped
 * through the other mappers.
 */
package app.mapping3

import app.shortform.AudioItem
import app.catalog2.AssetListResponse
import app.catalog2.ContentType2
import app.mapper5.toAtomItem
import app.mapper5.toRenderHint
import java.time.ZoneId

/**
 * releasedAt becomes a date in the device's default time zone, so the same instant near midnight
 * can give different days. Assets that map to null are dropped. The second-last argument is always
 * an empty list.
 */
fun AudioItem.toDetail() = AssetListResponse(
    id,
    ContentType2.Link,
    title,
    slug,
    mainCredit?.toCredit(),
    linkUrl,
    linkTarget,
    linkText,
    linkType,
    releasedAt?.atZone(ZoneId.systemDefault())?.toLocalDate(),
    subtitle,
    description,
    credits.map { it.toCredit() },
    sectionNavigation,
    synopsis,
    slot?.toSlotModel(),
    position,
    video?.toRenderHint(),
    tags,
    year,
    rating,
    classification,
    channelName,
    providerName,
    providerLogo,
    featured,
    artwork?.toArtwork(),
    categories,
    assets?.mapNotNull { it.toAtomItem() },
    mainAsset?.toAtomItem(),
    offset?.toOffsetModel(),
    emptyList(),
    externalId
)
