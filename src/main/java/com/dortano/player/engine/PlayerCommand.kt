package com.dortano.player.engine

public sealed class PlayerCommand {
    public data object Start : PlayerCommand() {
        override fun toString(): String = "Start"
    }

    /**
     * saveBookmark defaults to false, so a bare Stop() ends playback without saving a bookmark.
     */
    public data class Stop(val saveBookmark: Boolean = false) : PlayerCommand()

    public data object SaveBookmark : PlayerCommand() {
        override fun toString(): String = "SaveBookmark"
    }
}
