/*
 * Supplies a log message showing the Firebase Cloud Messaging token that was obtained.
 */
package app

internal class FcmTokenLog(private val token: Any?) : Function0<String> {
    override fun invoke(): String = "Automatically obtained Firebase Cloud Messaging token: $token"
}
