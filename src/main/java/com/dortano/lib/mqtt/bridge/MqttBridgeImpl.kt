/*
 * Adapts a lower-level MQTT client to the mqtt.MqttClient interface, passing its message and
 * connection-state flows straight through. Connect and disconnect share one mutex and check the
 * client's connected state first, so a call made while already in the target state succeeds
 * without touching the client. Subscribe and unsubscribe share a second mutex and attach per-topic
 * listeners that only log the asynchronous outcome. Other exceptions become a failure result,
 * false, or a report, while cancellation of the calling coroutine still propagates.
 */
package com.dortano.lib.mqtt.bridge

import com.newrelic.agent.android.instrumentation.Instrumented
import common.result.Result
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.Log2
import mqtt.ConnectionError
import mqtt.ErrorReporter
import mqtt.MqttClient
import mqtt.MqttConnectOptions
import paho.MqttActionListener
import paho.MqttToken

@Instrumented
internal class MqttBridgeImpl(
    private val mqttClient: com.dortano.lib.mqtt.client.MqttClient,
    private val mqttLogger: ErrorReporter
) : MqttClient {

    override val messages: Flow<String>
        get() = mqttClient.messages
    override val connectionStatus: Flow<Boolean>
        get() = mqttClient.connectionState()

    // Serialises connect and disconnect calls on the client.
    private val connectMutex = Mutex()

    // Serialises subscribe and unsubscribe calls on the client.
    private val subscriptionMutex = Mutex()

    /**
     * Holding connectMutex across both the isConnected check and the connect call stops two
     * concurrent callers from both seeing a disconnected client and both connecting. On success,
     * the client's own result is returned unchanged.
     */
    override suspend fun connect(headers: MqttConnectOptions): Result<Unit, ConnectionError> =
        connectMutex.withLock {
            when {
                mqttClient.isConnected() -> {
                    Log2.warn(tag = TAG) { alreadyConnectedMessage() }
                    Result.Success(Unit)
                }
                else -> try {
                    mqttClient.connect(headers)
                } catch (exception: Exception) {
                    // The catch also traps CancellationException. ensureActive rethrows it when
                    // this coroutine was cancelled, so cancellation is neither reported nor turned
                    // into ConnectionError.Unexpected.
                    currentCoroutineContext().ensureActive()
                    mqttLogger.report(exception, "Exception while connecting to MQTT broker")
                    Result.Failure(ConnectionError.Unexpected(exception))
                }
            }
        }

    /**
     * Returns true when the client is already disconnected, and otherwise whatever the client's
     * disconnect returns, or false if it throws. It shares the mutex with connect, so the two
     * never interleave.
     */
    override suspend fun disconnect(): Boolean =
        connectMutex.withLock {
            if (mqttClient.isConnected()) {
                try {
                    mqttClient.disconnect()
                } catch (exception: Exception) {
                    currentCoroutineContext().ensureActive()
                    // Unlike a connect failure, this is only logged and not sent to mqttLogger.
                    Log2.error(exception, TAG) { disconnectFailureMessage() }
                    false
                }
            } else {
                Log2.warn(tag = TAG) { alreadyDisconnectedMessage() }
                true
            }
        }

    /**
     * Returns once the client has taken the request. The broker's answer arrives later in
     * UnsubscribeListener. Exceptions thrown synchronously are reported and swallowed, so callers
     * never see them.
     */
    override suspend fun unsubscribe(topic: String) {
        subscriptionMutex.withLock {
            try {
                mqttClient.unsubscribe(
                    topic = topic,
                    listener = UnsubscribeListener(topic = topic)
                )
            } catch (e: CancellationException) {
                // Rethrown before the general catch so that a cancelled caller is not reported as
                // an unsubscribe failure.
                throw e
            } catch (exception: Exception) {
                mqttLogger.report(exception, "Exception while unsubscribing from MQTT topic: $topic")
            }
        }
    }

    /**
     * The same topic and qos go to both the client and the listener, so the later log line names
     * exactly what was requested.
     */
    override suspend fun subscribe(topic: String, qos: Int) {
        subscriptionMutex.withLock {
            try {
                mqttClient.subscribe(
                    topic = topic,
                    qos = qos,
                    listener = SubscribeListener(
                        topic = topic,
                        qos = qos
                    )
                )
            } catch (e: CancellationException) {
                throw e
            } catch (exception: Exception) {
                mqttLogger.report(exception, "Unable to subscribe to MQTT topic: $topic")
            }
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Subscribe Listener (logs purposes)
    // ---------------------------------------------------------------------------------------------------------------

    @Instrumented
    private class UnsubscribeListener(private val topic: String) : MqttActionListener {
        /**
         * Runs on the client's callback, not in the caller's coroutine. It only logs.
         */
        override fun onSuccess(asyncActionToken: MqttToken) {
            Log2.debug(tag = TAG) { unsubscribedMessage(topic) }
        }

        override fun onFailure(asyncActionToken: MqttToken, exception: Throwable) {
            Log2.error(exception, TAG) { unableToUnsubscribeMessage(topic) }
        }

        private fun unableToUnsubscribeMessage(topic: String) =
            "Unable to unsubscribe from topic $topic"

        private fun unsubscribedMessage(topic: String) =
            "Successfully unsubscribed from topic $topic"
    }

    /**
     * Logs the asynchronous result of a subscribe. It keeps topic and qos only to build the
     * message text.
     */
    @Instrumented
    private class SubscribeListener(private val topic: String, private val qos: Int) : MqttActionListener {
        override fun onSuccess(asyncActionToken: MqttToken) {
            Log2.debug(tag = TAG) { subscribedMessage(topic, qos) }
        }

        override fun onFailure(asyncActionToken: MqttToken, exception: Throwable) {
            Log2.error(exception, TAG) { unableToSubscribeMessage(topic, qos) }
        }

        private fun unableToSubscribeMessage(topic: String, qos: Int) =
            "Unable to subscribed to topic $topic with QoS=$qos"

        private fun subscribedMessage(topic: String, qos: Int) =
            "Successfully subscribed to topic $topic with QoS=$qos"
    }

    private fun alreadyConnectedMessage() = "Trying to connect but MQTT client is already connected}"
    private fun alreadyDisconnectedMessage() = "Trying to disconnect but MQTT client is already disconnected"
    private fun disconnectFailureMessage() = "Exception while disconnecting from MQTT broker"

    private companion object {
        /**
         * One tag for the outer class and both nested listeners, which read it through the private
         * companion.
         */
        const val TAG = "MQTT"
    }
}
