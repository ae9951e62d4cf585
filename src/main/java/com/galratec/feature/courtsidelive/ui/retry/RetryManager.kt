package com.galratec.feature.courtsidelive.ui.retry

import app.error2.AppError
import kotlinx.coroutines.flow.Flow

/**
 * Manages retry logic and disable functionality.
 */
internal interface RetryManager {
    /** Check if retries are disabled for an item */
    fun isDisabled(itemId: String): Boolean

    /**
     * Record a failed attempt for an item.
     * Returns whether the item may be retried or has exhausted its retries.
     */
    fun recordFailure(itemId: String, error: AppError): RetryResult

    /** Clear all retry state */
    fun clearAll()

    /**
     * Flow of item IDs that have been re-enabled after cooldown period.
     * Subscribe to this to be notified when an item can be retried again.
     */
    val reEnabledItems: Flow<String>
}
