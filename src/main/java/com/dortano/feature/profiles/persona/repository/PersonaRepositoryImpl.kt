/*
 * Serves persona data from several Store5 stores and a database data source. Each store stream has
 * its loading states dropped by filterLoading and is then turned into a Result by toResult.
 * Flow-returning methods hand that stream to the caller, while suspend methods wait for the first
 * non-loading result and return it. deletePersona clears the all-personas store after a successful
 * delete. selectPersona reuses getEditingPersona with a fresh fetch.
 */
package com.dortano.feature.profiles.persona.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.repository.extensions.filterLoading
import com.dortano.core.repository.extensions.toResult
import com.dortano.core.repository.extensions.toStoreRequest
import com.dortano.feature.profiles.db.datasource.PersonasDatabaseDataSource
import app.error.ProfileError
import app.error.PersonaError
import com.dortano.feature.profiles.persona.store.AllPersonasStoreInput
import com.dortano.feature.profiles.persona.store.CreatePersonaStoreInput
import com.dortano.feature.profiles.persona.store.DeletePersonaStoreInput
import com.dortano.feature.profiles.persona.store.GetEditingPersonaStoreInput
import com.dortano.feature.profiles.persona.store.GetPersonaForSelectStoreInput
import datastore.FetchMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest
import app.mapper3.toConfigFromDomain
import app.profile.settings.Persona
import app.profile.settings.Persona.PersonaType
import app.profile.settings.PersonaSettings
import common.result.Result

/**
 * allPersonasErrorReceiver is told about errors only from getAllPersonas. The other methods return
 * their failures to the caller without reporting them.
 */
