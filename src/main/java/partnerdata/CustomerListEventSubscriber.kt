package partnerdata

import com.amazon.tv.developer.sdk.personalization.AmazonCustomerListEntry
import com.amazon.tv.developer.sdk.personalization.AmazonCustomerListReceiver
import com.fenrario.dortano.personalization.events.WatchListEvent
import com.fenrario.dortano.util.CoroutineUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * Ties a customer list request's receiver to the watch list it is answered from. In no file of the
 * first commit; written from its callers, [PersonalizationRepository], which makes it, and the
 * Fire TV data integration service, which collects [sendWatchlistFlow] in [scope] and sends the
 * first list's entries to [customerListReceiver].
 */
class CustomerListEventSubscriber(
    val customerListReceiver: AmazonCustomerListReceiver,
    val sendWatchlistFlow: Flow<List<CustomerList>>,
) {
    /**
     * Its own scope, so collection outlives the request call that starts it.
     */
    val scope: CoroutineScope = CoroutineUtils.createNewSafetyScope()

    /**
     * One customer list: the watch list's entries, oldest first.
     */
    data class CustomerList(
        val customerListEntries: List<CustomerListEntry>,
    )

    /**
     * A watch list event from the web app with the entry made of it for Amazon.
     */
    data class CustomerListEntry(
        val event: WatchListEvent,
        val amazonEntry: AmazonCustomerListEntry,
    )
}
