package qe

import app.catalog2.AssetProvider
import app.catalog2.LinkedEpisodesMarker

/**
 * Asset helpers (in no file; written from its caller, the PDP's configs provider): an asset's
 * content segments are its tags.
 */
object AssetUtils {
    fun getContentSegments(asset: LinkedEpisodesMarker): List<String>? = (asset as? AssetProvider)?.tags
}
