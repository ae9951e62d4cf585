/*
 * Maps a catalog asset DTO to its content model by dispatching on the concrete subtype to the
 * mapper5 converters. Banners, rails, groups, sponsors, tiles, images and some component types
 * have no content form and give null.
 */
package app.mapper2

import app.catalog2.ContentMarker
import app.mapper5.map
import app.mapper5.toContent
import app.mapper5.toProgramme
import app.mapper5.toSeries
import app.mapper5.toShortform
import app.mapper5.toSlot
import dto.AssetComponentDto07
import dto.AssetComponentDto08
import dto.AssetComponentDto12
import dto.AssetDto
import dto.BannerDto
import dto.BannerSetDto
import dto.CmsImageMasterDto
import dto.EpisodeDto
import dto.GroupDto
import dto.GroupLinkDto
import dto.LiveTileDto
import dto.ProgrammeDto
import dto.RailDto
import dto.SeriesDto
import dto.ShortFormDto
import dto.SingleLiveEventDto
import dto.SponsorDto

/**
 * Because the when has no else branch, adding an AssetDto subtype requires a branch here, even if
 * that branch returns null.
 */
fun AssetDto.toContent(): ContentMarker? = when (this) {
    is EpisodeDto -> map(this)
    is ProgrammeDto -> toProgramme(this)
    is SeriesDto -> toSeries()
    is AssetComponentDto08 -> toSlot(this)
    is ShortFormDto -> toShortform()
    // Resolves to the imported single live event mapper, not to this function.
    is SingleLiveEventDto -> toContent()
    is BannerSetDto,
    is BannerDto,
    is LiveTileDto,
    is SponsorDto,
    is CmsImageMasterDto,
    is RailDto,
    is GroupDto,
    is GroupLinkDto,
    is AssetComponentDto12,
    is AssetComponentDto07 -> null
}
