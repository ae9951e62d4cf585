package tiles

import app.catalog.model.Content
import app.catalog.model.Episode
import app.catalog.model.Programme
import app.catalog.model.Series
import app.catalog.model.SingleLiveEvent

/**
 * True for the tile types that open the mini PDP (DorveNia): Programme, Episode, Series and
 * SingleLiveEvent, the same types as app.rail.mapper's isSpecialRail (out of the build).
 */
fun Content?.isSpecialRail() = when (this) {
    is Episode -> true
    is Programme -> true
    is Series -> true
    is SingleLiveEvent -> true
    else -> false
}
