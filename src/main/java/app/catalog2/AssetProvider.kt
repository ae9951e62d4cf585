package app.catalog2

/**
 * Sealed; every implementation supplies tags and info, either of which may be null.
 */
sealed interface AssetProvider {

    val tags: List<String>?

    val info: Formats?
}
