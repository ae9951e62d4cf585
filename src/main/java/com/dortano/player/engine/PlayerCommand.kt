package com.dortano.player.engine

public sealed class PlayerCommand {
    public data object StartCommand : PlayerCommand() {
        override fun toString(): String = "Start"
    }

    /**
     * saveBookmark defaults to false, so a bare StopCommand() ends playback without saving a bookmark.
     */
    public data class StopCommand(val saveBookmark: Boolean = false) : PlayerCommand()

    public data object SaveBookmarkCommand : PlayerCommand() {
        override fun toString(): String = "SaveBookmark"
    }
}
