package com.galratec.backend.hba

import hbamodel.AccessCodesError
import hbamodel.AccessCodesResponse
import hbamodel.AccessTokenError
import hbamodel.AccessTokenRequest
import hbamodel.AccessTokenResponse
import app.apiresult.Result

/**
 * Results come as success or typed error values, not exceptions.
 */
interface HbaNetworkDataSource {
    suspend fun fetchAccessCodes(xCorrelationId: String): Result<AccessCodesResponse, AccessCodesError>

    suspend fun getHbaIdentityToken(request: AccessTokenRequest): Result<AccessTokenResponse, AccessTokenError>

}
