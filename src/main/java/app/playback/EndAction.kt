package app.playback

/**
 * The end action is what to do when the playback has been completed.
 */
sealed interface EndAction {

    /**
     * AfterDuration and OnEnd also implement EndAction beside these two objects.
     */
    data object None : EndAction

    data object Release : EndAction
}
