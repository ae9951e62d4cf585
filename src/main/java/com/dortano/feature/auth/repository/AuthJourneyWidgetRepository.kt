/*
 * Declares a repository that streams the auth-journey widget, possibly null, for a given fetch
 * mode.
 */
package com.dortano.feature.auth.repository

import auth.model.AuthJourneyWidget
import datastore.FetchMode
import kotlinx.coroutines.flow.Flow

interface AuthJourneyWidgetRepository {
    fun getAuthJourneyWidget(strategy: FetchMode): Flow<AuthJourneyWidget?>
}
