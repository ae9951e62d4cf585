package addon.error

/**
 * Data class signifying there was a failure during the creation of the session.
 * @param code String
 */
data class AddonSessionCreationError(
    override val code: String = "COULD_NOT_CREATE_SESSION",
) : AddonError(code)
