package app.playback

/**
 * What to do when the playback is released.
 */
sealed interface ReleaseAction {

    data object Ignore : ReleaseAction

    /**
     * Data objects compare by type, so a when can match each action exactly.
     */
    data object Release : ReleaseAction

    data object SeekToStart : ReleaseAction
}
