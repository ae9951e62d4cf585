/*
 * Adds or removes one watch-list entry in the Amazon customer list on the watch list's coroutine
 * scope. It first checks the event's profileId against the stored persona, and errors are logged,
 * not thrown.
 */
package com.fenrario.dortano.personalization

import android.util.Log
import com.fenrario.dortano.personalization.events.WatchListEvent
import com.fenrario.dortano.personalization.events.WatchListEventAction
import com.fenrario.dortano.util.Logger
import kotlinx.coroutines.launch

internal fun AmazonPersonalizationWatchList.sendWatchListEvent(event: WatchListEvent) {

    // Captured here because inside launch the receiver this is the CoroutineScope.
    val list = this

    scope.launch {
        customerListReceiver.let { customerListReceiver ->
            try {
                if (persona.getPersonaId() != event.profileId)
                    throw UnsupportedOperationException("Container & JS app do not agree on persona ID state")

                // The SDK gets the persona hash as profile id, while the check above used the raw
                // id.
                val eventContent = AmazonPersonalizationWatchList.buildEntry(list, event.addedTimestampMs.toLong(), event.contentId, persona.getPersonaIdHash())
                Log.i("APWatchList", "sendWatchListEvent sending event $eventContent")

                // Only ADDED and REMOVED reach the receiver; any other action throws and ends in
                // the log below.
                when (event.action) {
                    WatchListEventAction.ADDED -> customerListReceiver.addCustomerListEntry(
                        0,
                        eventContent
                    )
                    WatchListEventAction.REMOVED -> customerListReceiver.removeCustomerListEntry(
                        0,
                        eventContent
                    )
                    else -> throw UnsupportedOperationException("Unrecognised event action ${event.action} sent to sendWatchListEvent")
                }
            } catch (err: Exception) {
                Logger.error("APWatchList", "Error processing AmazonPersonalizationWatchListEntry", err)
            }
        }
    }
}
