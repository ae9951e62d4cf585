package com.dortano.feature.mainnavigation.repository

import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.labels.worker.UpdateLabelsWorkScheduler
import com.dortano.feature.localisation.ChangeEventType
import com.dortano.feature.localisation.usecase.LocalisationChangeUseCase
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaStateUseCase
import navigation.NavigationAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.shareIn
import persona2.CacheState.CacheValidity

internal class NavigationActionRepositoryImpl(
    dispatcherProvider: DispatcherProvider,
    getCurrentPersonaStateUseCase: GetCurrentPersonaStateUseCase,
    observeLocalisationChangeEventUseCase: LocalisationChangeUseCase,
    updateLabelsWorkScheduler: UpdateLabelsWorkScheduler,
) : NavigationActionRepository {

    /**
     * SupervisorJob keeps one failed child from cancelling the scope that hosts the shared flow
     * below.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.main())

    /**
     * combine emits nothing until both the persona and the localisation flows have produced a
     * first value.
     */
    override val navigationAction: Flow<NavigationAction> = combine(
        // Emits a navigation action based on persona state changes: if the persona's network
        // state is invalid, triggers navigation to the "Who's Watching" screen.
        getCurrentPersonaStateUseCase().mapLatest { persona ->
            if (persona.network.state == CacheValidity.Invalid) {
                NavigationAction.NAVIGATE_TO_WHOS_WATCHING
            } else {
                null
            }
        },

        // Emits a navigation action based on localisation (availability, territory, or language) changes.
        // For 'availability' or 'territory' changes, triggers navigation to restart content services.
        // For 'language' changes, also schedules an update for displayed labels and then triggers
        // navigation to restart content services.
        observeLocalisationChangeEventUseCase().mapLatest { payload ->
            when (payload.availabilityChangeEvent) {
                // The trailing comma lets both change types share the single restart-services
                // branch.
                ChangeEventType.AVAILABILITY_CHANGED,
                ChangeEventType.TERRITORY_CHANGED,
                -> NavigationAction.NAVIGATE_TO_RESTART_SERVICES

                ChangeEventType.LANGUAGE_CHANGED -> {
                    // Runs again for every language change, before the restart action is emitted.
                    updateLabelsWorkScheduler.schedule()
                    NavigationAction.NAVIGATE_TO_RESTART_SERVICES
                }

                else -> null
            }
        },
    ) { navigationAction, localisationAction ->
        // Prioritizes a navigation action derived from localisation changes over
        // a navigation action from persona changes. If localisation doesn't dictate
        // a navigation, the persona-based action is used. If neither dictates navigation,
        // no action is returned.
        localisationAction ?: navigationAction
    }
        // Ensures that the navigation action is only emitted when its value actually changes,
        // preventing redundant emissions.
        .distinctUntilChanged()
        .filterNotNull()
        .shareIn(
            scope = scope,
            started = SharingStarted.Eagerly,
            replay = 0,
        )
}
