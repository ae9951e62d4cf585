package assets

import app.catalog2.Episode
import app.catalog2.Format
import app.catalog2.LinearAsset
import app.catalog2.LinkedEpisodesMarker
import app.catalog2.Programme
import app.catalog2.Series
import app.catalog2.ShortForm
import app.catalog2.SingleLiveEvent

/**
 * The asset's default format (the first available one, HD first; see
 * [app.catalog2.Formats.selectDefault]); null when the asset carries no formats.
 */
val LinkedEpisodesMarker.format: Format?
    get() = when (this) {
        is Episode -> info
        is Programme -> info
        is Series -> info
        is ShortForm -> info
        is SingleLiveEvent -> info
        is LinearAsset -> info
    }?.selectDefault()
