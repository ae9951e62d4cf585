package app.mapping3

import app.shortform.SearchAssetDto
import app.shortform.SearchResultDto
import app.catalog2.Catalogued

/**
 * The when has no else branch, so adding a SearchAssetDto subtype stops this from compiling until
 * the subtype is mapped. Only the channel results are built: the programme, series, trailer and
 * single live event search DTOs (app.shortform) are out, their fields' classes in no file.
 */
fun SearchAssetDto.toContent(): Catalogued = when (this) {
    is SearchResultDto -> toSearchResultModel()
}
