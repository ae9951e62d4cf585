/*
 * Sealed string property access for a DRM backend, keyed by name.
 */
package app.drm

sealed class DrmProperties {
    abstract fun setProperty(propertyName: String, value: String)
    abstract fun getProperty(propertyName: String): String?
}
