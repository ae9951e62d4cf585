/*
 * Wraps an MQTT async client in suspend functions. Each operation takes the current connection
 * from the provider's flow with first(). Most operations check isConnected() first. The client is
 * then either called directly or the coroutine is parked with suspendCancellableCoroutine until a
 * callback resumes it. Connection state and messages follow whichever connection the provider
 * emitted last, via flatMapLatest. connect reports its outcome as a Result, disconnect returns a
 * Boolean and closes the provider on success, and subscribe and unsubscribe throw
 * MqttClientException when not connected.
 */
package com.dortano.lib.mqtt.client

import common.result.Result
import mqtt.ConnectionState
import mqtt.MqttClientException
import mqtt.MqttConnectOptions
import connection.MqttClientProvider
import connection.MqttConnection
import jp0.c_2
import jp0.d_2
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.Log2 as Log
import com.dortano.lib.mqtt.bridge.MqttErrorMapper
import mqtt.ErrorReporter
import sp0.b_2

class MqttClientImpl(
    private val mqttClientProvider: MqttClientProvider,
    private val mqttLogger: ErrorReporter,
) : MqttClient {
    /**
     * Built once at construction. flatMapLatest stops collecting from an older connection as soon
     * as the provider emits a new one, so collectors see only the newest connection's state.
     */
    override val connectionState: Flow<Boolean> = clientFlow().flatMapLatest { it.connectionState() }

    /**
     * Unlike connectionState, this getter builds a fresh flow on every access, so each reader gets
     * its own chain over the provider's connections.
     */
    override val messages: Flow<String> get() = clientFlow().flatMapLatest { it.messages() }

    private fun clientFlow(): Flow<MqttConnection> = mqttClientProvider.connections()

    // b() reports whether the async client is connected
    override suspend fun isConnected(): Boolean = clientFlow().first().asyncClient().b()

    /**
     * Returns Success early when already connected, so a repeated call does not start another
     * connect. Otherwise the result comes from ConnectCallback or from the reason codes handled
     * below. When headers is null, null options are passed to the client.
     */
    override suspend fun connect(headers: MqttConnectOptions?): Result<Unit, ConnectionState> {
        if (isConnected()) {
            Log.info(tag = "MQTT") { alreadyConnectedMessage() }
            return Result.Success(Unit)
        }

        // Fetched before suspending because first() is itself a suspend call and cannot run inside
        // the non-suspending block below.
        val connection = clientFlow().first()

        return suspendCancellableCoroutine { continuation ->
            Log.debug(tag = "MQTT") { ConnectingMessage() }

            // Only a b_2 thrown synchronously by the start call is sorted by reason code. Any code
            // not listed is rethrown out of the block and so reaches the caller of connect.
            try {
                val client = connection.asyncClient()
                val options = headers?.let { toConnectOptions(it) }

                // d(options, userContext, callback) starts the connection
                client.d(options, null, ConnectCallback(continuation))
            } catch (e: b_2) {
                // a() is the broker reason code
                when (e.a()) {
                    // client already connected
                    32100 -> {
                        Log.info(tag = "MQTT") { AlreadyConnectedMessage() }
                        // Treated like the early return above: the caller gets Success, and no
                        // callback resumes the continuation.
                        continuation.resume(Result.Success(Unit))
                    }

                    // connect already in progress
                    32110 -> {
                        Log.info(tag = "MQTT") { ConnectInProgressMessage() }
                        // The in-progress and disconnecting cases both map the exception to a
                        // failure state instead of waiting for the other operation to finish.
                        continuation.resume(Result.Failure(MqttErrorMapper.mapMqttException(e)))
                    }

                    // client is disconnecting
                    32102 -> {
                        Log.info(tag = "MQTT") { ConnectDisconnectingMessage() }
                        continuation.resume(Result.Failure(MqttErrorMapper.mapMqttException(e)))
                    }

                    else -> {
                        throw e
                    }
                }
            }
        }
    }

    /**
     * Throws rather than returning false when not connected, so false only means the disconnect
     * callback reported a failure.
     */
    override suspend fun disconnect(): Boolean {
        if (!isConnected()) {
            throw MqttClientException("Unable to disconnect. Client is not connected.")
        }

        Log.debug(tag = "MQTT") { disconnectingMessage() }

        val connection = clientFlow().first()

        return suspendCancellableCoroutine { continuation ->
            val client = connection.asyncClient()

            // e(userContext, callback) disconnects from the broker
            client.e(
                null,
                object : d_2 {
                    // called when the action succeeds
                    override fun b(asyncActionToken: c_2) {
                        Log.debug(tag = "MQTT") { DisconnectedMessage() }
                        // The provider is closed only on a successful disconnect; after a failure
                        // it stays open.
                        closeClient()
                        continuation.resume(true)
                    }

                    // called when the action fails
                    override fun a(asyncActionToken: c_2, exception: Throwable) {
                        mqttLogger.report(
                            exception = exception,
                            message = "Exception while disconnecting from MQTT broker",
                        )
                        // The exception is reported but not rethrown, so the caller learns of it
                        // only through false.
                        continuation.resume(false)
                    }
                },
            )
        }
    }

    /**
     * Returns once the request is handed to the client. The outcome reaches the caller's listener,
     * not this method's return.
     */
    override suspend fun subscribe(topic: String, qos: Int, listener: d_2) {
        if (!isConnected()) {
            throw MqttClientException("Unable to subscribe. Client is disconnected")
        }

        Log.debug(tag = "MQTT") { subscribeMessage(qos, topic) }

        // g(topic, qos, userContext, callback) subscribes to the topic
        clientFlow()
            .first()
            .asyncClient()
            .g(topic, qos, null, listener)
    }

    /**
     * Follows the same pattern as subscribe: a failed connection check throws, and the result
     * arrives through the listener passed in.
     */
    override suspend fun unsubscribe(topic: String, listener: d_2) {
        if (!isConnected()) {
            throw MqttClientException("Unable to unsubscribe. Client is disconnected")
        }

        Log.debug(tag = "MQTT") { unsubscribeMessage(topic) }

        // c(topic, userContext, callback) unsubscribes from the topic
        clientFlow()
            .first()
            .asyncClient()
            .c(topic, null, listener)
    }

    // region logging functions

    private fun closingMessage(): String = "Closing MQTT client"

    private fun alreadyConnectedMessage(): String = "Trying to connect but MQTT client is already connected}"

    private fun disconnectingMessage(): String = "Disconnecting from broker..."

    private fun subscribeMessage(qos: Int, topic: String): String = "Subscribing with QoS=$qos to topic: $topic..."

    private fun unsubscribeMessage(topic: String): String = "Unsubscribing from topic: $topic..."

    // endregion

    fun closeClient() {
        // Called from the disconnect success callback and also usable directly, since it is
        // public.
        Log.debug(tag = "MQTT") { closingMessage() }
        mqttClientProvider.close()
    }

    /**
     * Bridges the client's callbacks to the suspended connect. Success resumes with Success(Unit),
     * and a failure resumes with the exception mapped to a ConnectionState by MqttErrorMapper.
     */
    private class ConnectCallback(private val continuation: CancellableContinuation<Result<Unit, ConnectionState>>) : d_2 {

        // called when the action succeeds
        override fun b(asyncActionToken: c_2) {
            continuation.resume(Result.Success(Unit))
        }

        // called when the action fails
        override fun a(asyncActionToken: c_2, exception: Throwable) {
            continuation.resume(Result.Failure(MqttErrorMapper.mapMqttException(exception)))
        }
    }

    /**
     * These objects implement () -> String, so connect and disconnect can pass them to Log
     * directly as the message lambda.
     */
    internal object AlreadyConnectedMessage : () -> String {
        override fun invoke(): String = "Trying to connect but MQTT client is already connected}"
    }

    internal object ConnectingMessage : () -> String {
        override fun invoke(): String = "Connecting to broker..."
    }

    internal object ConnectInProgressMessage : () -> String {
        override fun invoke(): String = "Could not connect to MQTT broker. Connection already in progress."
    }

    internal object ConnectDisconnectingMessage : () -> String {
        override fun invoke(): String = "Could not connect to MQTT broker. Client is disconnecting."
    }

    internal object DisconnectedMessage : () -> String {
        override fun invoke(): String = "Disconnected from broker"
    }
}
