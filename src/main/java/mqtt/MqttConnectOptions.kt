package mqtt

/**
 * Headers sent with the broker connection request.
 */
data class MqttConnectOptions(val headers: Map<String, String>)
