/*
 * Saves accessibility settings for a persona, but first checks whether the persona list is in
 * failover. It reads all personas once from cache, passing the current persona's type, and stops
 * with a failure if that list is flagged failover. Otherwise it follows the same path as the data
 * capture edit: resolve the persona id, get the "saveAccessibilitySettings" link, and call the
 * repository with the link's href and type overrides. Unlike the data capture edit, it re-requests
 * the persona by id after every edit, whether or not the edit succeeded.
 */
package com.dortano.feature.profiles.editpersona.usecases

import com.dortano.feature.profiles.currentpersona.repository.CurrentPersonaRepository
import com.dortano.feature.profiles.editpersona.repository.EditPersonaRepository
import com.dortano.feature.profiles.persona.PersonaInputHandler
import com.dortano.feature.profiles.persona.PersonaUrlProvider
import com.dortano.feature.profiles.persona.repository.PersonaRepository
import com.dortano.feature.profiles.persona.usecase.GetPersonaResultUseCase
import datastore.FetchMode
import kotlinx.coroutines.flow.first
import profile.ops.UpdateAccessibility
import common.result.Result
import app.profile.settings.PersonaKey

internal class EditPersonaAccessibilityUseCaseImpl(
    private val editPersonaRepository: EditPersonaRepository,
    private val getFreshEditingPersonaUseCase: GetPersonaResultUseCase,
    private val personaRepository: PersonaRepository,
    private val currentPersonaRepository: CurrentPersonaRepository,
    private val personaInputHandler: PersonaInputHandler,
    private val personaUrlProvider: PersonaUrlProvider,
) : UpdateAccessibility {

    override suspend fun invoke(params: UpdateAccessibility.AccessibilityParams): Result<Unit, Throwable> {
        // Cached read with refresh set to false; it is used only for the failover check below.
        val fetchMode = FetchMode.CachedFetch(refresh = false)
        // Each `first()` takes one emission from its flow; with no current persona the type passed
        // is null.
        val personasResult = personaRepository.getAllPersonas(
            storeReadStrategy = fetchMode,
            currentPersonaType = currentPersonaRepository.getCurrentPersona().first()?.type
        ).first()

        val allPersonas = when (personasResult) {
            is Result.Success -> personasResult.value
            is Result.Failure -> null
            // A failed or missing result maps to null, so the failover check below passes and the
            // edit still goes ahead.
            null -> null
        }
        // Only an explicit failover flag blocks the edit, and this check runs before the persona
        // id is resolved.
        if (allPersonas?.isFailover == true) return Result.Failure(Throwable("AllPersonas is in fail over"))

        val personaId: String = personaInputHandler.getPersonaId(params.persona) ?: return Result.Failure(
            Throwable(
                "Couldn't retrieve personaId for ${params.persona}"
            )
        )

        // A failed link lookup forwards its error as a new Result.Failure and skips both the edit
        // and the re-fetch.
        return when (
            val result = personaUrlProvider.getPersonaSpecificLink(
                personaId,
                "saveAccessibilitySettings"
            )
        ) {
            is Result.Success -> {
                editPersonaRepository.editAccessibility(
                    url = result.value.href,
                    personaId = personaId,
                    accessibility = params.accessibility,
                    overrideAcceptType = result.value.overrideAcceptType,
                    overrideContentType = result.value.overrideContentType
                ).also {
                    // This re-fetch runs even when editAccessibility failed; its result is
                    // ignored, and invoke returns the edit's result.
                    getFreshEditingPersonaUseCase.getPersonaResult(PersonaKey.PersonaId(personaId), false)
                }
            }

            is Result.Failure -> Result.Failure(result.error)
        }
    }
}
