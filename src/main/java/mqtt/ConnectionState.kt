/*
 * The failure states that MqttClient.connect can report: an authorization failure, or a general
 * exception whose cause may be null.
 */
package mqtt

public sealed interface ConnectionState {
  public data object NotAuthorizedBridgeException : ConnectionState

  public data class ConnectionException(
    public val throwable: Throwable?,
  ) : ConnectionState
}
