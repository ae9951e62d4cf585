package com.sky.core.player.sdk.playlist

/**
 * Maps a [SessionStatus] to the corresponding [PlaylistItemState].
 *
 * Because [SessionStatus] is a coarser grouping, each mapping produces
 * one representative item state for that category:
 * - [SessionStatus.ACTIVE]    → [PlaylistItemState.ACTIVE]
 * - [SessionStatus.PREPARING] → [PlaylistItemState.PRELOADING]
 * - [SessionStatus.PREPARED]  → [PlaylistItemState.PRELOADED]
 * - [SessionStatus.INACTIVE]  → [PlaylistItemState.INACTIVE]
 * - [SessionStatus.ERRORED]   → [PlaylistItemState.ERRORED]
 */
public fun SessionStatus.toItemState(): PlaylistItemState = when (this) {
    // Mapping a status to an item state and back gives the original status for every value. The
    // reverse does not hold: PRELOAD_REQUESTED gives PREPARING, which gives PRELOADING.
    SessionStatus.ACTIVE    -> PlaylistItemState.ACTIVE
    SessionStatus.PREPARING -> PlaylistItemState.PRELOADING
    SessionStatus.PREPARED  -> PlaylistItemState.PRELOADED
    SessionStatus.INACTIVE  -> PlaylistItemState.INACTIVE
    SessionStatus.ERRORED   -> PlaylistItemState.ERRORED
}

/**
 * Maps a [PlaylistItemState] to the corresponding [SessionStatus].
 *
 * All active-path states collapse to [SessionStatus.ACTIVE] and all
 * waiting/received/requested preload states collapse to [SessionStatus.PREPARING].
 */
public fun PlaylistItemState.toSessionStatus(): SessionStatus = when (this) {
    // An exhaustive when with no else: a new PlaylistItemState constant will not compile until it
    // is mapped here.
    PlaylistItemState.WAITING_FOR_CONTENT_ACTIVE -> SessionStatus.ACTIVE
    PlaylistItemState.RECEIVED_CONTENT_ACTIVE    -> SessionStatus.ACTIVE
    PlaylistItemState.ACTIVE                     -> SessionStatus.ACTIVE

    // Every preload step before PRELOADED collapses to PREPARING, so that fine-grained detail is
    // lost.
    PlaylistItemState.WAITING_FOR_CONTENT_PRELOAD    -> SessionStatus.PREPARING
    PlaylistItemState.RECEIVED_CONTENT_PRELOAD       -> SessionStatus.PREPARING
    PlaylistItemState.RESET_TO_RECEIVED_CONTENT_PRELOAD -> SessionStatus.PREPARING
    PlaylistItemState.PRELOAD_REQUESTED              -> SessionStatus.PREPARING
    PlaylistItemState.PRELOADING                     -> SessionStatus.PREPARING

    PlaylistItemState.PRELOADED -> SessionStatus.PREPARED
    PlaylistItemState.INACTIVE  -> SessionStatus.INACTIVE
    PlaylistItemState.ERRORED   -> SessionStatus.ERRORED
}
