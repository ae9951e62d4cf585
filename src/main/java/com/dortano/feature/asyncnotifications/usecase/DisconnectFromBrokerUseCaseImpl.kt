/*
 * Reports the repository's current isConnected value, along with the caller's connection data, to
 * ConnectionReporter; it makes no other repository call.
 */
package com.dortano.feature.asyncnotifications.usecase

import com.dortano.feature.asyncnotifications.repository.AsyncNotificationsRepository
import app.tracking3.ConnectionReporter

internal class DisconnectFromBrokerUseCaseImpl(
    private val repository: AsyncNotificationsRepository,
    private val brokerConnectionTracker: ConnectionReporter,
) : DisconnectFromBrokerUseCase {
    override suspend fun invoke(params: DisconnectFromBrokerUseCase.Params) {
        brokerConnectionTracker.report(params.trackerData, repository.isConnected())
    }
}
