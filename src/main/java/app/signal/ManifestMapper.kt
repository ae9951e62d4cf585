/*
 * Converts a filterable media manifest of type T into a list of untyped values.
 */
package app.signal

import androidx.media3.exoplayer.offline.FilterableManifest

interface ManifestMapper<T : FilterableManifest<*>> {
    fun map(manifest: T): List<Any>
}
