package com.dortano.feature.bellero.worker

/**
 * Entry point for queuing the rating logo refresh.
 */
public interface UpdateRatingLogoWorkScheduler {
    /**
     * Schedule a new work
     */
    public fun schedule()
}
