package addon.ads

/**
 * Video quality cap event.
 * @param value value of the cap
 * @param reason reason for the change
 */
data class VideoQualityCapEvent(
    val value: String,
    val reason: String,
)
