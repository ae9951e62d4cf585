/*
 * Declares the same two suspending send calls, one for events and one for actions, each with
 * context data.
 */
package analytics2

import com.dortano.analytics.api.ContextData

interface EventSender {

    suspend fun sendEvent(name: String, data: ContextData)
    suspend fun sendAction(action: String, data: ContextData)
}