@Instrumented
class PersonaRepositoryImpl(
    private val personasDatabaseDataSource: PersonasDatabaseDataSource,
    private val allPersonasStore: Store<AllPersonasStoreInput, PersonaSettings>,
    private val getEditingPersonaStore: Store<GetEditingPersonaStoreInput, Persona>,
    private val deletePersonaStore: Store<DeletePersonaStoreInput, Unit>,
    private val getPersonaForSelectStore: Store<GetPersonaForSelectStoreInput, Persona>,
    private val createPersonaStore: Store<CreatePersonaStoreInput, PersonaSettings>,
    private val allPersonasErrorReceiver: AllPersonasErrorReceiver,
) : PersonaRepository {

    /**
     * This reads the database directly and bypasses every store, so it emits whatever is stored at
     * that moment. A null database value stays null. The getter builds a new mapped flow on each
     * access.
     */
    override val observePersonas: Flow<PersonaSettings?>
        get() = personasDatabaseDataSource.getAllPersonas().map {
            it?.toConfigFromDomain()
        }

    /**
     * Both persona types go into the store key, so they reach the store's fetch logic.
     * storeReadStrategy only chooses how toStoreRequest shapes the read for that key.
     */
    override fun getAllPersonas(
        storeReadStrategy: FetchMode,
        currentPersonaType: PersonaType?,
        appStorePersonaType: PersonaType?,
    ): Flow<Result<PersonaSettings, ProfileError>> = allPersonasStore.stream(
            storeReadStrategy.toStoreRequest(
                key = AllPersonasStoreInput(
                    currentPersonaType = currentPersonaType,
                    appStorePersonaType = appStorePersonaType,
                ),
            ),
        )
        .filterLoading()
        .toResult()
        .map {
            // Each failure is cast to ProfileError and also passed to allPersonasErrorReceiver
            // as it flows past, so every collector of this flow reports the error again; a
            // non-ProfileError error throws ClassCastException here.
            when (it) {
                is Result.Failure -> Result.Failure<PersonaSettings, ProfileError>(it.error as ProfileError).also {
                    allPersonasErrorReceiver.sendError(it.error)
                }
                is Result.Success -> Result.Success(it.value)
            }
        }

    /**
     * distinctUntilChanged drops a Result that equals the previous one. For example, a cached
     * persona followed by an equal fetched persona reaches the collector once.
     */
    override fun getEditingPersona(
        url: String,
        storeReadStrategy: FetchMode,
        personaId: String,
        isFirstTimeSetup: Boolean,
        expand: String?,
    ): Flow<Result<Persona, Throwable>> = getEditingPersonaStore.stream(
        storeReadStrategy.toStoreRequest(
            key = GetEditingPersonaStoreInput(
                personaId = personaId,
                url = url,
                isFirstTimeSetup = isFirstTimeSetup,
                expand = expand,
            ),
        ),
    )
        .filterLoading()
        .toResult()
        .distinctUntilChanged()

    /**
     * The delete store is read with a cached request that does not force a refresh, and only the
     * first non-loading result is taken. Only a Success triggers clearPersonaCache. The result is
     * returned unchanged whether it is a Success or a Failure.
     */
    override suspend fun deletePersona(url: String, overrideAcceptType: String?, personaId: String): Result<Unit, Throwable> = deletePersonaStore.stream(
            StoreReadRequest.cached(
                key = DeletePersonaStoreInput(
                    personaId = personaId,
                    url = url,
                    overrideAcceptType = overrideAcceptType,
                ),
                refresh = false,
            ),
        )
        .filterLoading()
        .toResult()
        .first()
        .also { if (it is Result.Success) clearPersonaCache() }

    /**
     * The stored persona is read by its id alone, so a read with a pin goes to the network, where
     * the pin is checked; first() ends collection after the first non-loading result.
     */
    override suspend fun getPersonaForSelect(
        url: String,
        personaId: String,
        pin: String?,
        expand: String?,
        appStorePersonaType: PersonaType?,
    ): Result<Persona, Throwable> = GetPersonaForSelectStoreInput(
            personaId = personaId,
            url = url,
            pin = pin,
            expand = expand,
            appStorePersonaType = appStorePersonaType,
        ).let { key ->
            getPersonaForSelectStore.stream(
                if (pin != null) StoreReadRequest.fresh(key) else StoreReadRequest.cached(key, refresh = false),
            )
        }
        .filterLoading()
        .toResult()
        .first()

    /**
     * This asks getEditingPersona for a fresh fetch without fallback to the source of truth, then
     * takes the first non-loading result. Because only one result is taken, the
     * distinctUntilChanged in that flow has no effect on this call.
     */
    override suspend fun selectPersona(
        url: String,
        personaId: String,
        isFirstTimeSetup: Boolean,
        expand: String?,
    ): Result<Persona, Throwable> = getEditingPersona(
        url = url,
        storeReadStrategy = FetchMode.FreshFetch(fallBackToSourceOfTruth = false),
        personaId = personaId,
        isFirstTimeSetup = isFirstTimeSetup,
        expand = expand,
    ).first()

    /**
     * Only the all-personas store is cleared. The editing, select, delete and create stores keep
     * their entries. deletePersona calls this after each successful delete.
     */
    override suspend fun clearPersonaCache() {
        allPersonasStore.clear()
    }

    /**
     * A fresh request makes every call go to the store's fetch step instead of reusing a cached
     * PersonaSettings for an equal key. The store answers with the whole settings object, from
     * which the single created persona is picked. first() returns after the first non-loading
     * result.
     */
    override suspend fun createPersona(
        url: String,
        name: String,
        type: PersonaType?,
        avatarId: String?,
        birthYear: String?,
        accountHolderPin: String?,
    ): Result<Persona, PersonaError> = createPersonaStore.stream(
            StoreReadRequest.fresh(
                key = CreatePersonaStoreInput(
                    url = url,
                    name = name,
                    type = type,
                    avatarId = avatarId,
                    birthYear = birthYear,
                    accountHolderPin = accountHolderPin,
                ),
            ),
        )
        .filterLoading()
        .toResult()
        .map {
            // Store failures are cast to PersonaError, so any other error type reaching here
            // throws ClassCastException instead of becoming a Failure. A success whose list has no
            // persona with the createdPersonaId becomes UnableToCreatePersona.
            when (it) {
                is Result.Failure -> Result.Failure(it.error as PersonaError)
                is Result.Success -> {
                    // Only the created persona is needed
                    val persona = it.value.personas.find { persona -> it.value.createdPersonaId == persona.id }
                    // For example, if createdPersonaId is "p2" and the list holds "p1" and "p2",
                    // the result is Success with "p2". If the list holds only "p1", the result is
                    // UnableToCreatePersona wrapping a NoSuchElementException whose message is
                    // "p2".
                    persona?.let { created -> Result.Success<Persona, PersonaError>(created) }
                        ?: Result.Failure<Persona, PersonaError>(PersonaError.UnableToCreatePersona(NoSuchElementException(it.value.createdPersonaId)))
                }
            }
        }.first()
}
