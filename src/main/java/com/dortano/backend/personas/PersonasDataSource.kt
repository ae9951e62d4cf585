package com.dortano.backend.personas

import talvitia.AddPersonasDto
import talvitia.ApiErrorDto
import talvitia.PatchPersonaProfileDto
import talvitia.PatchPersonaStatusDto
import talvitia.PersonaDetailsDto
import talvitia.PersonaDetailsDto.PersonaType
import talvitia.PersonaDto
import talvitia.PersonaTalviTiaDto
import talvitia.PersonaPinRequest
import talvitia.PersonaPreferencesDto
import talvitia.PersonaResetPinRequest
import talvitia.PersonaSettingsRequest
import talvitia.SubProfileDto
import result.Result

/**
 * Data source for Personas.
 */
internal interface PersonasDataSource {
    /**
     * Change Persona Settings.
     */
    suspend fun updatePersonaSettings(
        url: String,
        request: PersonaSettingsRequest,
        overrideAcceptType: String,
        overrideContentType: String,
    ): Result<Unit, Throwable>

    /**
     * Update a Persona PIN.
     */
    suspend fun updatePin(
        url: String,
        request: PersonaPinRequest,
        currentPin: String,
        oneTimeCode: String,
    ): Result<Unit, Throwable>

    /**
     * Get account's persona resources.
     */
    suspend fun getPersonas(url: String): Result<List<PersonaDto>, Throwable>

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
        currentPin: String,
        oneTimeCode: String,
    ): Result<Unit, ApiErrorDto>

    /**
     * Update PersonaStatus
     */
    suspend fun patchPersonaStatus(
        url: String,
        request: PatchPersonaStatusDto,
        overrideAcceptType: String,
        overrideContentType: String,
    ): Result<Unit, Throwable>

    /**
     * Update PersonaProfile
     */
    suspend fun updatePersonaProfile(
        url: String,
        request: PatchPersonaProfileDto,
        oneTimeCode: String,
        overrideAcceptType: String,
        overrideContentType: String,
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
        pin: String,
        expand: String,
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
        expand: String,
    ): Result<PersonaDetailsDto, Throwable>

    /**
     * Create Persona for PIN.
     */
    suspend fun createPersonaForPin(
        url: String,
        request: AddPersonasDto,
        currentPersonaType: PersonaType?,
        accountHolderPin: String,
    ): Result<SubProfileDto, Throwable>

    /**
     * Update persona preferences.
     */
    suspend fun updatePersonaPreferences(
        url: String,
        request: PersonaPreferencesDto,
        overrideAcceptType: String,
        overrideContentType: String,
    ): Result<Unit, Throwable>
}
