/*
 * Resolves the active territory as a token from the first value the localisation flow emits,
 * falling back to the display name.
 */
package com.dortano.legacy.monolith.player.configuration

import app.appinfo.DisplayNameProvider
import com.dortano.feature.localisation.usecase.LocalisationFlowUseCase
import kotlinx.coroutines.flow.first
import provider.TokenSource

class CoreVideoActiveTerritoryConfigurationProviderImpl(
    private val getCachedLocalisationUseCase: LocalisationFlowUseCase,
    private val territoryInfo: DisplayNameProvider,
) : TokenSource {

    /**
     * first() suspends until one emission arrives; a null value or a null activeTerritory both
     * lead to the display name.
     */
    override suspend fun getToken(): String =
        getCachedLocalisationUseCase().first()?.activeTerritory ?: territoryInfo.displayName
}
