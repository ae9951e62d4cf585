/*
 * Wraps a single intent in a task stack and returns a PendingIntent that launches it.
 */
package navigation3

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.TaskStackBuilder
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
object PendingIntentFactory {
    @JvmStatic
    fun createPendingIntent(intent: Intent, context: Context): PendingIntent {
        // Request code 0 with FLAG_UPDATE_CURRENT means later calls for a matching intent reuse
        // the same PendingIntent and replace its extras. FLAG_IMMUTABLE keeps the sender from
        // filling in or altering the intent.
        val pendingIntent =  TaskStackBuilder.create(context)
            .apply {
                addNextIntent(intent)
            }.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)!!
        return pendingIntent
    }
}
