/*
 * Supplies a client id string on demand; NewRelicErrorReporter reads it each time it reports an
 * error.
 */
package mqtt

public interface ClientIdProvider {
  public fun getClientId(): String
}
