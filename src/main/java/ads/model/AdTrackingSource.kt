package ads.model

/**
 * Represents the source of ad tracking information.
 *
 * @property MEDIA_TAILOR_TRACKING Indicates the ad tracking source is Media Tailor.
 * @property MANIFEST Indicates the ad tracking source is a Manifest.
 * @property UNKNOWN Indicates the ad tracking source is unknown.
 */
enum class AdTrackingSource {
    /**
     * Order matters to anything relying on ordinal; append new sources at the end.
     */
    MEDIA_TAILOR_TRACKING,
    MANIFEST,
    UNKNOWN
}
