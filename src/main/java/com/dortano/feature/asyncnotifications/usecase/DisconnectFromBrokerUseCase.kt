/*
 * Declares the disconnect use case; its only input is the connection data handed to the reporter.
 */
package com.dortano.feature.asyncnotifications.usecase

import app.tracking3.ConnectionReporter
import core.usecase.SuspendUseCaseWithParams

interface DisconnectFromBrokerUseCase : SuspendUseCaseWithParams<Unit, DisconnectFromBrokerUseCase.Params> {
    data class Params(val trackerData: ConnectionReporter.ConnectionData)
}
