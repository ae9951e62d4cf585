package com.dortano.player.legacy.usecase.binge

/**
 * Errors related to binge up next items.
 */
sealed class BingeFetchException : Throwable() {

    /**
     * Signals that fetching binge items failed.
     */
    class BingeFetchFailedException: BingeFetchException()

    /**
     * Signals that queuing binge items failed.
     */
    class BingeQueueFailedException: BingeFetchException()
}
