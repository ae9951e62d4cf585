/*
 * Builds the analytics values sent when a rail item is clicked. toTrackingEvent reads the common
 * ItemBasicDetails fields and fills the details specific to each item type. For
 * CollectionAssetUiModel and SeriesItem it fills the title, channel, genres, season and episode,
 * content id and tile type. Any other subtype leaves these at the empty or null values set at the
 * top. The selected tab decides the rail name.
 */
package com.dortano.player.ui.nba

import com.selnelix.corecomponents.view.collections.getAssetTypeName
import com.selnelix.domain.common.ContentType
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.player.analytics.nba.NbaEvent
import com.dortano.player.analytics.nba.toRailSource
import app.rails2.RailType
import pdp.series.SeriesItem

/**
 * Genres are joined with commas, then subgenres are appended with a leading comma and the whole
 * string is lowercased. Example: ["Drama","Crime"] and ["Heist"] give "drama,crime,heist". Null
 * genres give "" whatever the subgenres are, and an empty non-null subgenre list appends a lone
 * ",".
 */
private fun joinGenres(genres: List<String>?, subgenres: List<String>?): String =
    genres?.joinToString(separator = ",")?.let { joinedGenres ->
        val subgenreList = subgenres?.joinToString(separator = ",", prefix = ",")

        joinedGenres + subgenreList.orEmpty()
    }?.lowercase().orEmpty()

/**
 * A null type counts as non-series, so the plain title is used.
 */
private fun getDisplayTitle(collectionAssetUiModel: CollectionAssetUiModel) =
    if (collectionAssetUiModel.type?.isSeries() == true) {
        collectionAssetUiModel.seriesName.orEmpty()
    } else {
        collectionAssetUiModel.title.orEmpty()
    }

fun ItemBasicDetails.toTrackingEvent(
    currentSelectedTab: RailType
): NbaEvent.RailItemClickValues {
    var showTitle: String = ""
    var channel: String = ""
    var contentId: String? = null
    var genre: String = ""
    var genresAndSubgenres: String = ""
    var seasonNumber: Int? = null
    var episodeNumber: Int? = null
    var tileType: String = ""

    when (this) {
        is CollectionAssetUiModel -> {
            showTitle = getDisplayTitle(this)
            channel = channelName.orEmpty()
            seasonNumber = this.seasonNumber
            episodeNumber = this.episodeNumber
            // Only the first genre goes here; the full list goes into genresAndSubgenres.
            genre = genreList?.firstOrNull().orEmpty()
            genresAndSubgenres = joinGenres(genreList, subGenreList)
            // This takes the first non-empty value among variant id, series id and service key. If
            // all three are empty it stays null, and itemContentId is used when the event is
            // built.
            contentId = providerVariantId?.takeIf { it.isNotNullOrEmpty() }
                ?: providerSeriesId?.takeIf { it.isNotNullOrEmpty() }
                        ?: serviceKey.takeIf { it.isNotNullOrEmpty() }
            tileType = getAssetTypeName()
        }

        is SeriesItem -> {
            showTitle = this.itemTitle.orEmpty()
            channel = this.channelName.orEmpty()
            seasonNumber = this.seasonNumber
            episodeNumber = this.episodeNumber
            genre = this.genres.orEmpty()
            val subgenres = this.itemSubGenreList?.joinToString(separator = ",", prefix = ",")
            // Here genres is a single string and not a list. It gets the same format as
            // joinGenres: subgenres are appended with a leading comma and the result is
            // lowercased. Null genres give "".
            genresAndSubgenres = this.genres?.let { it + subgenres.orEmpty() }?.lowercase().orEmpty()
            contentId = this.providerVariantId
            tileType = this.contentType.orEmpty()
        }
    }

    // This one value fills both sectionName and railName in the event.
    val railName = toRailSource(currentSelectedTab).trackingValue

    // linkName always comes from itemTitle, while showTitle may be the series name for series
    // assets.
    return NbaEvent.RailItemClickValues(
        sectionName = railName,
        showTitle = showTitle,
        linkName = itemTitle.orEmpty(),
        channel = channel,
        railName = railName,
        // Falls back to the item's own content id when none was resolved above
        contentId = contentId ?: itemContentId.orEmpty(),
        seasonNumber = seasonNumber,
        episodeNumber = episodeNumber,
        episodeAvailability = itemAccessRight,
        contentType = ContentType.fromValue(itemAssetType.orEmpty()),
        genre = genre,
        genresAndSubgenres = genresAndSubgenres,
        unboundId = unboundId.orEmpty(),
        tileType = tileType
    )
}
