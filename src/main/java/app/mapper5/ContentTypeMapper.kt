/*
 * Gives the ContentType for a concrete AssetDto subtype. It is declared on the Companion, so it is
 * called as ContentType.toContentType(dto).
 */
package app.mapper5

import app.catalog.ContentType
import dto.AssetDto
import dto.BannerDto
import dto.BannerSetDto
import dto.CmsImageMasterDto
import dto.EpisodeDto
import dto.GroupDto
import dto.GroupLinkDto
import dto.LinearDto
import dto.LinearSlotDto
import dto.LiveTileDto
import dto.ProgrammeDto
import dto.RailDto
import dto.SeasonDto
import dto.SeriesDto
import dto.ShortFormBlooperDto
import dto.ShortFormClipDto
import dto.ShortFormFeaturetteDto
import dto.ShortFormNarrativeDto
import dto.ShortFormPresentationDto
import dto.ShortFormPressDto
import dto.ShortFormPromotionDto
import dto.ShortFormTeaserDto
import dto.ShortFormTheatricalDto
import dto.SingleLiveEventDto
import dto.SponsorDto

/**
 * The when is an expression with no else, so every AssetDto subtype needs a branch here or the
 * build fails. Some names change on the way: RailDto becomes Collection, GroupLinkDto becomes Link
 * and CmsImageMasterDto becomes ImageMaster. Each of the nine short-form DTO kinds gets its own
 * ContentType. Branch order matters only if one DTO matches two listed types; then the first match
 * wins.
 */
fun ContentType.Companion.toContentType(atom: AssetDto): ContentType =
    when (atom) {
        is BannerDto -> ContentType.Banner
        is BannerSetDto -> ContentType.BannerSet
        is CmsImageMasterDto -> ContentType.ImageMaster
        is EpisodeDto -> ContentType.Episode
        is GroupDto -> ContentType.Group
        is GroupLinkDto -> ContentType.Link
        is LinearDto -> ContentType.Linear
        is LinearSlotDto -> ContentType.LinearSlot
        is LiveTileDto -> ContentType.LiveTile
        is ProgrammeDto -> ContentType.Programme
        is RailDto -> ContentType.Collection
        is SeasonDto -> ContentType.Season
        is SeriesDto -> ContentType.Series
        is ShortFormBlooperDto -> ContentType.ShortformBlooper
        is ShortFormClipDto -> ContentType.ShortformClip
        is ShortFormFeaturetteDto -> ContentType.ShortformFeaturette
        is ShortFormNarrativeDto -> ContentType.ShortformNarrative
        is ShortFormPresentationDto -> ContentType.ShortformPresentation
        is ShortFormPressDto -> ContentType.ShortformPress
        is ShortFormPromotionDto -> ContentType.ShortformPromotion
        is ShortFormTeaserDto -> ContentType.ShortformTeaser
        is ShortFormTheatricalDto -> ContentType.ShortformTheatrical
        is SingleLiveEventDto -> ContentType.SingleLiveEvent
        is SponsorDto -> ContentType.Sponsor
    }
