/*
 * Lists the supported DRM schemes and maps a scheme UUID back to its scheme, or null when unknown.
 */
package app.drm

import java.util.UUID

/**
 * Enumeration of DRM schemes.
 */
enum class DrmScheme {
    Widevine,
    PlayReady;

    companion object {
        fun fromUuid(uuid: UUID): DrmScheme? {
            return when (uuid) {
                Widevine.uuid -> Widevine
                PlayReady.uuid -> PlayReady
                else -> null
            }
        }
    }
}
