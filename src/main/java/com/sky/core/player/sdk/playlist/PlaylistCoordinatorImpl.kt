package com.sky.core.player.sdk.playlist

import app.player3.SessionItemBase as SessionItem
import com.sky.core.player.sdk.logging.CvsdkLog
import com.sky.core.player.sdk.logging.resolveTag

/**
 * Coordinator for managing playlist control across items
 *
 * Its responsibilities include:
 * - Activating and pausing playlists.
 * - De-activating the oldest preparing playlist when too many playlists are prepared
 */
internal class PlaylistCoordinatorImpl : PlaylistCoordinator {

    private val logTag = resolveTag(this, null)

    /**
     * Shared registry; reads of its controllers are done under playlists.lock.
     */
    private val playlists = PlaylistArray()

    // This is going to be the candidate we want to activate and waiting for next Active state.
    // We need it in this class, to be able to remember the state during the asynchronous messages.
    private var pendingActivation: PlaylistControllerImpl? = null

    override fun registerPlaylist(playlist: PlaylistControllerImpl) {
        CvsdkLog.d(tag = this.logTag) {
            "registering playlist: $playlist / state: ${playlist.playlistState} / internal state: ${playlist.playlistState.toInternalPlaylistState()}"
        }

        // Registering the same playlist twice is a no-op, so no state is changed twice.
        if (playlists.contains(playlist)) {
            CvsdkLog.d(tag = this.logTag) {
                "playlist ($playlist) already registered"
            }
            return
        }

        // Adjust playlist list based on the state and number of prepared content
        when (playlist.playlistState) {
            PlaylistState.ACTIVE -> {
                findActivePlaylist()
                    ?.also {
                        CvsdkLog.d(tag = this.logTag) {
                            "change active playlist: $it in favor of newly registered playlist $playlist as active"
                        }

                        // If we have room for one more playlist, pause the current ACTIVE playlist.
                        // Otherwise, drop the oldest preparing playlist
                        if (countPreparingPlaylists() < MAX_SIMULTANEOUS_PREPARED_PLAYLISTS) {
                            // The internal state is set before the transition so the paused
                            // playlist can later be told apart from an ordinary preparing one.
                            it.internalState = InternalPlaylistState.Paused
                            it.transitionTo(PlaylistState.PREPARING, it.getSequence())
                        } else {
                            CvsdkLog.d(tag = this.logTag) {
                                "max prepared playlists count reached, de-activating oldest PREPARING playlist: $it"
                            }

                            // The old active playlist stays ACTIVE here; only the oldest preparing
                            // one is deactivated.
                            playlists.findPreparingController()?.also { it.deactivate(it.getSequence()) }
                        }
                    }
            }

            PlaylistState.PREPARING -> {
                // Equality, not greater-or-equal: with 2 already preparing, adding this one would
                // make 3.
                if (countPreparingPlaylists() == MAX_SIMULTANEOUS_PREPARED_PLAYLISTS) {
                    CvsdkLog.d(tag = this.logTag) {
                        "max prepared playlists count reached"
                    }

                    // De-activate all paused playlists, then the oldest PREPARING playlist
                    synchronized(playlists.lock) {
                        // The filter copies the list under the lock, so deactivate runs outside
                        // it.
                        playlists.controllers.filter { it.internalState == InternalPlaylistState.Paused }
                    }
                        .forEach { paused ->
                            CvsdkLog.d(tag = this.logTag) {
                                "De-activate paused playlist: $paused"
                            }
                            paused.deactivate(paused.getSequence())
                        }

                    CvsdkLog.d(tag = this.logTag) {
                        "De-activate oldest PREPARING playlist to register $playlist as PREPARING"
                    }
                    playlists.findPreparingController()
                        ?.also {
                            it.deactivate(it.getSequence())
                        }
                }

            }

            PlaylistState.INACTIVE -> {
                // Nothing to do, just track this playlist
                CvsdkLog.d(tag = this.logTag) {
                    "playlist $playlist registered as inactive, no action needed"
                }
            }
        }

        // Added last, so the counts and searches above never see the new playlist itself.
        playlists.add(playlist)
    }

    override fun onStateChange2(playlist: PlaylistControllerImpl, state: InternalPlaylistState) {
        val playlistName = playlist.logTag

        CvsdkLog.d(tag = this.logTag) {
            "onStateChange(playlist: $playlistName / current state: ${playlist.playlistState.toInternalPlaylistState()} / new state: $state)"
        }

        if (!playlists.contains(playlist)) {
            CvsdkLog.d(tag = this.logTag) {
                "playlist $playlistName is not registered, no action needed"
            }
            return
        }

        // A repeated report of the current state triggers no rules.
        if (playlist.playlistState.toInternalPlaylistState() == state) {
            CvsdkLog.d(tag = this.logTag) {
                "playlist $playlistName is already in state $state, no action needed"
            }
            return
        }

        // Process rules
        when (state) {
            InternalPlaylistState.Activating,
            InternalPlaylistState.Active -> {
                // Another playlist is active: remember this one as pending and pause the active one
                if (findActivePlaylist() != null && findActivePlaylist() != playlist) {
                    pendingActivation = playlist

                    // Frees a preparing slot first, because the paused playlist will count as
                    // preparing.
                    deactivateOldestPreparingPlaylist()

                    CvsdkLog.d(tag = this.logTag) {
                        "Pausing current active playlist: ${findActivePlaylist()?.getName()} in favor of newly activated playlist :$playlistName"
                    }

                    findActivePlaylist()?.internalState = InternalPlaylistState.Paused
                    // Runs after the internal state change above, which leaves the playlist ACTIVE
                    // in its public state.
                    findActivePlaylist()?.also { it.transitionTo(PlaylistState.PREPARING, it.getSequence()) }
                }
            }

            InternalPlaylistState.Paused,
            InternalPlaylistState.Deactivating,
            InternalPlaylistState.Inactive -> {
                // Leaving the active state may leave too many preparing playlists, so the limit is
                // enforced again.
                deactivateOldestPreparingPlaylist()
            }

            else -> {}
        }
    }

