/*
 * Declares the persona operations that profile code calls: create, select, fetch for selection,
 * delete, list, edit, clear the cache and observe. Create, select, fetch and delete are suspend
 * functions that return a Result. Listing and editing return flows of Results, and a FetchMode
 * picks their read source. Failure types vary by call: PersonaError for creation, ProfileError for
 * the list, and Throwable for the rest. The list, cache clearing and observing take no url, while
 * the other calls do.
 */
package com.dortano.feature.profiles.persona.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import datastore.FetchMode
import app.error.PersonaError
import app.error.ProfileError
import kotlinx.coroutines.flow.Flow
import app.profile.settings.Persona
import app.profile.settings.Persona.PersonaType
import app.profile.settings.PersonaSettings
import common.result.Result

@Instrumented
interface PersonaRepository {
    suspend fun createPersona(
        url: String,
        name: String,
        type: PersonaType?,
        avatarId: String?,
        birthYear: String?,
        accountHolderPin: String?
    ): Result<Persona, PersonaError>

    suspend fun selectPersona(
        url: String,
        personaId: String,
        isFirstTimeSetup: Boolean,
        expand: String?
    ): Result<Persona, Throwable>

    suspend fun getPersonaForSelect(
        url: String,
        personaId: String,
        pin: String?,
        expand: String? = null,
        appStorePersonaType: PersonaType? = null
    ): Result<Persona, Throwable>

    suspend fun deletePersona(
        url: String,
        overrideAcceptType: String?,
        personaId: String
    ): Result<Unit, Throwable>

    fun getAllPersonas(
        storeReadStrategy: FetchMode,
        currentPersonaType: PersonaType?,
        appStorePersonaType: PersonaType? = null
    ): Flow<Result<PersonaSettings, ProfileError>>

    suspend fun clearPersonaCache()

    fun getEditingPersona(
        url: String,
        storeReadStrategy: FetchMode,
        personaId: String,
        isFirstTimeSetup: Boolean,
        expand: String? = null
    ): Flow<Result<Persona, Throwable>>

    /**
     * Unlike getAllPersonas, this flow has no Result wrapper and may emit null.
     */
    val observePersonas: Flow<PersonaSettings?>
}
