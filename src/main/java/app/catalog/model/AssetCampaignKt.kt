/*
 * Extension functions that read campaign, segment and image fields from a Content value by
 * dispatching on its concrete subtype. Subtypes without such a field yield null or an empty map,
 * so callers need no casts.
 */
package app.catalog.model

/**
 * Epg, LinearChannel and VodChannel carry no campaign, so they return null.
 */
fun Content.assetCampaign(): AssetCampaign? {
    return when (this) {
        is CatalogueLink -> assetCampaign
        is Collection2 -> assetCampaign
        is Episode -> assetCampaign
        is Epg -> null
        is LinearChannel -> null
        is Programme -> assetCampaign
        is Series -> assetCampaign
        is ShortForm -> assetCampaign
        is SingleLiveEvent -> assetCampaign
        is VodChannel -> null
    }
}

/**
 * This one has a Branding branch and no LinearChannel or VodChannel branch, unlike the other
 * accessors.
 */
fun Content.contentSegments(): List<String> {
    return when (this) {
        is CatalogueLink -> contentSegments
        is Collection2 -> contentSegments
        is Episode -> contentSegments
        is Branding -> contentSegments
        is Programme -> contentSegments
        is Series -> contentSegments
        is ShortForm -> contentSegments
        is SingleLiveEvent -> contentSegments
        is Epg -> contentSegments
    }
}


fun Content.images() : Map<Image.ImageType, Image> {
    return when (this) {
        is CatalogueLink -> images
        is Collection2 -> images
        is Episode -> images
        is Epg -> images
        is LinearChannel -> emptyMap()
        is Programme -> images
        is Series -> images
        is ShortForm -> images
        is SingleLiveEvent -> images
        is VodChannel -> emptyMap()
    }
}

/**
 * Episode and Programme hold a list per area, so only its first image is kept: HERO_AREA to [a, b]
 * becomes HERO_AREA to a. An empty list makes first() throw.
 */
fun Content.imagesByArea() : Map<Image.ImageArea, Image> {
    return when (this) {
        is CatalogueLink -> imagesByArea
        is Collection2 -> imagesByArea
        is Episode -> imagesByArea.mapValues { it.value.first() }
        is Epg -> imagesByArea
        is LinearChannel -> emptyMap()
        is Programme -> imagesByArea.mapValues { it.value.first() }
        is Series -> imagesByArea
        is ShortForm -> imagesByArea
        is SingleLiveEvent -> imagesByArea
        is VodChannel -> emptyMap()
    }
}
