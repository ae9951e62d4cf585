/*
 * Suspending partner sign-in contract whose outcome is a Result typed with PartnerSignInResponse
 * and Throwable.
 */
package partner.auth

import partnerdto.PartnerSignInRequest
import partnerdto.PartnerSignInResponse
import app.apiresult.Result

interface PartnerSignInRepository {
    suspend fun signIn(
        requestDto: PartnerSignInRequest,
        deviceId: String,
    ): Result<PartnerSignInResponse, Throwable>
}
