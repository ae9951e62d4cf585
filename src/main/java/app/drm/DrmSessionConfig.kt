package app.drm

import java.util.UUID

/**
 * Defines Drm scheme and license retrieval.
 * If Drm scheme is not specified explicitly, Widevine must be set by default.
 */
class DrmSessionConfig(

    /** The Drm key system to use, defaults to WIDEVINE. */
    val keySystem: DrmScheme = DrmScheme.Widevine,
    /** The Drm keyDelegate to manage the retrieval of licenses. */
    val keyDelegate: LicenseClient? = null,
    /** The Drm serviceCertificateDelegate; the value is not kept. */
    serviceCertificateDelegate: DrmSessionEvents? = null,
    /** The target url to receive licenses. */
    val licenseServerUrl: String? = null,
    /** The UUID to be used for content metadata mapping */
    val metadataUuid: UUID? = null,

    private val multiSession: Boolean = false,

    /**
     * Offline digital rights/(DRM) usage records that provides playback authorization information.
     * Setting this property to an instance holding valid offline licence request data for the specific DRM scheme,
     * will enable the player to use the desired offline asset.
     */
    val offlineLicenseKeySetId: ByteArray? = null,

    val forceSoftwareBackedDrmKeyDecoding: Boolean = false,

    /**
     * This option allows key request parameterisation.
     * The content of this dictionary will be passed to the player engine, so they can be
     * used to alter the way the content key is requested.
     */
    val optionalKeyRequestParameters: HashMap<String, String> = HashMap(),

    val useWrappedDrmSessionManager: Boolean = false,
) {

    // Always null; the constructor argument is not stored
    @Suppress("SetterBackingFieldAssignment")
    val serviceCertificateDelegate: DrmSessionEvents? = null
}
