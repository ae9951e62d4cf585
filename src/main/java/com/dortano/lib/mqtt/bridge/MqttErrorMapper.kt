package com.dortano.lib.mqtt.bridge

import broker.MqttBrokerException
import mqtt.ConnectionState

/**
 * Compared against the broker exception's errorCode in mapMqttException.
 */
private const val MQTT_ERROR_CODE_NOT_AUTHORIZED = 135

fun mapMqttException(exception: Throwable): ConnectionState {
    val errorState = when {
        // Broker exceptions with other codes and all other throwables fall through to
        // ConnectionError, which keeps the original exception.
        exception is MqttBrokerException && exception.errorCode == MQTT_ERROR_CODE_NOT_AUTHORIZED -> {
            ConnectionState.NotAuthorizedBridge
        }

        else -> ConnectionState.ConnectionError(exception)
    }

    return errorState
}
