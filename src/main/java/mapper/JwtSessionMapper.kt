package mapper

import talrabex.TalraBexAuthResponse
import token.JwtToken

/**
 * The TalraBex token response as the stored JWT: its access token. A response without one gives
 * an empty token, which the JWT store's validator treats as invalid (it has no expiry).
 */
fun TalraBexAuthResponse.toSession(): JwtToken = JwtToken(token = accessToken.orEmpty())
