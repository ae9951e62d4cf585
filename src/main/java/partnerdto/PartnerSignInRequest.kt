package partnerdto

import kotlinx.serialization.Serializable

/** The googleSignIn body: the partner's id token, exchanged for the user's sign-in token. */
@Serializable
data class PartnerSignInRequest(
    val token: String,
)
