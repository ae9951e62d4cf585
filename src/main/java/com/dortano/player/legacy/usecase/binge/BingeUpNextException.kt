package com.dortano.player.legacy.usecase.binge

/**
 * Exceptions returned by the BingeUpNext use cases.
 */
sealed class BingeUpNextException : Throwable() {

    /**
     * The current session item is not a download session item.
     */
    class NoDownloadsException : BingeUpNextException()

    /**
     * No downloaded item matches the next episode.
     */
    class NotDownloadedException : BingeUpNextException()

    /**
     * The next episode was found among the downloads but is not in the Downloaded state.
     */
    class IncompleteDownloadException : BingeUpNextException()
}