    override fun onSessionStateChanged2(
        playlist: PlaylistControllerImpl, sessionItem: SessionItem, sessionState: PlaylistItemState
    ) {
        CvsdkLog.d(tag = this.logTag) {
            "onSessionStateChanged(playlist: ${playlist.logTag} / state: $sessionState / sessionItem: $sessionItem)"
        }
    }

    /**
     * This is called by the playlists which reached an active state.
     */
    override fun onPlaylistInternalStateActive(playlist: PlaylistControllerImpl) {
        // Was this active state intentional?
        if ((playlist == pendingActivation && playlist.playlistState.toInternalPlaylistState() == InternalPlaylistState.Active) ||
            playlist.playlistState.toInternalPlaylistState() == InternalPlaylistState.Activating) {
            // Ok, clear the pending activation
            pendingActivation = null

            CvsdkLog.d(tag = this.logTag) {
                "onPlaylistInternalStateActive ${playlist.logTag}"
            }
        }
    }

    override fun calculatePreparingAndActiveIndices(
        playlist: PlaylistControllerImpl,
        sessionItems: List<SessionItem>,
        currentIndex: Int,
        playlistState: PlaylistState,
    ): Set<Int> {
        // With an empty list this is -1, and the ACTIVE loop below adds nothing.
        val lastIndex = sessionItems.size - 1
        val preparing =
            (currentIndex - 1 ).coerceAtLeast(0)
        // With 5 items and currentIndex 4, the next index would be past the end, so active falls
        // back to 0.
        val active = (currentIndex + 1).coerceAtMost(lastIndex)
            .takeIf { it > currentIndex } ?: 0

        val indices = mutableSetOf<Int>()

        when (playlistState) {
            // Active Playlist: keep the items around the current one
            PlaylistState.ACTIVE -> for (index in 0..lastIndex) {
                // Not the case only when the window wraps, e.g. preparing 3 and active 0.
                if (preparing <= active) {
                    if (index in preparing..active) {
                        indices.add(index)
                    }
                } else if (!(index > active && index < preparing)) {
                    // The current item is the last one, so the active window wraps around to the start
                    indices.add(index)
                }
            }

            PlaylistState.PREPARING -> {
                indices.add(currentIndex) // Prepares only the current item.
            }

            // Inactive Playlist
            PlaylistState.INACTIVE -> {}
        }

        CvsdkLog.i(tag = this.logTag) {
            "calculatePreparingAndActiveIndices: $indices, " +
                "currentIndex=$currentIndex, sessionItems.lastIndex=${sessionItems.lastIndex}, " +
                "playlistState=$playlistState, maxActivePlaylistSessions=${MAX_SIMULTANEOUS_PLAYLISTS}"
        }

        return indices
    }

    /**
     * Does nothing unless exactly 2 playlists are preparing.
     */
    private fun deactivateOldestPreparingPlaylist() {
        // If we have a candidate for pending activation, ignore it. Let's leave it pending
        if (countPreparingPlaylists() == MAX_SIMULTANEOUS_PREPARED_PLAYLISTS) {
            val candidate = playlists.findPreparingController()

            if (candidate != null) {
                // A pending activation that is still preparing keeps every preparing playlist
                // alive, not only itself.
                if (pendingActivation != null && synchronized(playlists.lock) {
                        playlists.controllers.filter { it.playlistState == PlaylistState.PREPARING }
                    }.contains(pendingActivation)) {
                    // noop
                } else {
                    CvsdkLog.d(tag = this.logTag) {
                        "max prepared playlists count reached, de-activating oldest preparing playlist: ${candidate.getName()}"
                    }

                    candidate.deactivate(candidate.getSequence())
                }
            }
        }
    }

    /**
     * Returns the first ACTIVE playlist in registry order; more than one may be ACTIVE for a
     * while.
     */
    private fun findActivePlaylist(): PlaylistControllerInternal? =
        synchronized(playlists.lock) {
            playlists.controllers.firstOrNull { it.playlistState == PlaylistState.ACTIVE }
        }

    private fun countPreparingPlaylists() =
        synchronized(playlists.lock) {
            playlists.controllers.filter { it.playlistState == PlaylistState.PREPARING }.size
        }

    companion object {
        /**
         * Counts playlists in PlaylistState.PREPARING, which includes paused ones.
         */
        private const val MAX_SIMULTANEOUS_PREPARED_PLAYLISTS = 2
        /**
         * Only written to the log.
         */
        private const val MAX_SIMULTANEOUS_PLAYLISTS = 3
    }
}
