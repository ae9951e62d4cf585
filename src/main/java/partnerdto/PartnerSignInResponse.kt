package partnerdto

import kotlinx.serialization.Serializable

/**
 * The googleSignIn answer: [partner] is the sign-in token the partner's id token was exchanged for
 * (the partner sign-in store hands it on as its output's token).
 */
@Serializable
data class PartnerSignInResponse(
    val partner: String,
)
