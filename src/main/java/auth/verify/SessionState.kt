/*
 * Sealed family of Throwable subclasses, each carrying an error code; only IdleSession also
 * records the Throwable that caused it.
 */
package auth.verify

sealed class SessionState(
    val errorCode: String,
) : Throwable() {

    class Active(errorCode: String) : SessionState(errorCode = errorCode)
    class IdleSession(override val cause: Throwable?, errorCode: String) : SessionState(errorCode = errorCode)
    class Ended(errorCode: String) : SessionState(errorCode = errorCode)
    class Resumed(errorCode: String) : SessionState(errorCode = errorCode)
}
