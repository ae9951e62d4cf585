package assets

import app.catalog2.Episode
import app.catalog2.LinearAsset
import app.catalog2.LinkedEpisodesMarker
import app.catalog2.Programme
import app.catalog2.Series
import app.catalog2.ShortForm
import app.catalog2.SingleLiveEvent

/**
 * The asset's id, which every kind of asset carries. In no file: written from its caller (the search
 * results repository, which swaps a refreshed asset into the results by it).
 */
fun LinkedEpisodesMarker.assetId(): String = when (this) {
    is Episode -> id
    is Programme -> id
    is Series -> id
    is ShortForm -> id
    is SingleLiveEvent -> id
    is LinearAsset -> id
}
