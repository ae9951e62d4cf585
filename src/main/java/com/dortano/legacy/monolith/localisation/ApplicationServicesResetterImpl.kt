/*
 * As the LocalisationInitializer, prepare re-runs the localised-content services in a fixed order.
 * Each step is a suspend call that finishes before the next starts. There is no error handling, so
 * an exception stops all later steps and reaches the caller. The account token refresh is the only
 * conditional step.
 */
package com.dortano.legacy.monolith.localisation

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.menu.usecase.FetchFreshMenuUseCase
import com.dortano.feature.abtesting.usecase.UpdateBelnoVan
import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase
import com.dortano.feature.applogo.usecase.FetchFreshAppLogosUseCase
import com.dortano.feature.audiosubtitles.usecase.FetchFreshAudioAndSubtitlesUseCase
import com.dortano.feature.labels.usecase.FetchFreshLabelsForCurrentLanguageUseCase
import com.dortano.feature.localisation.LocalisationInitializer
import com.dortano.feature.ovp.usecase.RefreshOvpTokenAndAccountUseCase
import com.dortano.lib.onetrust.OneTrustManager

/**
 * Resets the services that provide localised content: A/B experience, OneTrust,
 * account token, labels, menu, app logos and audio/subtitles.
 */
@Instrumented
internal class ApplicationServicesResetterImpl(
    private val refreshOvpTokenAndAccountUseCase: RefreshOvpTokenAndAccountUseCase,
    private val fetchFreshLabelsForCurrentLanguageUseCase: FetchFreshLabelsForCurrentLanguageUseCase,
    private val fetchFreshMenuUseCase: FetchFreshMenuUseCase,
    private val updateBelnoVan: UpdateBelnoVan,
    private val fetchFreshAppLogosUseCase: FetchFreshAppLogosUseCase,
    private val fetchFreshAudioAndSubtitlesUseCase: FetchFreshAudioAndSubtitlesUseCase,
    private val isUserAuthenticatedUseCase: IsUserAuthenticatedUseCase,
    private val oneTrustManager: OneTrustManager,
) : LocalisationInitializer {

    override suspend fun prepare() {
        updateBelnoVan()
        oneTrustManager.initialise(true)

        // Signed-out users skip the token and account refresh, but every fetch below still runs.
        if (isUserAuthenticatedUseCase()) {
            refreshOvpTokenAndAccountUseCase(
                RefreshOvpTokenAndAccountUseCase.Params(
                    isThrottled = false,
                    origin = "ApplicationServicesResetter"
                )
            )
        }
        // Labels are fetched after any token refresh, and this call asks the use case to schedule
        // a retry if the fetch fails.
        fetchFreshLabelsForCurrentLanguageUseCase(FetchFreshLabelsForCurrentLanguageUseCase.Params(scheduleRetryOnFailure = true))
        // Menu, logos and audio/subtitles follow the labels. If an earlier step throws, none of
        // these run.
        fetchFreshMenuUseCase()
        fetchFreshAppLogosUseCase()
        fetchFreshAudioAndSubtitlesUseCase()
    }
}
