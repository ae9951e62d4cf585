/*
 * Implements HbaNetworkDataSource on top of HbaApi. Access-code fetches pass straight through,
 * while identity-token requests go through retryOnHttpCodes using settings read from the provider.
 */
package com.galratec.backend.hba

import app.hba.dto.HbaAccessCodeErrorDto
import app.hba.dto.HbaIdentityErrorDto
import app.hba.dto.HbaIdentityRequestDto
import app.hba.dto.HbaIdentityResponseDto
import app.hba.dto.HbaResponseDto
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import app.apiresult.Result
import provider.Provider

class HbaNetworkDataSourceImpl(
    private val hbaApi: HbaApi,
    private val configs: Provider
) : HbaNetworkDataSource {

    override suspend fun fetchAccessCodes(xCorrelationId: String): Result<HbaResponseDto, HbaAccessCodeErrorDto> {
        return hbaApi.getAccessCodes(xCorrelationId)
    }

    override suspend fun getHbaIdentityToken(request: HbaIdentityRequestDto): Result<HbaIdentityResponseDto, HbaIdentityErrorDto> {
        // Config is read on each call, so changed values apply to the next request. retryDelay is
        // taken as seconds; for example, 2 becomes a two-second wait between attempts.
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
