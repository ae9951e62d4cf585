/*
 * Exposes the stored auth journey widget as a nullable flow by asking the repository for it in
 * CachedFetch mode with refresh set to false.
 */
package com.dortano.feature.auth.usecase

import auth.model.AuthJourneyWidget
import com.dortano.feature.auth.repository.AuthJourneyWidgetRepository
import datastore.FetchMode
import kotlinx.coroutines.flow.Flow

class AuthStateUseCaseImpl(
    private val repository: AuthJourneyWidgetRepository,
) : GetAuthStateUseCase {
    override fun invoke(): Flow<AuthJourneyWidget?> = repository.getAuthJourneyWidget(
        strategy = FetchMode.CachedFetch(
            refresh = false,
        ),
    )
}
