/*
 * Holds the result of a batch delete: confirmed strings plus errors keyed by string.
 */
package com.sky.core.player.sdk.common.ovp

data class DeleteBatchDownloadsResponse(
    var confirmed: List<String>,
    var errors: Map<String, Error>
)
