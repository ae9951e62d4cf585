package auth.model

/**
 * What a partner sign-in hands back: the partner's id token and the partner it came from, the two
 * values the sign-in call is made with.
 */
data class PartnerSignInOutput(
    val idToken: String,
    val partner: CredentialPartner,
)
