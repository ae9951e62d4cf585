/*
 * Converts the app's cast model connection state into the button's own ConnectionState, mapping
 * each entry to the same-named entry with no default branch.
 */
package chromecast

fun app.cast.model.ConnectionState.toConnectionState(): ConnectionState {
    return when (this) {
        app.cast.model.ConnectionState.Unavailable -> ConnectionState.Unavailable
        app.cast.model.ConnectionState.Disconnected -> ConnectionState.Disconnected
        app.cast.model.ConnectionState.Connecting -> ConnectionState.Connecting
        app.cast.model.ConnectionState.Connected -> ConnectionState.Connected
    }
}
