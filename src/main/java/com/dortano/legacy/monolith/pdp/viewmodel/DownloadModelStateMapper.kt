/*
 * Maps each batch DownloadState one-to-one onto the DownloadSeasonState of the same name; Warning
 * is never produced here.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

internal fun DownloadState.toDownloadSeasonState(): DownloadSeasonState = when (this) {
    DownloadState.Initial -> DownloadSeasonState.Initial
    DownloadState.Queued -> DownloadSeasonState.Queued
    DownloadState.Paused -> DownloadSeasonState.Paused
    DownloadState.Completed -> DownloadSeasonState.Completed
}
