/*
 * Turns any tile DTO into its catalog model by choosing the mapper for the DTO's concrete subtype,
 * and returns the result as a ContentMarker.
 */
package app.mapping3

import app.catalog2.ContentMarker
import app.shortform.CategoryDto
import app.shortform.ClipDto
import app.shortform.EpisodeDto
import app.shortform.ExtraDto
import app.shortform.LinearAssetDto
import app.shortform.LinearChannelDto
import app.shortform.LinkTileDto
import app.shortform.PlaylistDto
import app.shortform.ProgrammeDto
import app.shortform.PromoDto
import app.shortform.SeasonDto
import app.shortform.SeriesDto
import app.shortform.ShortformDto
import app.shortform.SingleLiveEventDto
import app.shortform.TileDto
import app.shortform.TrailerDto

/**
 * Each branch's mapper must yield a ContentMarker; a SingleLiveEventDto goes through toMovie,
 * which builds a SingleLiveEvent.
 */
fun TileDto.toAsset(): ContentMarker {
    // With no else branch this when must be exhaustive, so a new TileDto subtype will not compile
    // until it gets a branch here; branches are tried top to bottom and the first match wins.
    return when (this) {
        is CategoryDto -> toCategory()
        is EpisodeDto -> toEpisode()
        is SeriesDto -> toSeries()
        is LinearAssetDto -> toLinearAsset()
        is LinearChannelDto -> toLinearChannel()
        is SeasonDto -> toSeason()
        is ProgrammeDto -> toProgramme()
        is PlaylistDto -> toPlaylist()
        is ClipDto -> toClip()
        is PromoDto -> toPromo()
        is LinkTileDto -> toLinkTile()
        is ExtraDto -> toExtra()
        is TrailerDto -> toTrailer()
        is ShortformDto -> toShortform()
        is SingleLiveEventDto -> toMovie()
    }
}
