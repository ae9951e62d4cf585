/*
 * Enumerates the five status values a download can take.
 */
package com.sky.sps.api.downloads

enum class SpsDownloadStatus {
    BOOKED, INITIATED, FINALISED, CANCELLED, DELETED
}
