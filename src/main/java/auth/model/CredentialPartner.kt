package auth.model

/**
 * None stands for the absence of a partner, not for a partner of its own.
 */
enum class CredentialPartner {
    Google,

    /**
     * The none case represents a scenario where there is no credential
     * response.
     */
    None
}
