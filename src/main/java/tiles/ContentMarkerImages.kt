package tiles

import app.catalog2.ContentMarker
import app.catalog2.Episode
import app.catalog2.GroupLink
import app.catalog2.Image
import app.catalog2.LinearAsset
import app.catalog2.LinearSlot
import app.catalog2.MenuLink
import app.catalog2.Programme
import app.catalog2.Rail
import app.catalog2.Season
import app.catalog2.Series
import app.catalog2.ShortForm
import app.catalog2.SingleLiveEvent

/**
 * A tile's images and the id it is bound by. In no file: written from their caller (user
 * onboarding's collections mapper); they follow `app.tiles2`'s `ContentMarker.images` and
 * `ContentMarker.boundId` (out of the build: its channel tile class is in no file), without the
 * channel tile branch. Kinds without images, or not bound, give null.
 */
fun ContentMarker.imagesOf(): List<Image>? = when (this) {
    is Rail -> images
    is SingleLiveEvent -> images
    is LinearSlot -> images
    is LinearAsset -> images
    is Episode -> images
    is Series -> images
    is Season -> images
    is ShortForm -> images
    is Programme -> images
    is GroupLink -> images
    is MenuLink -> images
    else -> null
}

/** Linear items bind by service key, on-demand items by their provider ids. */
fun ContentMarker.boundIdOf(): String? = when (this) {
    is Episode -> providerVariantId
    is Programme -> providerVariantId
    is SingleLiveEvent -> providerVariantId
    is LinearAsset -> serviceKey
    is LinearSlot -> serviceKey
    is Series -> providerSeriesId
    is ShortForm -> providerVariantId
    else -> null
}
