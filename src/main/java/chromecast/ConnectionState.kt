/*
 * Connection states the cast button reacts to, from unavailable to connected.
 */
package chromecast

enum class ConnectionState {
    Unavailable,
    Disconnected,
    Connecting,
    Connected,
}
