/*
 * Adapts an MqttClient to the repository contract. Connection, status and subscription calls are
 * forwarded unchanged. Each raw string message is decoded into AsyncNotifications with the
 * injected Json. A payload that fails to decode is logged and dropped, so one bad message does not
 * end the notifications flow.
 */
package com.dortano.feature.asyncnotifications.repository

import common.result.Result
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.serialization.json.Json
import logging.Log2
import mqtt.ConnectionState
import mqtt.MqttClient
import mqtt.MqttConnectOptions
import notification.AsyncNotifications

internal class AsyncNotificationsRepositoryImpl(
    private val mqttBridge: MqttClient,
    private val json: Json
) : AsyncNotificationsRepository {

    override fun notifications(): Flow<AsyncNotifications> =
            mqttBridge.messages.mapNotNull { message: String ->
                try {
                    // Decoding runs once for each collected message, and any exception it throws
                    // is handled by the broad catch below.
                    json.decodeFromString<AsyncNotifications>(message)
                } catch (e: Exception) {
                    // Do not swallow cancellation of the collecting coroutine
                    val coroutineContext = currentCoroutineContext()
                    // If the collector's job is no longer active, this throws again, so a caught
                    // cancellation propagates instead of being logged as a parse failure.
                    coroutineContext.ensureActive()
                    Log2.error(e, "MQTT") {
                        "Failed parsing JSON payload in async notification"
                    }
                    // Returning null makes mapNotNull skip this message, and the flow keeps
                    // delivering later ones.
                    null
                }
            }
    override fun connectionState(): Flow<Boolean> {
        return mqttBridge.connectionStatus
    }

    override suspend fun connect(headers: MqttConnectOptions): Result<Unit,ConnectionState> {
       return mqttBridge.connect(headers)
    }

    override suspend fun isConnected(): Boolean {
        return mqttBridge.isConnected()
    }

    override suspend fun unsubscribe(topic: String) {
        mqttBridge.unsubscribe(topic)
    }

    override suspend fun subscribe(topic: String, qos: Int) {
        mqttBridge.subscribeWithQos(topic, qos)
    }
}
