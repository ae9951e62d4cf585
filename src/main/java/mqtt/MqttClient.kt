/*
 * Defines the MQTT client contract: incoming messages and connection status come out as flows, and
 * the suspend methods connect and manage topic subscriptions.
 */
package mqtt

import common.result.Result
import kotlinx.coroutines.flow.Flow

public interface MqttClient {
  public val messages: Flow<String>

  public val connectionStatus: Flow<Boolean>

  /**
   * The error side of the Result is a ConnectionState, so callers can tell an authorization
   * failure from other exceptions.
   */
  public suspend fun connect(headers: MqttConnectOptions): Result<Unit, ConnectionState>

  public suspend fun isConnected(): Boolean

  public suspend fun unsubscribe(topic: String)

  public suspend fun subscribe(topic: String)

  public suspend fun subscribeWithQos(topic: String, qos: Int)
}
