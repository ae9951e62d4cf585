/*
 * Routes each DTO subtype to its own mapper and returns the result as the catalog type the caller
 * needs. toCampaignAtom and toAssetAtom accept any AssetDto, so they end in an else that throws.
 * toTile and toAtomItem have no else and may return null. Rails recurse: toAtomItem sends a nested
 * RailDto to toCollection, which maps that rail's children back through toAtomItem, so nesting
 * depth follows the payload.
 */
package app.mapper5

import app.catalog2.AssetSponsor
import app.catalog2.LinkedEpisodesMarker
import app.catalog2.MenuItem2
import app.catalog2.ContentMarker
import app.catalog2.Section
import dto.AssetDto
import dto.LinearChannelEventDto
import dto.RailChildrenDto
import dto.EpisodeDto
import dto.RailDto
import dto.SeriesDto
import dto.ShortFormDto
import dto.ProgrammeDto
import dto.SponsorDto
import dto.BannerDto
import dto.BannerSetDto
import dto.AssetTypesDto
import dto.CmsImageMasterDto
import dto.GroupDto
import dto.GroupChildrenDto
import dto.GroupLinkDto
import dto.LinearSlotDto
import dto.LiveTileDto
import dto.SeasonDto
import dto.SingleLiveEventDto
import errors.UnmappedTypeException

/**
 * Only the EpisodeDto branch receives assetCampaign; the other branches drop it. Any subtype
 * without a branch throws UnmappedTypeException with its runtime class.
 */
fun AssetDto.toCampaignAtom(assetCampaign: AssetSponsor? = null): LinkedEpisodesMarker = when (this) {
    is EpisodeDto -> EpisodeMapper.map(this, assetCampaign)
    is ProgrammeDto -> toProgramme()
    is SeriesDto -> toSeries()
    is ShortFormDto -> toShortform()
    is SingleLiveEventDto -> toContent()
    is LinearChannelEventDto -> toClip()
    else -> throw UnmappedTypeException(this::class)
}

/**
 * No else branch: the when must list every AssetTypesDto subtype, so adding one breaks the build
 * until it is mapped. No campaign is attached here.
 */
fun AssetTypesDto.toAtom(): LinkedEpisodesMarker = when (this) {
    is EpisodeDto -> EpisodeMapper.map(this)
    is ProgrammeDto -> toProgramme()
    is SeriesDto -> toSeries()
    is ShortFormDto -> toShortform()
    is SingleLiveEventDto -> toContent()
    is LinearChannelEventDto -> toClip()
}

/**
 * Being an exhaustive expression with no else, this requires every GroupChildrenDto subtype to
 * have a branch. Callers must handle the null result.
 */
fun GroupChildrenDto.toTile(): Section? =
    when (this) {
        is BannerSetDto -> toBannerSet()
        is GroupDto -> GroupMapper.map(this)
        is GroupLinkDto -> LinkMapper.map(this)
        // Live tiles have no tile of their own.
        is LiveTileDto -> null
        is RailDto -> toCollection()
    }

/**
 * A RailDto child becomes a whole Rail, whose own items come back through this function.
 */
fun RailChildrenDto.toAtomItem(): ContentMarker? =
    when (this) {
        is EpisodeDto -> EpisodeMapper.map(this)
        is GroupLinkDto -> LinkMapper.map(this)
        is LinearSlotDto -> toSlot()
        is ProgrammeDto -> toProgramme()
        is RailDto -> toCollection()
        is SeriesDto -> toSeries()
        is ShortFormDto -> toShortform()
        is SingleLiveEventDto -> toContent()
        is LinearChannelEventDto -> toClip()
    }

/**
 * This is the widest dispatch: it adds banners, banner sets, image masters, groups, seasons and
 * sponsors to the content types. Subtypes not listed still fall to the else and throw.
 */
fun AssetDto.toAssetAtom(assetCampaign: AssetSponsor? = null): MenuItem2 = when (this) {
    is BannerDto -> toBanner()
    is BannerSetDto -> toBannerSet()
    is CmsImageMasterDto -> toImageMaster()
    is EpisodeDto -> EpisodeMapper.map(this, assetCampaign)
    is GroupDto -> GroupMapper.map(this)
    is GroupLinkDto -> LinkMapper.map(this)
    is LinearSlotDto -> toSlot()
    is ProgrammeDto -> toProgramme()
    is RailDto -> toCollection()
    is SeasonDto -> toSeason()
    is SeriesDto -> toSeries()
    is ShortFormDto -> toShortform()
    is SingleLiveEventDto -> toContent()
    is SponsorDto -> toSponsor()
    is LinearChannelEventDto -> toClip()
    else -> throw UnmappedTypeException(this::class)
}
