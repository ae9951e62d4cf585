package com.dortano.feature.mainnavigation.repository

import navigation.NavigationAction
import kotlinx.coroutines.flow.Flow

/**
 * Repository for receiving navigation actions derived from persona and localisation changes.
 */
interface NavigationActionRepository {

    /**
     * A [Flow] that emits current navigation actions to be performed.
     * Consumers should observe this flow to react to navigation triggers.
     */
    val navigationAction: Flow<NavigationAction>
}
