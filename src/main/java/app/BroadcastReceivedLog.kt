/*
 * Supplies a log message for a received broadcast, including the whole intent.
 */
package app

import android.content.Intent

internal class BroadcastReceivedLog(private val intent: Intent) : Function0<String> {
    override fun invoke(): String = "Received broadcast message. Message: $intent"
}
