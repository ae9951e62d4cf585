/*
 * Helpers pick the first selected quality in a list and read its bitrate value.
 */
package com.dortano.feature.mediaquality

fun List<VideoQuality>.firstAvailableCapping(): VideoQuality? {
    return this.find { it.isSelected == true }
}

fun List<VideoQuality>.getFirstAvailableBitrate(): Int? {
    // Returns null for an empty list, 0 when no entry is selected, else the selected value.
    return if (isEmpty()) null else firstAvailableCapping()?.value ?: 0
}
