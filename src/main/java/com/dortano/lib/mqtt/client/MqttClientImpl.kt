/*
 * Bridges Paho v5 callbacks into coroutine flows. The connect, disconnect and close callbacks
 * drive a boolean state flow. Arrived messages that have a payload are decoded as UTF-8 and pushed
 * to a shared flow. Empty or missing messages and MQTT errors go to the ErrorReporter instead. The
 * class holds no client of its own; it only reacts to whatever client invokes its callbacks.
 */
package com.dortano.lib.mqtt.client

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import logging.Log2
import mqtt.ErrorReporter
import org.eclipse.paho.mqttv5.client.IMqttToken
import org.eclipse.paho.mqttv5.client.MqttDisconnectResponse
import org.eclipse.paho.mqttv5.common.MqttException
import org.eclipse.paho.mqttv5.common.MqttMessage
import org.eclipse.paho.mqttv5.common.packet.MqttProperties

/*
 * Tracks the broker connection state and relays incoming messages from the MQTT callbacks.
 */
class MqttClientImpl(
    private val mqttLogger: ErrorReporter
) : MqttClientHandler {
    /**
     * Starts false until connectComplete sets it; disconnected and close both reset it. A
     * StateFlow re-emits only when the value changes, so repeated connects or disconnects are not
     * seen twice.
     */
    private val connected = MutableStateFlow(false)

    override val connectionState: Flow<Boolean>
        get() = connected

    /**
     * Keeps the last two messages for late collectors, plus two extra slots. Once four are
     * pending, the oldest is dropped, so tryEmit never fails and the Paho callback thread never
     * waits.
     */
    private val messageFlow = MutableSharedFlow<String>(
        replay = 2,
        extraBufferCapacity = 2,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    override val messages: Flow<String>
        get() = messageFlow

    private fun connectMessage(reconnect: Boolean) =
        "Connected to broker due to " + (if (reconnect) "automatic reconnection" else "normal connection")

    private fun disconnectMessage(disconnectResponse: MqttDisconnectResponse?) =
        "Disconnected from broker. Disconnect response: " + disconnectResponse?.a()

    private fun arrivalMessage(topic: String?) =
        "A message has arrived for the topic $topic"

    override fun mqttErrorOccurred(exception: MqttException?) {
        mqttLogger.report(throwable = exception, message = "MQTT error occurred")
    }

    override fun messageArrived(
        topic: String?,
        message: MqttMessage?
    ) {
        // A null message or a zero-length payload is reported rather than emitted, so collectors
        // never receive empty strings.
        if (message != null && message.payload.isNotEmpty()) {
            Log2.info(tag = "MQTT") { arrivalMessage(topic = topic) }
            messageFlow.tryEmit(String(bytes = message.payload, charset = Charsets.UTF_8))
        } else {
            mqttLogger.report(throwable = null, message = "${arrivalMessage(topic)} but is empty")
        }
    }

    override fun authPacketArrived(reasonCode: Int, properties: MqttProperties?) = Unit

    override fun connectComplete(reconnect: Boolean, serverURI: String?) {
        Log2.error(tag = "MQTT") { connectMessage(reconnect) }
        connected.update { true }
    }

    override fun disconnected(disconnectResponse: MqttDisconnectResponse?) {
        Log2.info(tag = "MQTT") { disconnectMessage(disconnectResponse = disconnectResponse) }
        connected.update { false }
    }

    override fun deliveryComplete(token: IMqttToken?) = Unit

    override fun close() {
        connected.update { false }
    }
}
