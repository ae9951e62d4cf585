/*
 * Exposes incoming MQTT messages and connectivity as flows, plus a close method.
 */
package com.dortano.lib.mqtt.client

import kotlinx.coroutines.flow.Flow

interface MqttEventSource {
    val messages: Flow<String>
    val connectionState: Flow<Boolean>
    fun close()
}
