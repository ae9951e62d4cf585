/*
 * Saves a persona's gender, birth year and zip code. It first resolves the persona id from the
 * input, then asks the URL provider for that persona's "saveFirstPartyData" link. It sends the
 * values to the repository using the link's href and its accept and content type overrides. After
 * a successful save it requests the persona result again by id. Failures from the id or link
 * lookup are returned as Result.Failure without calling the repository.
 */
package com.dortano.feature.profiles.editpersona.usecases

import com.dortano.feature.profiles.editpersona.repository.EditPersonaRepository
import com.dortano.feature.profiles.persona.PersonaInputHandler
import com.dortano.feature.profiles.persona.PersonaUrlProvider
import com.dortano.feature.profiles.persona.usecase.GetPersonaResultUseCase
import profile.ops.UpdateDemographics
import common.result.Result
import app.profile.settings.PersonaKey

internal class EditDataCaptureUseCaseImpl(
    private val editPersonaRepository: EditPersonaRepository,
    private val getFreshEditingPersonaUseCase: GetPersonaResultUseCase,
    private val personaInputHandler: PersonaInputHandler,
    private val personaUrlProvider: PersonaUrlProvider,
) : UpdateDemographics {

    override suspend fun invoke(params: UpdateDemographics.DemographicsParams): Result<Unit, Throwable> {
        // A null id ends the call here with a failure naming the input persona, before any link
        // lookup or edit.
        val personaId: String = personaInputHandler.getPersonaId(params.persona) ?: return Result.Failure(
            Throwable(
                "Couldn't retrieve personaId for ${params.persona}"
            )
        )

        return when (
            val link = personaUrlProvider.getPersonaSpecificLink(
                personaId,
                "saveFirstPartyData"
            )
        ) {
            is Result.Success -> {
                editPersonaRepository.editDataCapture(
                    url = link.value.href,
                    personaId = personaId,
                    gender = params.gender,
                    birthYear = params.birthYear,
                    zipCode = params.zipCode,
                    overrideAcceptType = link.value.overrideAcceptType,
                    overrideContentType = link.value.overrideContentType
                ).also {
                    // `also` passes the repository's result through unchanged, so the re-fetch
                    // only adds a side effect and runs only when the edit succeeded.
                    if (it is Result.Success) {
                        // The return value of this call is discarded; invoke still returns the
                        // edit's result.
                        getFreshEditingPersonaUseCase.getPersonaResult(PersonaKey.PersonaId(personaId), false)
                    }
                }
            }

            is Result.Failure -> Result.Failure(link.error)
        }
    }
}
