/*
 * Implements PersonasDataSource by forwarding each call to PersonasApi, keeping no state beyond
 * the injected API and feature flags. Most methods only reorder arguments into the endpoint's
 * parameter order, which differs from the data source's order for PINs, codes and bodies.
 * updatePersonaProfile picks a PUT or a PATCH endpoint from a caller flag. createPersona and
 * getPersonaForSelect read the AgeVerificationRequired flag to decide whether be_driven_links is
 * sent. The two single-persona reads pass the endpoint's response through map to its persona
 * field.
 */
package com.dortano.backend.personas

import app.features.FeatureFlag
import app.features.FeatureFlags
import talvitia.AddPersonaRequest as AddPersonasDto
import com.dortano.backend.personas.dto.EditPersonaErrorDto as ApiErrorDto
import talvitia.EditPlaybackRequest as PatchPersonaProfileDto
import com.dortano.backend.personas.dto.EditPersonaRequest as PatchPersonaStatusDto
import talvitia.PersonaDto as PersonaDetailsDto
import talvitia.PersonaDto.PersonaType
import talvitia.PersonaDto
import talvitia.LanguageDto
import com.dortano.backend.personas.dto.EditGamertagRequest as PersonaPinRequest
import talvitia.AccessibilityDto as PersonaPreferencesDto
import talvitia.EditControlsRequest as PersonaResetPinRequest
import com.dortano.backend.personas.dto.EditDataCaptureRequest as PersonaSettingsRequest
import talvitia.AllPersonasDto as SubProfileDto
import app.apiresult.Result
import app.apiresult.map

internal class PersonasNetworkDataSourceImpl(
    private val personasApi: PersonasApi,
    private val featureFlags: FeatureFlags,
) : PersonasDataSource {
    override suspend fun updatePersonaSettings(
        url: String,
        request: PersonaSettingsRequest,
        overrideAcceptType: String?,
        overrideContentType: String?,
    ): Result<Unit, Throwable> = personasApi.updatePersonaSettings(url, request, overrideAcceptType, overrideContentType)

    /**
     * The interface takes currentPin before oneTimeCode, but the endpoint expects the one-time
     * code first, so the two are swapped here. Passing them straight through would put the PIN in
     * the X-SkyInt-otc header.
     */
    override suspend fun updatePin(
        url: String,
        request: PersonaPinRequest,
        currentPin: String?,
        oneTimeCode: String?,
    ): Result<Unit, Throwable> = personasApi.updatePin(url, request, oneTimeCode, currentPin)

    override suspend fun getPersonas(url: String): Result<List<LanguageDto>, Throwable> = personasApi.getPersonas(url)

    override suspend fun deletePersona(
        url: String,
        overrideAcceptType: String?,
    ): Result<Unit, Throwable> = personasApi.deletePersona(url, overrideAcceptType)

    /**
     * This applies the same swap as updatePin, and the failure stays typed as ApiErrorDto.
     */
    override suspend fun resetPin(
        url: String,
        request: PersonaResetPinRequest,
        currentPin: String?,
        oneTimeCode: String?,
    ): Result<Unit, ApiErrorDto> = personasApi.resetPin(url, request, oneTimeCode, currentPin)

    /**
     * The body moves to last place to match the endpoint's signature.
     */
    override suspend fun patchPersonaStatus(
        url: String,
        request: PatchPersonaStatusDto,
        overrideAcceptType: String?,
        overrideContentType: String?,
    ): Result<Unit, Throwable> = personasApi.patchPersonaStatus(url, overrideAcceptType, overrideContentType, request)

    /**
     * The return type is inferred from both branches as Result<Unit, Throwable>.
     */
    override suspend fun updatePersonaProfile(
        url: String,
        request: PatchPersonaProfileDto,
        oneTimeCode: String?,
        overrideAcceptType: String?,
        overrideContentType: String?,
        isClipPlaybackRequestOn: Boolean,
    ) = if (isClipPlaybackRequestOn) {
        // When the flag is on, the profile is sent by PUT together with the one-time code.
        personasApi.replacePersonaProfile(url, request, oneTimeCode, overrideAcceptType, overrideContentType)
    } else {
        // Otherwise the profile is sent by PATCH and oneTimeCode is not sent.
        personasApi.patchPersonaProfile(url, request, overrideAcceptType, overrideContentType)
    }

    override suspend fun createPersona(
        currentPersonaType: PersonaType?,
        appStorePersonaType: PersonaType?,
    ): Result<SubProfileDto, Throwable> {
        // The flag is read on every call, so a change takes effect on the next request.
        val isAgeGateOn = featureFlags.isEnabled(FeatureFlag.AgeVerificationRequired)
        // currentPersonaType?.let { false } gives false for a non-null type and null otherwise.
        // For example, a null type sends neither personaType nor in_setup. be_driven_links is true
        // when the flag is on and left out when it is off.
        return personasApi.createPersona(
            personaType = currentPersonaType,
            isFirstTimeSetup = currentPersonaType?.let { false },
            beDrivenLinks = if (isAgeGateOn) true else null,
            deviceProfileLimit = appStorePersonaType,
        )
    }

    override suspend fun getPersonaForSelect(
        url: String,
        pin: String?,
        expand: String?,
        appStorePersonaType: PersonaType?,
    ): Result<PersonaDetailsDto, Throwable> {
        // This follows the same flag rule as createPersona, but in_setup is always false, and
        // no_gender_fix keeps its default of true.
        val isAgeGateOn = featureFlags.isEnabled(FeatureFlag.AgeVerificationRequired)
        // The endpoint returns a wrapper, which map narrows to its persona field.
        return personasApi.getPersonaForSelect(
            url = url,
            pin = pin,
            isFirstTimeSetup = false,
            expand = expand,
            beDrivenLinks = if (isAgeGateOn) true else null,
            deviceProfileLimit = appStorePersonaType,
        ).map { it.persona }
    }

    override suspend fun getPersonaSummaries(url: String) = personasApi.getPersonaSummaries(url)

    /**
     * Unlike getPersonaForSelect, this reads no flag and sends no PIN, be_driven_links or
     * device_profile_limit. It passes isFirstTimeSetup through unchanged.
     */
    override suspend fun getPersonaWithSkipValidation(
        url: String,
        isFirstTimeSetup: Boolean,
        expand: String?,
    ): Result<PersonaDetailsDto, Throwable> = personasApi.getPersonaWithSkipValidation(
        url = url,
        isFirstTimeSetup = isFirstTimeSetup,
        expand = expand,
    ).map { it.persona }

    /**
     * The arguments are reordered to the endpoint's order of url, PIN header, personaType query
     * and body, so accountHolderPin goes out as X-SkyInt-pin.
     */
    override suspend fun createPersonaForPin(
        url: String,
        request: AddPersonasDto,
        currentPersonaType: PersonaType?,
        accountHolderPin: String?,
    ) = personasApi.createPersonaForPin(url, accountHolderPin, currentPersonaType, request)

    /**
     * The body moves after the two headers to match the endpoint's signature.
     */
    override suspend fun updatePersonaPreferences(
        url: String,
        request: PersonaPreferencesDto,
        overrideAcceptType: String?,
        overrideContentType: String?,
    ): Result<Unit, Throwable> = personasApi.updatePersonaPreferences(url, overrideAcceptType, overrideContentType, request)
}
