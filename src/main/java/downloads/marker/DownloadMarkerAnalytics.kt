/*
 * Turns a download marker into a tracking marker named by its event type.
 */
package downloads.marker

/**
 * listOfNotNull drops null optional pairs: with elapsedTimeMillis null, the map gets no
 * timeElapsed key, while the five required fields always appear.
 */
fun DownloadMarker.toTrackingMarker(): DownloadTrackingMarker =
    DownloadTrackingMarker(eventType.eventName, listOfNotNull(
        "assetId" to assetId,
        "assetName" to assetName,
        "assetType" to assetType,
        "downloadQuality" to downloadQuality,
        "concurrency" to concurrency,
        elapsedTimeMillis?.let { "timeElapsed" to it },
        startTimeMillis?.let { "startTimestamp" to it },
        downloadSize?.let { "downloadSize" to it }
    ).toMap())
