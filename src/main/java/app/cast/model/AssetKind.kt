/*
 * Defines two asset categories, separating adverts from everything else.
 */
package app.cast.model

enum class AssetKind {
    Advert,
    Other
}
