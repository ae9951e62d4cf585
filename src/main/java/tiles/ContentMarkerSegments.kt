package tiles

import app.catalog2.AssetProvider
import app.catalog2.ContentMarker

/**
 * The content segments a tile's asset asks for (its tags). In no file: written from its callers (the
 * paywall opened from a search result); kinds that are no asset give null.
 */
fun ContentMarker.contentSegmentsOf(): List<String>? = (this as? AssetProvider)?.tags
