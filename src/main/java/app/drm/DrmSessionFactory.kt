/*
 * Builds a FrameworkMediaDrm for a scheme UUID, turns on session sharing, and can apply a default
 * security level when the config forces software-backed key decoding.
 */
package app.drm

import java.util.UUID
import androidx.media3.exoplayer.drm.FrameworkMediaDrm

object DrmSessionFactory {

    fun createSession(
        drmSchemeUuid: UUID,
        drmConfig: DrmSessionConfig,
        initializer: (UUID) -> FrameworkMediaDrm = ::createMediaDrm,
    ): FrameworkMediaDrm {
        val mediaDrm = initializer(drmSchemeUuid)

        // Enable sharing of the same DRM session instance
        mediaDrm.setPropertyString("sessionSharing", "enable")
        drmConfig.serviceCertificateDelegate?.let {
            // The service certificate delegate is not applied here
        }
        if (drmConfig.forceSoftwareBackedDrmKeyDecoding) {
            // Unknown UUIDs skip the security-level step.
            DrmScheme.fromUuid(drmSchemeUuid)?.apply {
                applyDefaultSecurityLevel(
                    wrapper = ExoMediaDrmProperties(mediaDrm),
                )
            }
        }

        return mediaDrm
    }

    private fun createMediaDrm(uuid: UUID): FrameworkMediaDrm =
        FrameworkMediaDrm.newInstance(uuid)
}
