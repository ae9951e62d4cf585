/*
 * Extension helpers for DownloadItem: an age check against a persona's rating and a size formatter
 * that scales by powers of 1000.
 */
package com.dortano.feature.downloads.model

import java.text.StringCharacterIterator
import java.util.Locale

fun DownloadItem.isAgeAppropriate(currentPersonaTalviTia: Int?): Boolean {
    // Access is denied when either the persona's rating or the content's rating is missing.
    if (currentPersonaTalviTia == null) return false
    val contentTalviTia = metadata?.contentRating ?: return false

    return currentPersonaTalviTia >= contentTalviTia
}

/** The download's size as shown on its tile (its size in kB through [formatBytes]); null for zero. */
val DownloadItem.formattedSize: String?
    get() = availableDownloadSizeKb.formatBytes()

fun Long.formatBytes(): String? {
    // The receiver is in kB, so it is multiplied by 1000 to get bytes.
    var bytes = this * 1000
    if (0L == bytes) return null
    if (-1000 < bytes && bytes < 1000) {
        return "$bytes B"
    }
    val ci = StringCharacterIterator("kMGTPE")
    // Example: 1500 kB becomes 1,500,000 bytes and is divided once to 1500, while the unit moves
    // from k to M, giving "1.5 MB". The limit is 999950 so that values which would round to 1000.0
    // move up a unit.
    while (bytes <= -999950 || bytes >= 999950) {
        bytes /= 1000
        ci.next()
    }
    return java.lang.String.format(Locale.getDefault(), "%.1f %cB", bytes / 1000.0, ci.current())
}
