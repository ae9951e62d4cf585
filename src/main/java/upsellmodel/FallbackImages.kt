package upsellmodel

/**
 * The upsell screens' fallback background image, read from the fallback-image widget. Both fields
 * are optional: the empty instance means no fallback is configured.
 */
data class FallbackImages(
    val landscape: String? = null,
    val description: String? = null,
)
