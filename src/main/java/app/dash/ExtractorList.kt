package app.dash

import app.signal.ManifestMapper
import v4.y_2

/**
 * Group [ManifestMapper] together in one class for easy access.
 * @param extractors the [ManifestMapper]s associated with the given [T] manifest type
 */
internal class ExtractorList<T : y_2<*>>(private val extractors: List<ManifestMapper<T>>) {

    /**
     * Extracts all data from the given manifest using every [ManifestMapper]
     *
     * @param source the manifest to extract from.
     *
     * @return the list of extracted data from the manifest.
     */
    fun extractAll(source: T): List<Any> {
        // The results from all mappers are joined in list order. A mapper that yields nothing adds
        // nothing, and duplicates are kept.
        val result = mutableListOf<Any>()
        extractors.forEach { mapper ->
            result.addAll(mapper.map(source))
        }
        return result
    }
}
