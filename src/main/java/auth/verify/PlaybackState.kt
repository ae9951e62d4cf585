/*
 * Sealed family of Throwable subclasses, each carrying an error code, so a state can be thrown and
 * matched exhaustively; only Idle also records a cause.
 */
package auth.verify

sealed class PlaybackState(
    val errorCode: String,
) : Throwable() {

    class Paused(errorCode: String) : PlaybackState(errorCode = errorCode)
    class Idle(override val cause: Throwable?, errorCode: String) : PlaybackState(errorCode = errorCode)
    class Playing(errorCode: String) : PlaybackState(errorCode = errorCode)
    class Buffering(errorCode: String) : PlaybackState(errorCode = errorCode)
    class Failed(errorCode: String) : PlaybackState(errorCode = errorCode)
}
