/*
 * Lists five download states; no transitions between them are defined here.
 */
package com.sky.core.player.sdk.common.ovp

enum class DownloadStatus {
    BOOKED,
    INITIATED,
    FINALISED,
    CANCELLED,
    DELETED;
}
