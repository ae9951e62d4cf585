/*
 * Sends a search asset DTO to the mapper for its concrete subtype.
 */
package app.mapping3

import app.shortform.ProgrammeDto
import app.shortform.SearchAssetDto
import app.shortform.SearchResultDto
import app.shortform.SeriesDto
import app.shortform.SingleLiveEventDto
import app.shortform.Trailer
import app.catalog2.Catalogued as SearchAsset

/**
 * The when has no else branch, so adding a subtype to SearchAssetDto will not compile until it
 * gets a branch here.
 */
fun SearchAssetDto.toContent(): SearchAsset = when (this) {
    is SearchResultDto -> toSearchResultModel()
    is ProgrammeDto -> toProgramme()
    is SeriesDto -> toSeries()
    is Trailer -> toShortform()
    is SingleLiveEventDto -> toMovie()
}
