package app.catalog2

/**
 * Sealed; every implementation must supply tags and info.
 */
sealed interface AssetProvider {

    val tags: List<String>

    val info: Formats
}
