package com.dortano.inappreview

/**
 * A type that acts as an intermediary between the in-app review API and its client
 */
public interface InAppReviewClientIntegration {
    /**
     * Request the device to show an in-app review prompt
     */
    public suspend fun requestReview(): Result<Unit>
}
