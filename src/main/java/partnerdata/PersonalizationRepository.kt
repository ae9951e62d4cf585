package partnerdata

import android.content.Context
import android.content.SharedPreferences

import com.amazon.tv.developer.sdk.personalization.AmazonCustomerListEntry
import com.amazon.tv.developer.sdk.personalization.AmazonCustomerListReceiver
import com.amazon.tv.developer.sdk.personalization.AmazonPlaybackReceiver
import com.fenrario.dortano.personalization.events.WatchListEvent
import com.fenrario.dortano.personalization.events.WatchListEventAction
import com.fenrario.dortano.util.Logger
import com.google.gson.Gson

import java.math.BigInteger
import java.security.MessageDigest

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

import partnerdata.CustomerListEventSubscriber.CustomerList
import partnerdata.CustomerListEventSubscriber.CustomerListEntry

/**
 * Answers the Fire TV data integration requests from what the container keeps of the web app's
 * personalization data. In no file of the first commit; written from its caller, the data
 * integration service, which makes one per request with the request's receiver and reads the
 * subscriber for it.
 *
 * The watch list is the web app's watch list events (content id, profile id, added time, added or
 * removed), oldest first, kept as JSON under [WATCH_LIST_KEY] in the container's preferences. No
 * built file writes it yet (the page's personalization bridge is out), so until one does the list
 * reads as empty and nothing is sent.
 */
class PersonalizationRepository(
    context: Context,
    private val playbackReceiver: AmazonPlaybackReceiver? = null,
    private val receiver: AmazonCustomerListReceiver? = null,
) {
    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    private val gson by lazy {
        Gson()
    }

    /**
     * The playback request's receiver, taken up on first read; null when none was given. The
     * container keeps no playback history (the page reports watch activity as it happens), so
     * there is nothing to send it.
     */
    val playbackSubscriber: AmazonPlaybackReceiver? by lazy {
        playbackReceiver?.also { Logger.info(TAG, "No playback history is kept; no playback events to send") }
    }

    /**
     * Null when no customer list receiver was given.
     */
    val customerListSubscriber: CustomerListEventSubscriber? by lazy {
        receiver?.let { CustomerListEventSubscriber(it, watchListFlow()) }
    }

    /**
     * The stored watch list now and again on each change to it: one customer list, or no list
     * while the watch list is empty.
     */
    private fun watchListFlow(): Flow<List<CustomerList>> = callbackFlow {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == WATCH_LIST_KEY) trySend(readWatchList())
        }
        preferences.registerOnSharedPreferenceChangeListener(listener)
        send(readWatchList())
        awaitClose { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
    }

    private fun readWatchList(): List<CustomerList> {
        val stored = preferences.getString(WATCH_LIST_KEY, null) ?: return emptyList()
        return try {
            val events = gson.fromJson(stored, Array<WatchListEvent>::class.java).orEmpty()
            // The last event for a content id decides: an entry added and later removed is gone.
            val entries = events.groupBy { it.contentId }.values
                .map { it.last() }
                .filter { it.action == WatchListEventAction.ADDED }
                .sortedBy { it.addedTimestampMs }
                .map { CustomerListEntry(it, amazonEntry(it)) }
            if (entries.isEmpty()) emptyList() else listOf(CustomerList(entries))
        } catch (e: Exception) {
            Logger.error(TAG, "Error reading the stored watch list", e)
            emptyList()
        }
    }

    /**
     * The profile id goes to Amazon as its MD5 hash, hex, zero-padded to 32 characters, as the
     * container's persona hash is made.
     */
    private fun amazonEntry(event: WatchListEvent): AmazonCustomerListEntry {
        val profileIdHash = BigInteger(1, MessageDigest.getInstance("MD5").digest(event.profileId.toByteArray()))
            .toString(16)
            .padStart(32, '0')
        return AmazonCustomerListEntry(event.contentId, profileIdHash, event.addedTimestampMs.toLong())
    }

    companion object {
        private const val TAG = "PersonalizationRepo"

        /** The container's preferences file. */
        private const val PREFERENCES = "app_preferences"

        /** The web app's watch list events, a JSON array. */
        private const val WATCH_LIST_KEY = "amazonPersonalizationWatchList"
    }
}
