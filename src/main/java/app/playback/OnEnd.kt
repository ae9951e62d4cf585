package app.playback

/**
 * End action that applies when the playback ends.
 */
data object OnEnd : EndAction
