package com.comcast.helio.ads

/**
 * Provides ad breaks asynchronously.
 *
 * Timings should be relative to the content timeline.
 */
interface AsyncAltContentProvider {
    /**
     * Tells the consumer whether loaded breaks insert into or replace content.
     */
    val mode: AdInsertionMode

    /**
     * Loads ad breaks with the estimated start time within the content timeline
     *
     * @return a list of ad breaks with a startTimeInContentUs within content timeline
     */
    suspend fun loadAdBreaks(): List<AdBreak>
}
