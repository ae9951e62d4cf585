/*
 * Refreshes language-dependent data after a language change. It runs the fresh-fetch use cases for
 * the menu, app logos and audio/subtitles, then re-initialises oneTrustManager with
 * forceInitialisation set. Each suspend call finishes before the next starts, so if one throws,
 * the later steps do not run.
 */
package com.dortano.feature.profiles.languages.usecase

import com.dortano.core.menu.usecase.FetchFreshMenuUseCase
import com.dortano.feature.applogo.usecase.FetchFreshAppLogosUseCase
import com.dortano.feature.audiosubtitles.usecase.FetchFreshAudioAndSubtitlesUseCase
import com.dortano.lib.onetrust.OneTrustManager

internal class RestartServicesForLanguageChangeUseCaseImpl(
    private val fetchFreshMenuUseCase: FetchFreshMenuUseCase,
    private val fetchFreshAppLogosUseCase: FetchFreshAppLogosUseCase,
    private val fetchFreshAudioAndSubtitlesUseCase: FetchFreshAudioAndSubtitlesUseCase,
    private val oneTrustManager: OneTrustManager,
) : RestartServicesForLanguageChangeUseCase {

    override suspend operator fun invoke() {
        fetchFreshMenuUseCase()
        fetchFreshAppLogosUseCase()
        fetchFreshAudioAndSubtitlesUseCase()
        oneTrustManager.initialise(forceInitialisation = true)
    }
}
