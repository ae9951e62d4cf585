package tiles

import app.catalog2.ContentMarker
import app.catalog2.Episode
import app.catalog2.Programme
import app.catalog2.ShortForm
import app.catalog2.SingleLiveEvent

/**
 * The provider variant id of a tile's playable asset. In no file: written from its callers (the
 * search navigator's live event route); kinds with no playable variant give null.
 */
fun ContentMarker.extractProviderVariantId(): String? = when (this) {
    is Episode -> providerVariantId
    is Programme -> providerVariantId
    is ShortForm -> providerVariantId
    is SingleLiveEvent -> providerVariantId
    else -> null
}
