/*
 * Saves edits to a persona's name, avatar and language, then refreshes the state that depends on
 * them. invoke resolves the persona id, looks up the persona-specific "saveDetails" link, reads
 * the editing persona's current display language, and sends the edit through the repository. Only
 * after a successful edit does it refresh the editing persona and call updateLanguageLabels. That
 * method compares the old and new language to decide whether labels must be fetched again. The old
 * language is read before the edit is sent, so it reflects the persona as it was before the
 * change.
 */
package com.dortano.feature.profiles.editpersona.usecases

import com.newrelic.agent.android.instrumentation.Instrumented
import app.profile.settings.PersonaKey
import app.errors.security.SecurityError
import app.features.FeatureFlag
import app.features.FeatureFlags
import com.dortano.feature.browse.events.BrowseDataRemover
import com.dortano.feature.labels.usecase.FetchLanguageLabelsUseCase
import com.dortano.feature.localisation.usecase.UpdateLabelsAndActiveLocaleUseCase
import com.dortano.feature.profiles.currentpersona.usecase.CurrentPersonaSource
import com.dortano.feature.profiles.editpersona.repository.EditPersonaRepository
import com.dortano.feature.profiles.persona.PersonaInputHandler
import com.dortano.feature.profiles.persona.PersonaUrlProvider
import com.dortano.feature.profiles.persona.usecase.GetEditingPersonaUseCase
import com.dortano.feature.profiles.persona.usecase.GetPersonaResultUseCase
import com.dortano.feature.profiles.persona.usecase.IsFirstTimeSetupUseCase
import common.result.Result
import profile.ops.UpdateProfileDetails
import kotlinx.coroutines.flow.first

@Instrumented
internal class EditPersonaUseCaseImpl(
    private val editPersonaRepository: EditPersonaRepository,
    private val personaInputHandler: PersonaInputHandler,
    private val personaUrlProvider: PersonaUrlProvider,
    private val observeCurrentPersonaUseCase: CurrentPersonaSource,
    private val getEditingPersonaUseCase: GetEditingPersonaUseCase,
    private val isFirstTimeSetupUseCase: IsFirstTimeSetupUseCase,
    private val fetchLanguageLabelsUseCase: FetchLanguageLabelsUseCase,
    private val updateLabelsAndActiveLocaleUseCase: UpdateLabelsAndActiveLocaleUseCase,
    private val getFreshEditingPersonaUseCase: GetPersonaResultUseCase,
    private val featureFlags: FeatureFlags,
    private val browsePersonaLanguageChangeHandler: BrowseDataRemover,
) : UpdateProfileDetails {
    override suspend operator fun invoke(params: UpdateProfileDetails.ProfileDetailsParams): Result<Unit, Throwable> {
        // An unresolvable persona fails at once with UnableToEditControls, before any link lookup
        // or network edit.
        val personaId =
            personaInputHandler.getPersonaId(params.persona)
                ?: return Result.Failure(
                    SecurityError.UnableToEditControls(
                        Exception("Couldn't retrieve personaId for ${params.persona}"),
                    ),
                )

        val personaLinkResult = personaUrlProvider.getPersonaSpecificLink(personaId = personaId, urlId = "saveDetails")
        // A link failure is rewrapped so its error keeps the Throwable result type this method
        // returns.
        if (personaLinkResult is Result.Failure) {
            return Result.Failure(personaLinkResult.error)
        }

        // This line is reached only when the link result was not a Failure.
        val personaLink = (personaLinkResult as Result.Success).value

        // To compare persona language to updated language to determine if fetch is required
        val currentEditingPersonaLanguage = getEditingPersonaUseCase(GetEditingPersonaUseCase.Params(persona = PersonaKey.PersonaId(personaId))).first()?.displayLanguage

        val editPersonaResult = editPersonaRepository.editPersona(
            url = personaLink.href,
            personaId = personaId,
            name = params.name,
            avatarId = params.avatarId,
            language = params.language,
            overrideAcceptType = personaLink.overrideAcceptType,
            overrideContentType = personaLink.overrideContentType,
        )

        // A failed edit is returned unchanged. No refresh or label work runs, so local state stays
        // as it was before the call.
        if (editPersonaResult !is Result.Success) {
            return editPersonaResult
        }

        // The first-time-setup flag is passed on so the refreshed persona is requested in the
        // matching mode.
        val isFirstTime = isFirstTimeSetupUseCase.execute()
        // To update Editing persona with latest data in repo
        getFreshEditingPersonaUseCase.getPersonaResult(
            persona = PersonaKey.PersonaId(personaId),
            isFirstTimeSetup = isFirstTime,
        )
        // Label updating runs after the persona refresh. Unless it throws, it does not change the
        // returned value, which is the repository's success.
        updateLanguageLabels(
            personaInput = params.persona,
            personaId = personaId,
            currentEditingPersonaLanguage = currentEditingPersonaLanguage,
            language = params.language,
        )

        return editPersonaResult
    }

    /**
     * Fetches labels only when the language actually changed. For example, "en" to "en" returns
     * early, while "en" to "fr" fetches "fr". A null new language against a non-null old one
     * fetches with an empty tag. Null against null counts as unchanged. The current-persona check
     * reads the observed persona even when the method returns early.
     */
    private suspend fun updateLanguageLabels(
        personaInput: PersonaKey,
        personaId: String?,
        currentEditingPersonaLanguage: String?,
        language: String?,
    ) {
        // Determine if we're editing the currently active persona
        val isEditingCurrentPersona = personaInput is PersonaKey.CurrentPersona || observeCurrentPersonaUseCase().first()?.id == personaId

        // If the persona language(UI) is same as updated then fetch is not required for label.
        if (currentEditingPersonaLanguage == language) {
            return
        }

        // Always fetch the new language labels, whether it's the current persona or not
        fetchLanguageLabelsUseCase.execute(FetchLanguageLabelsUseCase.Params(languageTag = language.orEmpty()))

        // Only refresh Browse Data and update the active locale if we're editing the active persona
        if (isEditingCurrentPersona) {
            // Browse data is cleared only for the active persona, and it is cleared even when the
            // feature flag below is off.
            browsePersonaLanguageChangeHandler.deleteBrowseData()

            // Switching the active locale also requires the AutomaticLanguageSwitch flag. Without
            // it, only the fetched labels and the cleared browse data result from the change.
            if (featureFlags.isEnabled(FeatureFlag.AutomaticLanguageSwitch)) {
                updateLabelsAndActiveLocaleUseCase.execute(language)
            }
        }
    }
}
