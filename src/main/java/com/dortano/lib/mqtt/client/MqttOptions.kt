/*
 * Builds Paho v5 connection options from the app's headers, passing them to x and calling w(true).
 */
package com.dortano.lib.mqtt.client

import mqtt.MqttConnectOptions
import org.eclipse.paho.mqttv5.client.MqttConnectionOptions

fun toConnectOptions(mqttHeaders: MqttConnectOptions): MqttConnectionOptions {
    return MqttConnectionOptions().apply {
        x(mqttHeaders.headers)
        w(true)
    }
}
