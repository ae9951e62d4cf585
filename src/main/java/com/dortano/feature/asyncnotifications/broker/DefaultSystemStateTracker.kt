/*
 * Builds the analytics ConnectionData for a connection decision and logs its description. The
 * connect flag is passed through unchanged; only the cause is derived, by comparing the previous
 * and current system states.
 */
package com.dortano.feature.asyncnotifications.broker

import javax.inject.Inject
import logging.Log
import mqtt.ClientIdProvider
import app.tracking3.ConnectionReporter.ConnectionData

public class DefaultSystemStateTracker @Inject public constructor(
    private val clientIdProvider: ClientIdProvider,
) : SystemStateTracker {
    override fun detectChange(
        connect: Boolean,
        current: SystemState,
        previous: SystemState?,
    ): ConnectionData {
        return ConnectionData(
            clientId = clientIdProvider.getClientId(),
            connect = connect,
            cause = when {
                // A null previous state means this is the first evaluation.
                previous == null -> {
                    ConnectionData.ConnectionCause.Initial
                }
                previous.isForeground() && current.isBackground() -> {
                    ConnectionData.ConnectionCause.Background
                }
                previous.isBackground() && current.isForeground() -> {
                    ConnectionData.ConnectionCause.Foreground
                }
                // This branch is reached only when both states are on the same side of
                // foreground/background, because those transitions are matched first. Login is
                // checked before network, so a change in both reports the login cause.
                previous.isUserLoggedIn() && !current.isUserLoggedIn() -> {
                    ConnectionData.ConnectionCause.UserLogout
                }
                !previous.isUserLoggedIn() && current.isUserLoggedIn() -> {
                    ConnectionData.ConnectionCause.UserLogin
                }
                previous.isNetworkConnected() && !current.isNetworkConnected() -> {
                    ConnectionData.ConnectionCause.NetworkDisconnected
                }
                !previous.isNetworkConnected() && current.isNetworkConnected() -> {
                    ConnectionData.ConnectionCause.NetworkConnected
                }
                else -> {
                    // Reached when nothing relevant changed, for example Background to Background,
                    // or Foreground(true,true) twice.
                    ConnectionData.ConnectionCause.Unknown
                }
            },
        ).also {
            Log.debug(tag = "MQTT") { "Detected new system state. Action: ${it.description}" }
        }
    }
}
