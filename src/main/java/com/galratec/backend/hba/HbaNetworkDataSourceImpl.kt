package com.galratec.backend.hba

import config.AppConfig
import hbamodel.AccessCodesError
import hbamodel.AccessCodesResponse
import hbamodel.AccessTokenError
import hbamodel.AccessTokenRequest
import hbamodel.AccessTokenResponse
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import app.apiresult.Result
import provider.Provider

class HbaNetworkDataSourceImpl(
    private val hbaApi: HbaApi,
    private val configs: Provider<AppConfig>
) : HbaNetworkDataSource {

    /**
     * Passed through once with no retry, unlike the token request.
     */
    override suspend fun fetchAccessCodes(xCorrelationId: String): Result<AccessCodesResponse, AccessCodesError> {
        return hbaApi.getAccessCodes(xCorrelationId)
    }

    /**
     * Retry settings are read on each call, so config changes apply to the next request.
     * retryDelay is taken as seconds, e.g. 2 becomes a 2s delay.
     */
    override suspend fun getHbaIdentityToken(request: AccessTokenRequest): Result<AccessTokenResponse, AccessTokenError> {
        val retryConfig = configs.get().hbaConfig().retryConfig()
        return retryOnHttpCodes(
            maxRetries = retryConfig.maxRetries,
            retryDelay = retryConfig.retryDelay.toDuration(DurationUnit.SECONDS),
            retryCodes = retryConfig.retryCodes
        ) {
            hbaApi.createAccessToken(
                accessCode = request.accessCode,
                clientId = request.clientId
            )
        }
    }

}
