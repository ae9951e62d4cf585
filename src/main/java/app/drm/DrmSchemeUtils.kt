package app.drm

import androidx.media3.common.C
import java.util.UUID

/**
 * Unique [UUID] of the DRM scheme.
 */
val DrmScheme.uuid: UUID
    get() = when (this) {
        DrmScheme.Widevine -> C.WIDEVINE_UUID
        DrmScheme.PlayReady -> C.PLAYREADY_UUID
    }

/**
 * Checks if the given [DrmScheme] is set to the default security level in the given [DrmProperties].
 */
fun DrmScheme.isDefaultSecurityLevel(wrapper: DrmProperties): Boolean {
    return when (this) {
        DrmScheme.Widevine -> wrapper.getProperty("securityLevel") == "L3"
        DrmScheme.PlayReady -> wrapper.getProperty("securityLevel") == "SL2000"
    }
}

/**
 * Checks if the given [DrmScheme] is set to the highest security level in the given [DrmProperties].
 */
fun DrmScheme.isHighSecurityLevel(wrapper: DrmProperties): Boolean {
    return when (this) {
        DrmScheme.Widevine -> wrapper.getProperty("securityLevel") == "L1"
        DrmScheme.PlayReady -> wrapper.getProperty("securityLevel") == "SL3000"
    }
}

/**
 * Applies to the given [DrmScheme] the default security level into the given [DrmProperties],
 * unless it is already set.
 */
fun DrmScheme.applyDefaultSecurityLevel(wrapper: DrmProperties) {
    if (!isDefaultSecurityLevel(wrapper)) {
        when (this) {
            DrmScheme.Widevine -> wrapper.setProperty("securityLevel", "L3")
            DrmScheme.PlayReady
            -> wrapper.setProperty("securityLevel", "SL2000")
        }
    }
}
