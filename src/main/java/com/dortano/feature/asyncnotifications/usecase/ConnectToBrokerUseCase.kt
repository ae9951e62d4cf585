/*
 * Declares the broker-connect use case; its only input is the connection data passed on to
 * reporting.
 */
package com.dortano.feature.asyncnotifications.usecase

import app.tracking3.ConnectionReporter
import core.usecase.SuspendUseCaseWithParams

interface ConnectToBrokerUseCase : SuspendUseCaseWithParams<Unit, ConnectToBrokerUseCase.Params> {
    data class Params(val trackerData: ConnectionReporter.ConnectionData)
}
