package addon.error

/**
 * Signifies there was a failure while loading an addon.
 * @param addonLoadingName String
 * @param exception Throwable?
 */
data class AddonLoadingError(
    private val addonLoadingName: String,
    val exception: Throwable?,
) : AddonError(
    code = "COULD_NOT_INIT_ADDON",
    addonName = addonLoadingName,
    message = exception?.message,
)
