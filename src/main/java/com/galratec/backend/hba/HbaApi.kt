/*
 * Retrofit declarations for two HBA endpoints, each wrapped in a Result with typed success and
 * error DTOs.
 */
package com.galratec.backend.hba

import app.hba.dto.HbaAccessCodeErrorDto
import app.hba.dto.HbaIdentityErrorDto
import app.hba.dto.HbaIdentityResponseDto
import app.hba.dto.HbaResponseDto
import app.apiresult.Result
import app.apiresult.ResultCall
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface HbaApi {

    /**
     * Form-encoded POST that sends access_code and client_id as fields.
     */
    @ResultCall
    @FormUrlEncoded
    @POST("hbaAccessTokens")
    suspend fun createAccessToken(
        @Field("access_code") accessCode: String,
        @Field("client_id") clientId: String
    ): Result<HbaIdentityResponseDto, HbaIdentityErrorDto>

    /**
     * The correlation id is sent as a query parameter, not a header.
     */
    @ResultCall
    @GET("hbaAccessCodes")
    suspend fun getAccessCodes(
        @Query("x-correlation-id") xCorrelationId: String
    ): Result<HbaResponseDto, HbaAccessCodeErrorDto>

}
