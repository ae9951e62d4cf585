/*
 * Passes sign-in straight to PartnerApi, only swapping the argument order, since the API takes the
 * header device id first.
 */
package partner.auth

import partnerdto.PartnerSignInRequest
import partnerdto.PartnerSignInResponse
import app.apiresult.Result

class PartnerSignInRepositoryImpl(
    private val partnerApi: PartnerApi,
) : PartnerSignInRepository {

    override suspend fun signIn(
        requestDto: PartnerSignInRequest,
        deviceId: String,
    ): Result<PartnerSignInResponse, Throwable> = partnerApi.signIn(deviceId, requestDto)
}
