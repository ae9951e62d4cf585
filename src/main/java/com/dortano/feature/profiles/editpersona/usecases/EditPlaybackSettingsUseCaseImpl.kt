package com.dortano.feature.profiles.editpersona.usecases

import com.dortano.feature.profiles.editpersona.repository.EditPersonaRepository
import com.dortano.feature.profiles.persona.PersonaInputHandler
import com.dortano.feature.profiles.persona.PersonaUrlProvider
import com.dortano.feature.profiles.persona.usecase.GetPersonaResultUseCase
import app.features.FeatureFlag2
import app.features.FeatureFlags
import app.profile.settings.PersonaKey
import profile.ops.UpdatePlaybackPreferences
import common.result.Result

/**
 * [UpdatePlaybackPreferences] implementation that updates playback preferences for a persona.
 *
 * @param editPersonaRepository A repository for editing persona.
 * @param getFreshEditingPersonaUseCase Use case to fetch the fresh editing persona after an update.
 * @param personaInputHandler To map a [PersonaKey] to its persona id
 * @param personaUrlProvider For getting persona specific links
 * @param featureFlags For ff flags
 */
internal class EditPlaybackSettingsUseCaseImpl(
    private val editPersonaRepository: EditPersonaRepository,
    private val getFreshEditingPersonaUseCase: GetPersonaResultUseCase,
    private val personaInputHandler: PersonaInputHandler,
    private val personaUrlProvider: PersonaUrlProvider,
    private val featureFlags: FeatureFlags
) : UpdatePlaybackPreferences {

    /**
     * Returns Success only when the save succeeds. A missing persona id or a failed link lookup
     * comes back as Failure, and nothing is sent.
     */
    override suspend fun invoke(params: UpdatePlaybackPreferences.PlaybackPreferencesParams): Result<Unit, Throwable> {
        val personaId = personaInputHandler.getPersonaId(params.persona)
            ?: return Result.Failure(error = Throwable("Couldn't retrieve personaId for ${params.persona}"))

        // The link used for saving depends on the AutoplayProtectedByPass flag
        val linkRel = if (featureFlags.isEnabled(FeatureFlag2.AutoplayProtectedByPass)) {
            "saveVideoPlaybackSettings"
        } else {
            "savePlayout"
        }

        // Only a successful link lookup reaches the repository. A failed lookup is mapped to
        // Result<Unit> and keeps its original error.
        return when (
            val linkResult = personaUrlProvider.getPersonaSpecificLink(personaId = personaId, urlId = linkRel)
        ) {
            is Result.Success -> {
                // The accept and content type overrides come from the link itself, so the request
                // matches whichever endpoint the flag selected.
                val overrideAcceptType = linkResult.value.overrideAcceptType
                val overrideContentType = linkResult.value.overrideContentType
                // autoplayVideo is inverted into disableAutoPlay. True becomes false, and null
                // stays null so the value is left out rather than reset.
                editPersonaRepository.editPlaybackSettings(
                    url = linkResult.value.href,
                    personaId = personaId,
                    autoplay = params.autoplayPreviews,
                    disableBingeAutoplay = params.autoplayVideo?.not(),
                    oneTimeCode = params.oneTimeCode,
                    overrideAcceptType = overrideAcceptType,
                    overrideContentType = overrideContentType
                ).apply {
                    // The persona is refreshed only after a successful save, and its outcome is
                    // ignored. The save result is returned whether or not the refresh works.
                    if (this is Result.Success) {
                        getFreshEditingPersonaUseCase.getPersonaResult(PersonaKey.PersonaId(personaId), false)
                    }
                }
            }
            is Result.Failure -> return Result.Failure(linkResult.error)
        }
    }
}
