/*
 * Declares how callers connect with MqttConnectOptions, observe connection status and decoded
 * AsyncNotifications as flows, and subscribe or unsubscribe topic names with a QoS level.
 */
package com.dortano.feature.asyncnotifications.repository

import common.result.Result
import kotlinx.coroutines.flow.Flow
import mqtt.ConnectionState
import mqtt.MqttConnectOptions
import notification.AsyncNotifications

interface AsyncNotificationsRepository {
    fun notifications(): Flow<AsyncNotifications>
    fun connectionState(): Flow<Boolean>
    suspend fun connect(headers: MqttConnectOptions): Result<Unit, ConnectionState>
    suspend fun isConnected(): Boolean
    suspend fun unsubscribe(topic: String)
    suspend fun subscribe(topic: String, qos: Int)
}
