/*
 * Declares the Retrofit endpoints for reading, creating, changing and deleting personas, their
 * PINs, settings, preferences and profile, each as a suspend call that returns an app Result.
 * Every method except createPersona takes its target through @Url, so the caller supplies the
 * address, which is resolved against the Retrofit base URL when it is relative. Retrofit leaves a
 * nullable header or query argument out of the request when it is null. This lets callers omit the
 * PIN, the one-time code and the accept or content-type overrides.
 */
package com.dortano.backend.personas

import talvitia.AddPersonaRequest as AddPersonasDto
import com.dortano.backend.personas.dto.EditPersonaErrorDto as ApiErrorDto
import talvitia.EditPlaybackRequest as PatchPersonaProfileDto
import com.dortano.backend.personas.dto.EditPersonaRequest as PatchPersonaStatusDto
import talvitia.PersonaDto.PersonaType
import talvitia.PersonaDto
import talvitia.LanguageDto
import talvitia.TalviTiaDto as PersonaTalviTiaDto
import com.dortano.backend.personas.dto.EditGamertagRequest as PersonaPinRequest
import talvitia.AccessibilityDto as PersonaPreferencesDto
import talvitia.EditControlsRequest as PersonaResetPinRequest
import talvitia.GetPersonaResponse as PersonaResponse
import com.dortano.backend.personas.dto.EditDataCaptureRequest as PersonaSettingsRequest
import talvitia.AllPersonasDto as SubProfileDto
import network.Authenticated
import annotations.ResponseAnnotation as SignedRequest
import app.apiresult.ErrorHandling as ParseErrorBody
import app.apiresult.Result
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

internal interface PersonasApi {
    @PATCH
    @Authenticated
    @SignedRequest
    suspend fun updatePersonaSettings(
        @Url url: String,
        @Body body: PersonaSettingsRequest,
        @Header("accept") overrideAcceptType: String?,
        @Header("content-type") overrideContentType: String?,
    ): Result<Unit, Throwable>

    /**
     * The one-time code and the PIN go in separate X-SkyInt headers and follow the body in this
     * order, so positional callers must match it. Either header is left off when null.
     */
    @PUT
    @Authenticated
    @SignedRequest
    suspend fun updatePin(
        @Url url: String,
        @Body body: PersonaPinRequest,
        @Header("X-SkyInt-otc") oneTimeCode: String?,
        @Header("X-SkyInt-pin") pin: String?,
    ): Result<Unit, Throwable>

    @GET
    suspend fun getPersonas(
        @Url url: String,
    ): Result<List<LanguageDto>, Throwable>

    @DELETE
    @Authenticated
    @SignedRequest
    suspend fun deletePersona(
        @Url url: String,
        @Header("accept") overrideAcceptType: String?,
    ): Result<Unit, Throwable>

    @ParseErrorBody
    @PUT
    @Authenticated
    @SignedRequest
    suspend fun resetPin(
        @Url url: String,
        @Body body: PersonaResetPinRequest,
        @Header("X-SkyInt-otc") oneTimeCode: String?,
        @Header("X-SkyInt-pin") pin: String?,
    ): Result<Unit, ApiErrorDto>

    /**
     * Kotlin callers that omit noGenderFix send no_gender_fix=true. Because expand follows that
     * defaulted parameter, such callers must pass expand by name.
     */
    @GET
    @Authenticated
    @SignedRequest
    suspend fun getPersonaWithSkipValidation(
        @Url url: String,
        @Query("in_setup") isFirstTimeSetup: Boolean,
        @Query("no_gender_fix") noGenderFix: Boolean = true,
        @Query("expand") expand: String?,
    ): Result<PersonaResponse, Throwable>

    /**
     * be_driven_links and device_profile_limit default to null, and Retrofit then leaves them out
     * of the query. Retrofit turns the PersonaType value into its query string by string
     * conversion.
     */
    @GET
    @Authenticated
    @SignedRequest
    suspend fun getPersonaForSelect(
        @Url url: String,
        @Header("X-SkyInt-pin") pin: String?,
        @Query("in_setup") isFirstTimeSetup: Boolean,
        @Query("no_gender_fix") noGenderFix: Boolean = true,
        @Query("expand") expand: String?,
        @Query("be_driven_links") beDrivenLinks: Boolean? = null,
        @Query("device_profile_limit") deviceProfileLimit: PersonaType? = null,
    ): Result<PersonaResponse, Throwable>

    @GET
    suspend fun getPersonaSummaries(
        @Url url: String,
    ): Result<List<PersonaTalviTiaDto>, Throwable>

    /**
     * The body comes last here, but second in updatePersonaSettings and patchPersonaProfile, so
     * positional callers must follow each signature.
     */
    @PATCH
    @Authenticated
    @SignedRequest
    suspend fun updatePersonaPreferences(
        @Url url: String,
        @Header("accept") overrideAcceptType: String?,
        @Header("content-type") overrideContentType: String?,
        @Body body: PersonaPreferencesDto,
    ): Result<Unit, Throwable>

    @PATCH
    @Authenticated
    @SignedRequest
    suspend fun patchPersonaStatus(
        @Url url: String,
        @Header("accept") overrideAcceptType: String?,
        @Header("content-type") overrideContentType: String?,
        @Body body: PatchPersonaStatusDto,
    ): Result<Unit, Throwable>

    @POST
    @Authenticated
    @SignedRequest
    suspend fun createPersonaForPin(
        @Url url: String,
        @Header("X-SkyInt-pin") pin: String?,
        @Query("personaType") personaType: PersonaType?,
        @Body body: AddPersonasDto,
    ): Result<SubProfileDto, Throwable>

    /**
     * This sends the same body type as replacePersonaProfile, but as a PATCH with no one-time code
     * header.
     */
    @PATCH
    @Authenticated
    @SignedRequest
    suspend fun patchPersonaProfile(
        @Url url: String,
        @Body body: PatchPersonaProfileDto,
        @Header("accept") overrideAcceptType: String?,
        @Header("content-type") overrideContentType: String?,
    ): Result<Unit, Throwable>

    @PUT
    @Authenticated
    @SignedRequest
    suspend fun replacePersonaProfile(
        @Url url: String,
        @Body body: PatchPersonaProfileDto,
        @Header("X-SkyInt-otc") oneTimeCode: String?,
        @Header("accept") overrideAcceptType: String?,
        @Header("content-type") overrideContentType: String?,
    ): Result<Unit, Throwable>

    /**
     * This is the only endpoint with a fixed relative path, resolved against the base URL, and it
     * sends no body; all of its options go in the query.
     */
    @POST("personas")
    @Authenticated
    @SignedRequest
    suspend fun createPersona(
        @Query("personaType") personaType: PersonaType?,
        @Query("in_setup") isFirstTimeSetup: Boolean?,
        @Query("be_driven_links") beDrivenLinks: Boolean?,
        @Query("device_profile_limit") deviceProfileLimit: PersonaType?,
    ): Result<SubProfileDto, Throwable>
}
