/*
 * Combines Paho's MqttCallback with the message and connection-state flows of MqttEventSource.
 */
package com.dortano.lib.mqtt.client

import org.eclipse.paho.mqttv5.client.MqttCallback

interface MqttClientHandler : MqttCallback, MqttEventSource
