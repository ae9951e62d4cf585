package addon.error

/**
 * Signifies there was a failure while initialising the addon.
 */
data class AddonInitialisationError(override val code: String = "COULD_NOT_INITIALISE_SESSION") : AddonError(code)
