package com.galratec.feature.courtsidelive.ui.retry

import app.error2.AppError

/**
 * Tracks retry state for a single item.
 */
internal data class ItemRetryState(
    val itemId: String,
    val retryCount: Int = 0,
    val isDisabled: Boolean = false,
    val lastError: AppError? = null,
)
