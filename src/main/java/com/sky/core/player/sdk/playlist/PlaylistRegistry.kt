package com.sky.core.player.sdk.playlist

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Thread-safe registry of playlists.
 *
 * Provides access to the currently active and preparing playlists,
 * and deduplicates [add] calls using [contains].
 */
@Instrumented
internal class PlaylistRegistry {
    /**
     * A private lock, so no outside code can synchronize on it and block the registry.
     */
    private val lock = Any()

    /** All registered playlists. Guarded by [lock]. */
    private val playlists = mutableListOf<Playlist2>()

    /**
     * Uses equality, not identity, so it depends on how Playlist2 defines equals.
     */
    private fun isSamePlaylist(playlist: Playlist, it: Playlist2): Boolean =
        it == playlist

    /**
     * Adds [playlist] if it is not already registered.
     *
     * Duplicate detection is based on equality via [contains].
     *
     * @return True if added, false if it was already present.
     */
    fun add(playlist: Playlist2): Boolean = synchronized(lock) {
        // contains takes the same lock again; this works because JVM monitors are reentrant.
        if (!contains(playlist)) {
            playlists += playlist
            true
        } else {
            false
        }
    }

    /** Returns true if this object is registered. */
    fun contains(playlist: Playlist): Boolean =
        synchronized(lock) { playlist in playlists }

    /** Returns the first playlist in the active state, or null if none is active. */
    val activePlaylist: Playlist2?
        get() = synchronized(lock) {
            // If several playlists are active, the one added earliest is returned.
            playlists.firstOrNull {
                it.state == PlaylistState.ACTIVE
            }
        }

    /** Returns a playlist currently in the preparing state, or null if none is preparing. */
    val preparingPlaylist: Playlist2?
        get() = synchronized(lock) {
            playlists.firstOrNull {
                it.state == PlaylistState.PREPARING
            }
        }

    /** Snapshot of all currently paused playlists. */
    val pausedPlaylists: List<Playlist2>
        get() = synchronized(lock) {
            // Filters on internalState, not state, unlike the other queries.
            playlists.filter { it.internalState == InternalPlaylistState.Paused }
        }

    /** Returns the number of playlists currently in the preparing state. */
    val countPreparing: Int
        get() = synchronized(lock) { playlists.count { it.state == PlaylistState.PREPARING } }

    /** Snapshot of all playlists currently in the preparing state. */
    val preparingPlaylists: List<Playlist2>
        get() = synchronized(lock) {
            // Returns a new list, so callers can iterate it without holding the lock.
            playlists.filter { it.state == PlaylistState.PREPARING }
        }

    /**
     * Removes every registered playlist equal to [playlist].
     *
     * @return True if any playlist was removed.
     */
    fun remove(playlist: Playlist): Boolean =
        synchronized(lock) { playlists.removeAll { isSamePlaylist(playlist, it) } }
}
