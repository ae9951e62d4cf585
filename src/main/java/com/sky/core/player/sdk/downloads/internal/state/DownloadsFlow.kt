package com.sky.core.player.sdk.downloads.internal.state

import com.sky.core.player.sdk.common.downloads.DownloadItem
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.CoroutineScope

/**
 * Wrapper around a [DownloadsSource] providing a shared reference to the current
 * downloads with inbuilt mutation logic which will update the internal state, loading from the
 * source if necessary.
 *
 * All downloads state mutations are centralised here so that mutation of state is only done
 * serially.
 *
 * ie. if you change a download item state, don't change the downloads state anywhere else.
 * Instead, notify [DownloadsFlow] of what needs to change via methods here so that the state
 * can be mutated safely.
 */
internal class DownloadsFlow(
    private val source: DownloadsSource,
    scope: CoroutineScope
) {
    /**
     * The current downloads as a [SharedFlow].
     */
    val downloads: SharedFlow<Map<String, DownloadItem>> = flow {
        val channel = Channel<DownloadUpdate>(Channel.UNLIMITED)
        // Published before the initial query so updates sent meanwhile are not lost.
        this@DownloadsFlow.channel = channel

        try {
            // Sends that arrive during this initial query are already buffered, because the
            // channel is published before it, and are applied in order afterwards.
            val initial = source.queryDownloads()
            var lastState = initial

            suspend fun updateInternalState(state: InternalDownloadsState) {
                // Every emission is a fresh copy of the map, so collectors never see later
                // in-place mutations of items.
                emit(state.items.toMap())
                lastState = state
            }

            updateInternalState(initial)
            // Updates are applied one at a time in send order, which is what keeps mutation
            // serial.
            for (update in channel) {
                val state = update.perform(lastState)
                updateInternalState(state)
            }
        } finally {
            // Cleared when collection ends or fails, so later send calls drop their updates
            // instead of queueing into a dead channel.
            this@DownloadsFlow.channel = null
        }
    }.flowOn(CoroutineName("downloads flow sharing"))
        .shareIn(scope, SharingStarted.Eagerly, replay = 1)

    /**
     * Direct access to the channel used to send mutation commands to the state.
     * This is nullable because the channel is only set up while [downloads] is being
     * collected, and is cleared again when collection ends.
     *
     * Updates are best-effort and only apply while the flow is still around. If the flow
     * collection stops before an update is sent, the update is dropped.
     */
    @Volatile
    private var channel: Channel<DownloadUpdate>? = null

    /**
     * Gets the download for the given [key] in its most up-to-date state.
     */
    suspend fun getDownload(key: String): DownloadItem? = downloads.first()[key]

    /**
     * Sends an [update] to the flow which can mutate its state.
     *
     * As mutation of the internal state must be done serially and safely, mutations are done
     * via a [Channel].
     *
     * If this is called before the flow is started, the update will be silently dropped.
     *
     * See [channel] to read more about the potential implications of this.
     */
    /** The same as [send], under the name the download starters use. */
    suspend fun emit(update: DownloadUpdate) = send(update)

    suspend fun send(update: DownloadUpdate) {
        // Suspends only until the update is queued; the channel is unlimited, so this never waits
        // for the update to be applied.
        channel?.send(update)
    }

    /**
     * Mutates state.items in place and returns the same object; safe only because the single
     * collecting loop is the sole caller.
     */
    private suspend fun DownloadUpdate.perform(state: InternalDownloadsState): InternalDownloadsState {
        when (val update = this) {
            is DownloadUpdate.Delete ->
                state.items.remove(update.contentId)

            is DownloadUpdate.UpdateIfExists ->
                if (state.items.containsKey(update.downloadItem.contentId)) {
                    state.items[update.downloadItem.contentId] = update.downloadItem
                }

            is DownloadUpdate.UpdateIfExistsOrDelete ->
                state.updateIfExistsOrDelete(update.contentId)

            is DownloadUpdate.MaybeAddOrUpdate ->
                state.maybeAddOrUpdate(update.contentId)
        }
        return state
    }

    /**
     * Queries the source for the download for [contentId]. The state will be updated with the
     * download item if the query returns an item, meaning that states which didn't previously
     * have a particular item will end up with that item. A null result leaves the state as it is.
     */
    private suspend fun InternalDownloadsState.maybeAddOrUpdate(contentId: String) {
        // A null result is a no-op here, unlike updateIfExistsOrDelete, which removes the entry.
        val item = source.queryDownload(contentId) ?: return
        items[item.contentId] = item
    }

    /**
     * Queries the source for the download for [contentId]. If the query returns an item, the
     * state is updated with it only when the state already holds that item; otherwise the item
     * is removed from the state.
     */
    private suspend fun InternalDownloadsState.updateIfExistsOrDelete(contentId: String) {
        val item = source.queryDownload(contentId)
        if (item == null) {
            items.remove(contentId)
        } else {
            // Lookup uses the key the source returned; an item removed from the state by an
            // earlier Delete is not brought back here.
            if (items.containsKey(item.contentId)) {
                items[item.contentId] = item
            }
        }
    }
}
