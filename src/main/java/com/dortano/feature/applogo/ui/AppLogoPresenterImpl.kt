/*
 * Holds the logo state for one screen location in a state flow that is exposed as LiveData.
 * onStart opens a main-dispatcher scope that fetches the logo through the use case for each
 * non-null location. setLogoUrl builds the logo directly from the given URL plus that location's
 * fallback resource. onStop cancels the scope.
 */
package com.dortano.feature.applogo.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.dortano.core.coroutines.DispatcherProvider
import logos.AppLogo
import logos.LogoScreen as AppLogoLocation
import com.dortano.feature.applogo.usecase.GetAppLogoFallbackUseCase
import com.dortano.feature.applogo.usecase.GetAppLogoUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

internal class AppLogoPresenterImpl(
    private val getAppLogoUseCase: GetAppLogoUseCase,
    private val getAppLogoFallbackUseCase: GetAppLogoFallbackUseCase,
    private val dispatcherProvider: DispatcherProvider,
) : AppLogoPresenter {

    /**
     * Null until onStart, so any launch before then is skipped by the safe call.
     */
    private var scope: CoroutineScope? = null

    private val _appLogoState = MutableStateFlow(AppLogoState())
    /**
     * Each read builds a new LiveData. A timeout of 0 stops collecting the flow as soon as the
     * LiveData has no active observers.
     */
    override val state: LiveData<AppLogoState>
        get() = _appLogoState.asLiveData(timeoutInMs = 0L)

    private val _location = MutableStateFlow<AppLogoLocation?>(null)

    private fun setLogo(location: AppLogoLocation) {
        // Each location change starts its own coroutine, and whichever finishes last sets the
        // state.
        scope?.launch {
            val appLogo = getAppLogoUseCase.execute(GetAppLogoUseCase.AppLogoRequest(location))
            _appLogoState.value = AppLogoState(appLogo = appLogo)
        }
    }

    override fun onStart() {
        scope = CoroutineScope(dispatcherProvider.main())
        scope?.launch {
            // StateFlow replays its current value, so a location set before onStart is still
            // loaded once started.
            _location.filterNotNull()
                .collect { location ->
                    setLogo(location)
                }
        }
    }

    override fun setLocation(location: AppLogoLocation) {
        _location.value = location
    }

    override fun setLogoUrl(url: String) {
        // The call is ignored until a location is known, because the fallback resource depends on
        // it.
        val location = _location.value ?: return
        _appLogoState.value = AppLogoState(
            appLogo = AppLogo(
                url = url,
                fallbackResId = getAppLogoFallbackUseCase(
                    params = GetAppLogoFallbackUseCase.Params(
                        logoLocation = location,
                    ),
                ).toInt(),
            ),
        )
    }

    override fun onStop() {
        // The scope field is not cleared; a later onStart replaces it with a new scope.
        scope?.cancel()
    }
}
