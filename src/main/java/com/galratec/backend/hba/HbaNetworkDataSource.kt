/*
 * Network contract for HBA: fetching access codes by correlation id, and exchanging an identity
 * request for a token, with both returning a typed Result.
 */
package com.galratec.backend.hba

import app.hba.dto.HbaAccessCodeErrorDto
import app.hba.dto.HbaIdentityErrorDto
import app.hba.dto.HbaIdentityRequestDto
import app.hba.dto.HbaIdentityResponseDto
import app.hba.dto.HbaResponseDto
import app.apiresult.Result

interface HbaNetworkDataSource {
    suspend fun fetchAccessCodes(xCorrelationId: String): Result<HbaResponseDto, HbaAccessCodeErrorDto>

    suspend fun getHbaIdentityToken(request: HbaIdentityRequestDto): Result<HbaIdentityResponseDto, HbaIdentityErrorDto>

}
