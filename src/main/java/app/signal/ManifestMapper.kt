package app.signal

import v4.Manifest

/**
 * Turns one manifest of type T into a list of untyped output objects.
 */
interface ManifestMapper<T : Manifest<*>> {
    fun map(manifest: T): List<Any>
}
