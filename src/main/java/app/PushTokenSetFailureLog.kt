/*
 * Supplies a log message naming the push token that could not be set.
 */
package app

internal class PushTokenSetFailureLog(private val token: String) : Function0<String> {
    override fun invoke(): String = "Failed to set the push token $token"
}
