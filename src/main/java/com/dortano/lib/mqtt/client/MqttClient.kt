/*
 * Declares a suspending MQTT client contract: connect with the given options, subscribe to and
 * unsubscribe from topics through Paho action listeners, and disconnect. Incoming payloads arrive
 * as strings on a flow, and connectivity is observed as a boolean flow.
 */
package com.dortano.lib.mqtt.client

import common.result.Result
import kotlinx.coroutines.flow.Flow
import mqtt.ConnectionState
import mqtt.MqttClientException
import mqtt.MqttConnectOptions
import org.eclipse.paho.mqttv5.client.MqttActionListener
import org.eclipse.paho.mqttv5.common.MqttException

interface MqttClient {
    val messages: Flow<String>

    suspend fun isConnected(): Boolean
    @Throws(MqttException::class)
    suspend fun connect(headers: MqttConnectOptions): Result<Unit, ConnectionState>
    @Throws(MqttClientException::class, MqttException::class)
    suspend fun disconnect(): Boolean
    fun connectionState(): Flow<Boolean>
    @Throws(MqttClientException::class, MqttException::class)
    suspend fun subscribe(topic: String, qos: Int, listener: MqttActionListener)
    @Throws(MqttClientException::class, MqttException::class)
    suspend fun unsubscribe(topic: String, listener: MqttActionListener)
}
