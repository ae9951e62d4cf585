/*
 * Declares suspending calls that send a named event or an action, each with context data.
 */
package analytics2

import com.dortano.analytics.api.ContextData

interface ActionSender {

    suspend fun sendEvent(name: String, data: ContextData)
    suspend fun sendAction(action: String, data: ContextData)
}
