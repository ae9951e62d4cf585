package com.dortano.backend.personas

import talvitia.AddPersonaRequest as AddPersonasDto
import com.dortano.backend.personas.dto.EditPersonaErrorDto as ApiErrorDto
import talvitia.EditPlaybackRequest as PatchPersonaProfileDto
import com.dortano.backend.personas.dto.EditPersonaRequest as PatchPersonaStatusDto
import talvitia.PersonaDto as PersonaDetailsDto
import talvitia.PersonaDto.PersonaType
import talvitia.PersonaDto
import talvitia.LanguageDto
import talvitia.TalviTiaDto as PersonaTalviTiaDto
import com.dortano.backend.personas.dto.EditGamertagRequest as PersonaPinRequest
import talvitia.AccessibilityDto as PersonaPreferencesDto
import talvitia.EditControlsRequest as PersonaResetPinRequest
import com.dortano.backend.personas.dto.EditDataCaptureRequest as PersonaSettingsRequest
import talvitia.AllPersonasDto as SubProfileDto
import app.apiresult.Result

/**
 * Data source for Personas.
 */
interface PersonasDataSource {
    /**
     * Change Persona Settings.
     */
    suspend fun updatePersonaSettings(
        url: String,
        request: PersonaSettingsRequest,
        overrideAcceptType: String?,
        overrideContentType: String?,
    ): Result<Unit, Throwable>

    /**
     * Update a Persona PIN.
     */
    suspend fun updatePin(
        url: String,
        request: PersonaPinRequest,
        currentPin: String?,
        oneTimeCode: String?,
    ): Result<Unit, Throwable>

    /**
     * Get the languages a persona can take, from the address its links give.
     */
    suspend fun getPersonas(url: String): Result<List<LanguageDto>, Throwable>

    /**
     * Delete persona.
     */
    suspend fun deletePersona(
        url: String,
        overrideAcceptType: String?,
    ): Result<Unit, Throwable>

    /**
     * Reset a Persona PIN.
     */
    suspend fun resetPin(
        url: String,
        request: PersonaResetPinRequest,
        currentPin: String?,
        oneTimeCode: String?,
    ): Result<Unit, ApiErrorDto>

    /**
     * Update PersonaStatus
     */
    suspend fun patchPersonaStatus(
        url: String,
        request: PatchPersonaStatusDto,
        overrideAcceptType: String?,
        overrideContentType: String?,
    ): Result<Unit, Throwable>

    /**
     * Update PersonaProfile
     */
    suspend fun updatePersonaProfile(
        url: String,
        request: PatchPersonaProfileDto,
        oneTimeCode: String?,
        overrideAcceptType: String?,
        overrideContentType: String?,
        isClipPlaybackRequestOn: Boolean,
    ): Result<Unit, Throwable>

    /**
     * Create account persona.
     */
    suspend fun createPersona(
        currentPersonaType: PersonaType?,
        appStorePersonaType: PersonaType?,
    ): Result<SubProfileDto, Throwable>

    /**
     * Get persona by ID.
     */
    suspend fun getPersonaForSelect(
        url: String,
        pin: String?,
        expand: String?,
        appStorePersonaType: PersonaType?,
    ): Result<PersonaDetailsDto, Throwable>

    /**
     * Get account's persona summaries.
     */
    suspend fun getPersonaSummaries(url: String): Result<List<PersonaTalviTiaDto>, Throwable>

    /**
     * Get persona by ID.
     */
    suspend fun getPersonaWithSkipValidation(
        url: String,
        isFirstTimeSetup: Boolean,
        expand: String?,
    ): Result<PersonaDetailsDto, Throwable>

    /**
     * Create Persona for PIN.
     */
    suspend fun createPersonaForPin(
        url: String,
        request: AddPersonasDto,
        currentPersonaType: PersonaType?,
        accountHolderPin: String?,
    ): Result<SubProfileDto, Throwable>

    /**
     * Update persona preferences.
     */
    suspend fun updatePersonaPreferences(
        url: String,
        request: PersonaPreferencesDto,
        overrideAcceptType: String?,
        overrideContentType: String?,
    ): Result<Unit, Throwable>
}
