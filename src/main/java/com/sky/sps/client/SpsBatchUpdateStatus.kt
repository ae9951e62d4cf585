package com.sky.sps.client

/**
 * Enum with the result of batch update operation.
 */
enum class SpsBatchUpdateStatus {
    /**
     * Operation confirmed, deletion done.
     */
    CONFIRMED_DELETED,

    /**
     * Operation cancelled.
     */
    CANCELLED;
}
