/*
 * Converts a linear asset DTO into the catalog LinearAsset model, which is what AssetMapper
 * returns for LinearAssetDto tiles. Scalar fields are copied across by name, while each nested
 * object goes through its own converter, and each list is converted element by element. A few
 * fields get fixed values here instead of DTO data.
 */
package app.mapping3

import app.catalog2.LinearAsset
import app.catalog2.ContentType2
import app.catalog2.SectionType
import app.shortform.LinearAssetDto

/**
 * The type is always ContentType2.LinearAsset, whatever the DTO holds. Optional lists and objects
 * use safe calls, so an absent images, segments, venueTags or sponsorBanners list stays null
 * rather than becoming empty. genreList and credits are mapped without a safe call, so the DTO
 * must carry them, even if empty. puabTag, badging, preRelease and secondaryLabel are always null,
 * and isSaved is always false. sectionType is parsed with SectionType::parse only when present, so
 * a null string leaves it null. mediaType comes from streamKind, video from renderHints and
 * collection from channel.
 */
fun LinearAssetDto.toLinearAsset() = LinearAsset(id = id,
                                                 slug = slug,
                                                 type = ContentType2.LinearAsset,
                                                 title = title,
                                                 sectionNavigation = sectionNavigation,
                                                 synopsis = synopsis,
                                                 images = images?.map { it.toImage() },
                                                 genres = genreList.map { it.toRowModel() },
                                                 credits = formats?.toFormats(),
                                                 creditList = credits.map { it.toCredit() },
                                                 cidrn = cidrn,
                                                 rating = rating,
                                                 collection = channel?.toCollectionModel(),
                                                 isLive = isLive,
                                                 isPlayable = isPlayable,
                                                 description = description,
                                                 duration = duration?.toDurationModel(),
                                                 metaKeywords = metaKeywords,
                                                 classification = classification,
                                                 startTimeMillis = startTimeMillis,
                                                 airingAt = airingAt,
                                                 providerId = providerId,
                                                 contentId = contentId,
                                                 showCallsigns = showCallsigns,
                                                 eventId = eventId,
                                                 video = renderHints?.toVideo(),
                                                 aspectRatio = aspectRatio,
                                                 externalId = externalId,
                                                 particleOverrideTime = particleOverrideTime,
                                                 endTime = endTime,
                                                 programs = segments?.map { it.toSegment() },
                                                 subtitles = subtitles,
                                                 mediaType = streamKind?.toStreamKind(),
                                                 moreLikeCollection = moreLikeCollection?.toCollection(),
                                                 priority = priority,
                                                 puabTag = null,
                                                 badging = null,
                                                 venueTags = venueTags?.map { it.toTag() },
                                                 sponsorBanners = sponsorBanners?.map { it.toShortform() },
                                                 callToActions = callToActions?.map { it.toFact() },
                                                 companionModules = companionModules?.toCarousel(),
                                                 preRelease = null,
                                                 secondaryLabel = null,
                                                 isSaved = false,
                                                 availability = availability?.toStatusModel(),
                                                 sectionType = sectionType?.let(SectionType::parse))
