/*
 * An exception type for MQTT client failures that carries only a message.
 */
package mqtt

public class MqttClientException(
  message: String,
) : Exception(message)
